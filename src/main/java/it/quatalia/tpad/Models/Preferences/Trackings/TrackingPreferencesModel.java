/*
 * Holds the tracking settings: horizontal and vertical RMS limits, both starting at 0.05, a
 * maximum precision position starting at 1, and a voice-information switch starting on. Unlike the
 * relief preferences, it keeps a single copy of each value with no backup or restore. The setters
 * take boxed values, pass each one through the gsark parseToNotNullable helper to get a primitive,
 * and return this so that calls can be chained.
 */
package it.quatalia.tpad.Models.Preferences.Trackings;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public class TrackingPreferencesModel {

/****************************************************
 * ATTRIBUTES
 ***************************************************/

    private double _dMaxVRMS = 0.05, _dMaxHRMS = 0.05, _dMaxPrecisionPosition = 1;
    private boolean _bIsVocalInformationsEnabled = true;



/****************************************************
 * METHODS
 ***************************************************/

    public boolean getIsVocalInformationsEnabled() {
        return _bIsVocalInformationsEnabled;
    }

    public double getMaxHRMS() {
        return _dMaxHRMS;
    }

    public double getMaxPrecisionPosition() {
        return _dMaxPrecisionPosition;
    }

    public double getMaxVRMS() {
        return _dMaxVRMS;
    }



    public TrackingPreferencesModel setIsVocalInformationsEnabled(Boolean bVocalInformationsEnabled) {
        _bIsVocalInformationsEnabled = BooleanUtils.parseToNotNullable(bVocalInformationsEnabled);
        return this;
    }

    public TrackingPreferencesModel setMaxHRMS(Double dMaxHRMS) {
        _dMaxHRMS = DoubleUtils.parseToNotNullable(dMaxHRMS);
        return this;
    }

    public TrackingPreferencesModel setMaxPrecisionPosition(Double dMaxPrecisionPosition) {
        _dMaxPrecisionPosition = DoubleUtils.parseToNotNullable(dMaxPrecisionPosition);
        return this;
    }

    public TrackingPreferencesModel setMaxVRMS(Double dMaxVRMS) {
        _dMaxVRMS = DoubleUtils.parseToNotNullable(dMaxVRMS);
        return this;
    }
}
