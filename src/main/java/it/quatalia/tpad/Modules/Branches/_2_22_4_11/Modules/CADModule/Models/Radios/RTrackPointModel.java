/*
 * Pairs a tracking point with a radio point and gets the azimuth angle and the distance between
 * them by delegating to the tracking point's own calculations. Each point is set separately and
 * may be absent. Both calculations return null until both points are set.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Radios;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

public class RTrackPointModel extends AModel implements IModel {

    private BLPointModel _oTrackingPoint;
    private PointTpgModel _oRadioPoint;

    /**
     * The tracking point computes this with the radio point as the argument. The result is null
     * when either point is unset.
     */
    @Nullable
    public RAngleModel calcAzimutAngleBetweenPoints() {
        if (_oTrackingPoint != null) {
            if (_oRadioPoint != null) {
                return _oTrackingPoint.calcAzimutAngleFromPoint(_oRadioPoint);
            }
        }
        return null;
    }

    @Nullable
    public Double calcDistanceBetweenPoints() {
        if (_oTrackingPoint != null) {
            if (_oRadioPoint != null) {
                return _oTrackingPoint.calcDistanceFromPoint(_oRadioPoint);
            }
        }
        return null;
    }

    @Nullable
    public PointTpgModel getRadioPoint() {
        return _oRadioPoint;
    }

    @Nullable
    public BLPointModel getTrackingPoint() {
        return _oTrackingPoint;
    }

    public void setRadioPoint(PointTpgModel oRadioPoint_) {
        _oRadioPoint = oRadioPoint_;
    }

    /**
     * Unlike setRadioPoint, this returns this, so calls can be chained.
     */
    public RTrackPointModel setTrackingPoint(BLPointModel oTrackingPoint_) {
        _oTrackingPoint = oTrackingPoint_;
        return this;
    }
}
