/*
 * Extends the planar point with a unit for altitude and an ellipsoidal quote, and exposes itself
 * as its parent types.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.UnitOfMeasures.ELengthUOF;

public class Point3DTpgModel extends Point2DTpgModel {

    /**
     * Stays UNKNOWN until setAltitudeLengthUOF is called.
     */
    private ELengthUOF _eAltitudeLengthUOF = ELengthUOF.UNKNOWN;

//region Property
    public double getEllipsoidalQuote(){
        // Adds the inherited geographic altitude to the inherited geoid height, so altitude 100
        // and geoid height 48 give 148.
        double dReturn = 0;
        double dElli = this.getGeographicPoint().getAltitude();
        double dGeoid = this.getGeoidHeight();

        dReturn = dElli+dGeoid;

        return dReturn;
    }
    public ELengthUOF getAltitudeLengthUOF() {
        return _eAltitudeLengthUOF;
    }

    public void setAltitudeLengthUOF(ELengthUOF eAltitudeLengthUOF) {
        this._eAltitudeLengthUOF = eAltitudeLengthUOF;
    }
//endregion

//region Methods
    public Point1DTpgModel asPoint1DTpgModel() {
        // Returns this same instance upcast, so changes made through the view change this point.
        return this;
    }
    public Point2DTpgModel asPoint2DTpgModel() {
        return this;
    }
//endregion
}
