/*
 * Carries a circle ID and a radius in the inherited BLCircleModel for changing a circle's
 * position. The center point can be read but has no setter here, so it reflects whatever the model
 * already holds.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BLCircleEditPositionDBAction extends ABLCircleDBAction {

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public PointGmtModel getCenterPoint() {
        return _oModel.getCenterPoint();
    }

    public int getID() {
        return _oModel.getID();
    }

    public double getRadius() {
        return _oModel.getRadius();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLCircleEditPositionDBAction setID(Integer pID) {
        _oModel.setID(pID);
        return this;
    }

    /**
     * The radius is the only geometric value this class writes. setID and setRadius each return
     * this, so both can be chained in one expression.
     */
    public BLCircleEditPositionDBAction setRadius(Double pRadius) {
        ((BLCircleModel)_oModel).setRadius(pRadius);
        return this;
    }

}
