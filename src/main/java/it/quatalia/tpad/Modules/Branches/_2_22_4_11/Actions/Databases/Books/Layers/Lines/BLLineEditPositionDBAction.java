/*
 * Carries a line ID together with its two end points. The ID is the only field set through this
 * action; the points are read from the model as it stands.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BLLineEditPositionDBAction extends ABLLineDBAction {

    public int getID() { return _oModel.getID(); }

    /**
     * Point0 and Point1 are the two ends of the line, returned as the model's PointGmtModel
     * objects.
     */
    public PointGmtModel getPoint0() { return _oModel.getPoint0(); }

    public PointGmtModel getPoint1() { return _oModel.getPoint1(); }

    public BLLineEditPositionDBAction setID(Integer value) { _oModel.setID(value); return this; }

}
