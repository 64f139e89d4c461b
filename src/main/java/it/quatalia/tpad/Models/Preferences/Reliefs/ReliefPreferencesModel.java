/*
 * Holds the relief (survey) settings: RMS limits, pole and radio heights, continuous-relief
 * thresholds, feature switches and a base point. Only one set of max HRMS, max VRMS, pole height
 * and radio height is active, and it is what the getters return. backup and restore copy that set
 * to or from a stored copy chosen by ERType: INTERNAL keeps its own RMS copy, and every other
 * value shares the external copy. The RMS and height setters write both the active value and the
 * external copy, so each edit also counts as the saved external setting.
 */
package it.quatalia.tpad.Models.Preferences.Reliefs;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Enums.Radios.ERType;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;

public class ReliefPreferencesModel {

/****************************************************
 * ATTRIBUTES
 ***************************************************/

    private PStyleModel _mPStyle = new PStyleModel();
    /**
     * The active RMS limits and the external copy start at 0.05, and the internal copy at 5, so
     * restore(INTERNAL) before any backup loosens both limits from 0.05 to 5.
     */
    private double _dExternalMaxHRMS = 0.05, _dExternalMaxVRMS = 0.05, _dMaxVRMS = 0.05, _dMaxHRMS = 0.05, _dInternalMaxVRMS = 5, _dInternalMaxHRMS = 5;
    private int _iMaxPointsForContinueRelief = 500, _iAccumulationTime = 3;

    /**
     * Active heights and their external copies; a pole height of 1.5 plus a radio height of 0 is
     * the starting set that getAntennaHeight combines.
     */
    private double _dExternalRHeight = 0, _dRHeight = 0, _dExternalPHeight = 1.5, _dPHeight = 1.5;
    /**
     * Left at the Java defaults of 0 and false until the chained setters are called.
     */
    private double _dAdapterOrQuickReleaseHeight;
    private boolean _bHasAdapterOrQuickRelease;

    private double _dMinDistanceForContinueRelief = 3;
    private int _iMinTimeForContinueRelief = 3;
    private boolean _bIsVocalInformationsEnabled = true;
    private boolean _bIsPrecisionControlEnabled = true;
    private boolean _bIsSolutionQualityVariationControlEnabled = false;
    private boolean _bIsTiltCompensationEnabled = false;
    private boolean _bIsContinuosMinTimeEnabled, _bIsContinuosMinDistanceEnabled;
    private BLPointModel _mBLBasePoint = null;



/****************************************************
 * METHODS
 ***************************************************/

    public ReliefPreferencesModel backup(ERType er) {
        if (er == ERType.INTERNAL) {
            _dInternalMaxHRMS = _dMaxHRMS;
            _dInternalMaxVRMS = _dMaxVRMS;
        } else {
            _dExternalMaxHRMS = _dMaxHRMS;
            _dExternalMaxVRMS = _dMaxVRMS;
            _dExternalPHeight = _dPHeight;
            _dExternalRHeight = _dRHeight;
        }
        return this;
    }

    public boolean hasAdapterOrQuickRelease() {
        return _bHasAdapterOrQuickRelease;
    }

    /**
     * Loads the copy for er into the active set and returns this for chaining. Example: after
     * setPoleHeight(2.0), restore(INTERNAL) makes getPoleHeight() 0, and restore(EXTERNAL) brings
     * back 2.0 from _dExternalPHeight.
     */
    public ReliefPreferencesModel restore(ERType er) {
        if (er == ERType.INTERNAL) {
            _dMaxHRMS = _dInternalMaxHRMS;
            _dMaxVRMS = _dInternalMaxVRMS;

            // INTERNAL has no stored heights, so both are set to 0 and getAntennaHeight then gets
            // 0 for both operands.
            _dPHeight = 0;
            _dRHeight = 0;
        } else {
            _dMaxHRMS = _dExternalMaxHRMS;
            _dMaxVRMS = _dExternalMaxVRMS;

            _dPHeight = _dExternalPHeight;
            _dRHeight = _dExternalRHeight;
        }
        return this;
    }

    public ReliefPreferencesModel hasAdapterOrQuickRelease(boolean hasAdapterOrQuickRelease) {
        _bHasAdapterOrQuickRelease = hasAdapterOrQuickRelease;
        return this;
    }

    public int getAccumulationTime() {
        return _iAccumulationTime;
    }

    public double getAdapterOrQuickReleaseHeight() {
        return _dAdapterOrQuickReleaseHeight;
    }
    /**
     * Passes the active pole and radio heights to DoubleUtils.bastardSum, so its result follows
     * whichever set backup or restore last made active.
     */
    public double getAntennaHeight() {
        return DoubleUtils.bastardSum(_dPHeight, _dRHeight);
    }

    public BLPointModel getBLBasePoint() {
        return _mBLBasePoint;
    }

    public boolean getContinuosMinDistanceEnabled() {
        return _bIsContinuosMinDistanceEnabled;
    }

    public boolean getContinuosMinTimeEnabled() {
        return _bIsContinuosMinTimeEnabled;
    }

    public boolean getIsPrecisionControlEnabled() { return _bIsPrecisionControlEnabled; }

    public boolean getIsSolutionQualityVariationControlEnabled() {
        return _bIsSolutionQualityVariationControlEnabled;
    }

    public boolean getIsTiltCompensationEnabled() { return _bIsTiltCompensationEnabled; }

    public boolean getIsVocalInformationsEnabled() {
        return _bIsVocalInformationsEnabled;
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
        return _dMinDistanceForContinueRelief;
    }

    public int getMinTimeForContinueRelief() {
        return _iMinTimeForContinueRelief;
    }

    public PStyleModel getPStyle() {
        return _mPStyle;
    }

    public double getPoleHeight() {
        return _dPHeight;
    }

    public double getRadioHeight() {
        return _dRHeight;
    }



    public ReliefPreferencesModel setAccumulationTime(Integer iAccumulationTime) {
        _iAccumulationTime = IntegerUtils.parseToNotNullable(iAccumulationTime);
        return this;
    }

    public ReliefPreferencesModel setAdapterOrQuickReleaseHeight(double adapterHeight) {
        _dAdapterOrQuickReleaseHeight = adapterHeight;
        return this;
    }

    public ReliefPreferencesModel setBasePoint(BLPointModel mBLBasePoint) {
        _mBLBasePoint = mBLBasePoint;
        return this;
    }

    /**
     * Unlike most setters here, this and setContinuosMinTimeEnabled take a primitive and return
     * void, so they cannot be chained.
     */
    public void setContinuosMinDistanceEnabled(boolean bContinuosMinDistanceEnabled) {
        _bIsContinuosMinDistanceEnabled = BooleanUtils.parseToNotNullable(bContinuosMinDistanceEnabled);
    }

    public void setContinuosMinTimeEnabled(boolean bContinuosMinTimeEnabled) {
        _bIsContinuosMinTimeEnabled = BooleanUtils.parseToNotNullable(bContinuosMinTimeEnabled);
    }

    public ReliefPreferencesModel setIsPrecisionControlEnabled(Boolean bPrecisionControlEnabled) {
        _bIsPrecisionControlEnabled = BooleanUtils.parseToNotNullable(bPrecisionControlEnabled);
        return this;
    }

    public ReliefPreferencesModel setIsSolutionQualityVariationControlEnabled(Boolean bQualityVariationControlEnabled) {
        _bIsSolutionQualityVariationControlEnabled = BooleanUtils.parseToNotNullable(bQualityVariationControlEnabled);
        return this;
    }

    public ReliefPreferencesModel setIsTiltCompensationEnabled(Boolean bTiltCompensationEnabled) {
        _bIsTiltCompensationEnabled = BooleanUtils.parseToNotNullable(bTiltCompensationEnabled);
        return this;
    }

    public ReliefPreferencesModel setIsVocalInformationsEnabled(Boolean bVocalInformationsEnabled) {
        _bIsVocalInformationsEnabled = BooleanUtils.parseToNotNullable(bVocalInformationsEnabled);
        return this;
    }

    /**
     * Writes the active limit and the external copy in one assignment, so a later restore of any
     * type other than INTERNAL gives back this value; the internal copy is left unchanged.
     */
    public ReliefPreferencesModel setMaxHRMS(Double dMaxHRMS) {
        _dMaxHRMS = _dExternalMaxHRMS = DoubleUtils.parseToNotNullable(dMaxHRMS);
        return this;
    }

    public ReliefPreferencesModel setMaxPointsForContinueRelief(Integer iMaxPointsForContinueRelief) {
        _iMaxPointsForContinueRelief = IntegerUtils.parseToNotNullable(iMaxPointsForContinueRelief);
        return this;
    }

    public ReliefPreferencesModel setMaxVRMS(Double dMaxVRMS) {
        _dMaxVRMS = _dExternalMaxVRMS = DoubleUtils.parseToNotNullable(dMaxVRMS);
        return this;
    }

    public ReliefPreferencesModel setMinDistanceForContinueRelief(Double dMinDistance) {
        _dMinDistanceForContinueRelief = DoubleUtils.parseToNotNullable(dMinDistance);
        return this;
    }

    public ReliefPreferencesModel setMinTimeForContinueRelief(Integer iMinTimeForContinueRelief) {
        _iMinTimeForContinueRelief = IntegerUtils.parseToNotNullable(iMinTimeForContinueRelief);
        return this;
    }

    /**
     * Like the RMS setters, this updates the external copy as well, so restore(INTERNAL) followed
     * by restore(EXTERNAL) brings back this height.
     */
    public ReliefPreferencesModel setPoleHeight(Double dPHeight) {
        _dPHeight = _dExternalPHeight = DoubleUtils.parseToNotNullable(dPHeight);
        return this;
    }

    public ReliefPreferencesModel setRadioHeight(Double dRHeight) {
        _dRHeight = _dExternalRHeight = DoubleUtils.parseToNotNullable(dRHeight);
        return this;
    }
}
