/*
 * Describes a change to a circle's geometry. The circle's ID, its center point and its radius are
 * read from the inherited _oModel. Only the ID and the radius can be written here, each through a
 * chainable setter.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BLCircleEditPositionDBAction extends ABLCircleDBAction{

    
    public int getID() {
        return super._oModel.getID();
    }

    public Point3DGmtModel getCenterPoint() {
        return _oModel.getCenterPoint();
    }
    
    public BLCircleEditPositionDBAction setID(Integer ID) {
        super._oModel.setID(ID);
        return this;
    }

    /**
     * Returns a primitive double, while setRadius below accepts a boxed Double that may be null.
     */
    public double getRadius() {
        return _oModel.getRadius();
    }

    public BLCircleEditPositionDBAction setRadius(Double radius) {
        _oModel.setRadius(radius);
        return this;
    }

}
