/*
 * Holds settings for reliefs taken through the radio: RMS limits, accumulation time, pole and
 * radio heights, limits for continuous reliefs and two feature toggles. Each setter takes a boxed
 * value, stores it through the matching parseToNotNullable helper and returns this for chaining.
 * Fields start from fixed defaults, so a fresh instance can be used without calling any setter.
 * Only getAntennaHeight derives a value; every other getter returns its field.
 */
package it.quatalia.tpad.Models.Preferences.Radios.Reliefs;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public class RReliefPreferencesModel {

    /**
     * Defaults are both RMS limits 0.05, at most 500 points for a continuous relief, accumulation
     * time 3, minimum distance 1.0, pole height 1.5 and radio height 0.0; this class fixes no
     * units for them.
     */
    private double              _dMaxVRMS = 0.05d;
    private double              _dMaxHRMS = 0.05d;
    private int                 _iMaxPointsForContinueRelief = 500;

    private int                 _iAccumulationTime = 3;
    private double              _dRadioHeight = 0.0d;
    private double              _dPoleHeight = 1.5d;
    private double              _dMinDistanceForContinueRelief = 1.0d;
    private boolean             _bIsVocalInformationsEnabled = true;
    private boolean             _bIsPrecisionControlEnabled = true;

    public int getAccumulationTime() {
        return this._iAccumulationTime;
    }

    public double getAntennaHeight() {
        // Sums the pole and radio heights on each call, so the result follows later setter
        // changes. With the defaults it gives 1.5 + 0.0 = 1.5, and after setRadioHeight(0.12) it
        // gives 1.62.
        return this._dPoleHeight + this._dRadioHeight;
    }

    public boolean getIsPrecisionControlEnabled() {
        return this._bIsPrecisionControlEnabled;
    }

    public boolean getIsVocalInformationsEnabled() {
        return this._bIsVocalInformationsEnabled;
    }

    public double getMaxHRMS() {
        return _dMaxHRMS;
    }

    public int getMaxPointsForContinueRelief() {
        return _iMaxPointsForContinueRelief;
    }

    public double getMaxVRMS() {
        return _dMaxVRMS;
    }

    public double getMinDistanceForContinueRelief() {
        return this._dMinDistanceForContinueRelief;
    }

    public double getPoleHeight() {
        return _dPoleHeight;
    }

    public double getRadioHeight() {
        return _dRadioHeight;
    }

    public RReliefPreferencesModel setAccumulationTime(Integer accumulationTime) {
        this._iAccumulationTime = IntegerUtils.parseToNotNullable(accumulationTime);
        return this;
    }

    public RReliefPreferencesModel setIsPrecisionControlEnabled(Boolean isPrecisionControlEnabled) {
        this._bIsPrecisionControlEnabled = BooleanUtils.parseToNotNullable(isPrecisionControlEnabled);
        return this;
    }

    public RReliefPreferencesModel setIsVocalInformationsEnabled(Boolean isVocalInformationsEnabled) {
        this._bIsVocalInformationsEnabled = BooleanUtils.parseToNotNullable(isVocalInformationsEnabled);
        return this;
    }

    public RReliefPreferencesModel setMaxHRMS(Double maxHRMS) {
        this._dMaxHRMS = DoubleUtils.parseToNotNullable(maxHRMS);
        return this;
    }

    public RReliefPreferencesModel setMaxPointsForContinueRelief(Integer maxPointsForContinueRelief) {
        this._iMaxPointsForContinueRelief = IntegerUtils.parseToNotNullable(maxPointsForContinueRelief);
        return this;
    }

    public RReliefPreferencesModel setMaxVRMS(Double maxVRMS) {
        this._dMaxVRMS = DoubleUtils.parseToNotNullable(maxVRMS);
        return this;
    }

    public RReliefPreferencesModel setMinDistanceForContinueRelief(Double minDistanceForContinueRelief) {
        this._dMinDistanceForContinueRelief = DoubleUtils.parseToNotNullable(minDistanceForContinueRelief);
        return this;
    }

    /**
     * Changing either height also changes getAntennaHeight, since that sum is never stored
     * separately.
     */
    public RReliefPreferencesModel setPoleHeight(Double poleHeight) {
        this._dPoleHeight = DoubleUtils.parseToNotNullable(poleHeight);
        return this;
    }

    public RReliefPreferencesModel setRadioHeight(Double radioHeight) {
        this._dRadioHeight = DoubleUtils.parseToNotNullable(radioHeight);
        return this;
    }
}
