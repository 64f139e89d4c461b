/*
 * Edit request for a point's cartesian position. setID chooses the point, and the cartesian point
 * is only read here from the inherited model, since this class has no setter for it.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BLPointEditCartesianPointDBAction extends ABLPointDBAction {

    public PointGmtModel getCartesianPoint() { return _oModel.getCartesianPoint(); }

    public int getID() { return _oModel.getID(); }

    public BLPointEditCartesianPointDBAction setID(Integer iID) { _oModel.setID(iID); return this; }
}
