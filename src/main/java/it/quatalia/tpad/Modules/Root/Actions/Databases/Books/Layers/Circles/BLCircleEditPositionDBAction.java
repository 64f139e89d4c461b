/*
 * Edit request for a circle's position. The ID and radius are written into the inherited model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BLCircleEditPositionDBAction extends ABLCircleDBAction {
    /**
     * Only the ID and radius have setters in this class, so the center point is read from the
     * model as it already is.
     */
    public PointGmtModel getCenterPoint() {
        return _oModel.getCenterPoint();
    }

    public int getID() {
        return _oModel.getID();
    }

    public double getRadius() {
        return _oModel.getRadius();
    }

    public BLCircleEditPositionDBAction setID(Integer iID) {
        _oModel.setID(iID);
        return this;
    }

    public BLCircleEditPositionDBAction setRadius(Double dRadius) {
        _oModel.setRadius(dRadius);
        return this;
    }
}
