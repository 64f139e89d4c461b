/*
 * Holds settings for radio tracking: horizontal and vertical RMS limits, a maximum position
 * precision and the vocal-information toggle. Each setter stores a boxed value through the
 * matching parseToNotNullable helper and returns this for chaining, and each getter returns its
 * field unchanged.
 */
package it.quatalia.tpad.Models.Preferences.Radios.Trackings;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;

public class RTrackingPreferencesModel {

    /**
     * Defaults are both RMS limits 0.05, maximum position precision 1.0 and vocal information on.
     */
    private double              _dMaxVRMS = 0.05d;
    private double              _dMaxHRMS = 0.05d;
    private double              _dMaxPrecisionPosition = 1.0d;
    private boolean             _bIsVocalInformationsEnabled = true;

    public boolean getIsVocalInformationsEnabled() {
        return this._bIsVocalInformationsEnabled;
    }

    public double getMaxHRMS() {
        return _dMaxHRMS;
    }

    public double getMaxPrecisionPosition() {
        return this._dMaxPrecisionPosition;
    }

    public double getMaxVRMS() {
        return _dMaxVRMS;
    }

    public RTrackingPreferencesModel setIsVocalInformationsEnabled(Boolean isVocalInformationsEnabled) {
        this._bIsVocalInformationsEnabled = BooleanUtils.parseToNotNullable(isVocalInformationsEnabled);
        return this;
    }

    public RTrackingPreferencesModel setMaxHRMS(Double maxHRMS) {
        this._dMaxHRMS = DoubleUtils.parseToNotNullable(maxHRMS);
        return this;
    }

    public RTrackingPreferencesModel setMaxPrecisionPosition(Double maxPrecisionPosition) {
        this._dMaxPrecisionPosition = DoubleUtils.parseToNotNullable(maxPrecisionPosition);
        return this;
    }

    public RTrackingPreferencesModel setMaxVRMS(Double maxVRMS) {
        this._dMaxVRMS = DoubleUtils.parseToNotNullable(maxVRMS);
        return this;
    }
}
