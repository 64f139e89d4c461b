package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

/**
 * Class that manages the roto translation reference system's preferences
 */
public class BRSRotoTranslationPreferencesModel extends AModel {

    /** A double that determines the scale factor */
    private double              _dScaleFactor; // Default 1.0
    /** The translation point of the roto translation */
    private Point3DGmtModel     _mTranslationPoint;
    /** The model of the rotation angle */
    private AngleModel          _oRotationAngle;
    /** A boolean that determines if the model is enabled */
    private boolean             _bIsEnabled; // Default FALSE

    /**
     * Constructor
     */
    public BRSRotoTranslationPreferencesModel(){
        super();
        // A scale factor of 1 leaves sizes unchanged. It is also the value setScaleFactor uses for
        // input of 0 or less.
        _dScaleFactor = 1;
        _oRotationAngle = new AngleModel();
        _bIsEnabled = false;
        // The translation point has no setter. Callers change the instance getTranslationPoint
        // returns.
        _mTranslationPoint = new Point3DGmtModel();
    }


    /**
     * Sets a double value to the scale factor preference
     * @param value A double value to the scale factor preference
     * @return The object itself
     */
    public BRSRotoTranslationPreferencesModel setScaleFactor(Double value) {
        _dScaleFactor = DoubleUtils.parseToNotNullable(value);
        // Zero or negative factors are replaced by 1. For example, 0 or -2.5 become 1, while 0.5
        // is kept.
        if (_dScaleFactor <= 0)
            _dScaleFactor = 1;
        return this;
    }

    /**
     * Returns a Boolean that determines if the model is enabled
     * @return A Boolean that determines if the model is enabled
     */
    public boolean getIsEnabled() { return _bIsEnabled; }

    /**
     * Returns the model of the rotation angle
     * @return The model of the rotation angle
     */
    public AngleModel getRotationAngle() { return _oRotationAngle; }

    /**
     * Returns the double value of the scale factor
     * @return The double value of the scale factor
     */
    public double getScaleFactor() { return _dScaleFactor; }

    /**
     * Returns the translation point of the roto translation
     * @return The translation point of the roto translation
     */
    public Point3DGmtModel getTranslationPoint() { return _mTranslationPoint; }

    /**
     * Sets a boolean value to the is enabled attribute
     * @param value A boolean that determines if the model is enabled
     * @return The object itself
     */
    public BRSRotoTranslationPreferencesModel setIsEnabled(boolean value) {
        // The parameter is a primitive boolean, so it can never be null here.
        _bIsEnabled = BooleanUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets the model of the rotation angle to the roto translation
     * @param value The model of the rotation angle
     * @return The object itself
     */
    public BRSRotoTranslationPreferencesModel setRotationAngle(AngleModel value) {
        // A null angle is replaced by a new AngleModel, so getRotationAngle does not return null
        // after this call.
        _oRotationAngle = value == null ? new AngleModel() : value;
        return this;
    }

}
