/*
 * Pairs a tracking point with a radio point and derives the azimuth angle and distance between
 * them by delegating to the tracking point's own calculations. Both results stay null until both
 * points are set. setTrackingPoint returns this so calls can be chained, while setRadioPoint
 * returns nothing.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Radios;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class RTrackPointModel extends AModel implements IModel {
    //<editor-fold desc="Private members">
    private BLPointModel _oTrackingPoint;
    private PointTpgModel _oRadioPoint;
    //</editor-fold>
    //<editor-fold desc="Methods">
    @Nullable
    public RAngleModel calcAzimutAngleBetweenPoints() {
        // The tracking point does the work and takes the radio point as its argument. If either
        // point is missing, the method returns null instead of throwing.
        if (_oTrackingPoint == null || _oRadioPoint == null)
            return null;
        return _oTrackingPoint.calcAzimutAngleFromPoint(_oRadioPoint);
    }

    @Nullable
    public Double calcDistanceBetweenPoints() {
        // Same null rule as the azimuth. The result is a boxed Double so that a missing point can
        // be reported as null.
        if (_oTrackingPoint == null || _oRadioPoint == null)
            return null;
        return _oTrackingPoint.calcDistanceFromPoint(_oRadioPoint);
    }
    //</editor-fold>
    //<editor-fold desc="Getter | Setters">
    @Nullable
    public PointTpgModel getRadioPoint() {
        return _oRadioPoint;
    }

    @Nullable
    public BLPointModel getTrackingPoint() {
        return _oTrackingPoint;
    }

    public void setRadioPoint(PointTpgModel point) {
        this._oRadioPoint = point;
    }

    public RTrackPointModel setTrackingPoint(BLPointModel point) {
        this._oTrackingPoint = point;
        return this;
    }
    //</editor-fold>
}
