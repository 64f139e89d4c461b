/*
 * Describes a change to a line's position. The line's ID and its two end points are read from the
 * inherited _oModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BLLineEditPositionDBAction extends ABLLineDBAction {

    public int getID() {
        return super._oModel.getID();
    }

    /**
     * point0 and point1 are read from the model, and only the ID can be written through this
     * class.
     */
    public Point3DGmtModel getPoint0() {
        return super._oModel.getPoint0();
    }

    public Point3DGmtModel getPoint1() {
        return super._oModel.getPoint1();
    }

    public BLLineEditPositionDBAction setID(Integer ID) {
        super._oModel.setID(ID);
        return this;
    }

}
