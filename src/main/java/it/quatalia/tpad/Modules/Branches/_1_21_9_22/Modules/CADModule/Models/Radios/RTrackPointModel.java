/*
 * Pairs a topographic radio point with a tracked point and gives the azimuth angle and distance
 * between them. Both calculations delegate to the tracking point, passing the radio point as
 * argument. Each returns null until both points have been set, through the fluent setTrackingPoint
 * and the plain setRadioPoint.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Radios;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

public class RTrackPointModel extends AModel implements IModel {

    private Point3DTpgModel  _oRadioPoint   ;
    private BLPointModel     _oTrackingPoint;

    @Nullable
    public RAngleModel calcAzimutAngleBetweenPoints() {
        // Either point still unset means there is nothing to measure, so null is returned instead
        // of calling into a missing object.
        if(_oTrackingPoint == null || _oRadioPoint == null) return null;
        return _oTrackingPoint.calcAzimutAngleFromPoint(_oRadioPoint);
    }
    @Nullable
    public Double calcDistanceBetweenPoints() {
        if(_oTrackingPoint == null || _oRadioPoint == null) return null;
        return _oTrackingPoint.calcDistanceFromPoint(_oRadioPoint);
    }

    // FLUENT METHODS BELOW
    public RTrackPointModel setTrackingPoint(BLPointModel poVal) {
        _oTrackingPoint = poVal;
        return this;
    }
    // SETTERS BELOW
    public void setRadioPoint(Point3DTpgModel poVal) {
        _oRadioPoint = poVal;
    }
    // GETTERS BELOW
    @Nullable
    public Point3DTpgModel getRadioPoint() { return _oRadioPoint; }
    @Nullable
    public BLPointModel     getTrackingPoint() { return _oTrackingPoint; }
}
