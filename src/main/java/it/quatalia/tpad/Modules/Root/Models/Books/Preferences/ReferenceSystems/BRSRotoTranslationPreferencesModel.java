package it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

/**
 * Model that collects data for describe the rotation-translation.
 */
public class BRSRotoTranslationPreferencesModel extends AModel {

    //#region FIELDS

    private boolean _bIsEnabled; //È attivo?
    private PointGmtModel _mTranslationPoint; //Punto di traslazione.
    private AngleModel _oRotationAngle; //Angolo di rotazione.
    private double _dScaleFactor; //Fattore di scala.

    //#endregion

    //#region CONSTRUCTORS

    /**
     * Constructor.
     */
    public BRSRotoTranslationPreferencesModel() {
        // A scale factor of 1 leaves sizes unchanged, so a new, disabled roto-translation starts
        // with no scaling. The angle and translation point are created non-null.
        _dScaleFactor = 1;
        _oRotationAngle = new AngleModel();
        _bIsEnabled = false;
        _mTranslationPoint = new PointGmtModel();
    }

    //#endregion

    //#region GETTERS

    /**
     * Get Enable status.
     *
     * @return Enable status.
     */
    public boolean getIsEnabled() {
        return _bIsEnabled;
    }

    /**
     * Get Rotation Angle.
     *
     * @return Rotation Angle.
     */
    public AngleModel getRotationAngle() {
        return _oRotationAngle;
    }

    /**
     * Get Scale Factor.
     *
     * @return Scale Factor.
     */
    public double getScaleFactor() {
        return _dScaleFactor;
    }

    /**
     * Get Translation Point.
     *
     * @return Translation Point.
     */
    public PointGmtModel getTranslationPoint() {
        // The translation point has no setter. It is always the instance built in the constructor,
        // and callers edit it in place.
        return _mTranslationPoint;
    }

    //#endregion

    //#region SETTERS

    /**
     * Set Enable status.
     *
     * @param bIsEnabled Enable status.
     * @return this, for call concatenation.
     */
    public BRSRotoTranslationPreferencesModel setIsEnabled(boolean bIsEnabled) {
        _bIsEnabled = BooleanUtils.parseToNotNullable(bIsEnabled);
        return this;
    }

    /**
     * Set Rotation Angle.
     *
     * @param oRotationAngle Rotation Angle.
     * @return this, for call concatenation.
     */
    public BRSRotoTranslationPreferencesModel setRotationAngle(AngleModel oRotationAngle) {
        // Null is replaced by a new AngleModel, so getRotationAngle never returns null.
        _oRotationAngle = (oRotationAngle == null) ? new AngleModel() : oRotationAngle;
        return this;
    }

    /**
     * Set Scale Factor.
     *
     * @param dScaleFactor Scale Factor.
     * @return this, for call concatenation.
     */
    public BRSRotoTranslationPreferencesModel setScaleFactor(Double dScaleFactor) {
        _dScaleFactor = DoubleUtils.parseToNotNullable(dScaleFactor);
        // Only strictly positive factors are kept. For example, 0 or -2 become 1, while 0.5 and 3
        // stay as given. NaN is kept, because a comparison with NaN is always false.
        if (_dScaleFactor <= 0)
            _dScaleFactor = 1;

        return this;
    }

    //#endregion
}
