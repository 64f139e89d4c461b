/*
 * Targets a point by ID and reads back its cartesian point. Both values live on the inherited
 * _oModel, and only the ID can be set here.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BLPointEditCartesianPointDBAction extends ABLPointDBAction {

    /**
     * Returns the model's current cartesian point, since this class has no way to change it.
     */
    public Point3DGmtModel getCartesianPoint() {
        return super._oModel.getCartesianPoint();
    }

    public int getID() {
        return super._oModel.getID();
    }

    public BLPointEditCartesianPointDBAction setID(Integer ID) {
        super._oModel.setID(ID);
        return this;
    }

}
