/*
 * Edit request for a line's position. Only the ID can be set and chained, while both endpoints are
 * read from the inherited model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BLLineEditPositionDBAction extends ABLLineDBAction {
    public int getID() { return _oModel.getID(); }
    public PointGmtModel getPoint0() { return _oModel.getPoint0();}
    public PointGmtModel getPoint1() { return _oModel.getPoint1();}
    public BLLineEditPositionDBAction setID(Integer iID) { _oModel.setID(iID); return this; }

}
