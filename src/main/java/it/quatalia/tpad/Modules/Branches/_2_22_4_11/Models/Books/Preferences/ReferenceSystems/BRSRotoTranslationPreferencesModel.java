/*
 * Holds an optional roto-translation for a reference system: an enabled flag, a scale factor, a
 * translation point and a rotation angle. It starts disabled, with scale 1.0, a fresh point and a
 * fresh angle, and setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.AngleModel;

public class BRSRotoTranslationPreferencesModel
    extends
        AModel
{
    //region Properties
    private boolean                     _bIsEnabled             = false;
    /**
     * Defaults to 1.0, the same value setScaleFactor substitutes for input that is zero or
     * negative.
     */
    private double                      _dScaleFactor           = 1.0d;
    private PointGmtModel               _mTranslationPoint      = new PointGmtModel();
    private AngleModel                  _oRotationAngle         = new AngleModel();
    //endregion

    //region Getter Methods
    public boolean getIsEnabled() { return _bIsEnabled; }
    public AngleModel getRotationAngle() { return _oRotationAngle; }
    public double getScaleFactor() { return _dScaleFactor; }
    public PointGmtModel getTranslationPoint() { return _mTranslationPoint; }
    //endregion

    //region Setter Methods
    public BRSRotoTranslationPreferencesModel setIsEnabled(final boolean bIsEnabled) { _bIsEnabled = BooleanUtils.parseToNotNullable(bIsEnabled); return this; }
    /**
     * A null angle is replaced by a new AngleModel, matching the field's initial value.
     */
    public BRSRotoTranslationPreferencesModel setRotationAngle(AngleModel mRotationAngle) { _oRotationAngle = mRotationAngle == null ? new AngleModel() : mRotationAngle; return this; }
    /**
     * Values at or below zero fall back to 1.0: setScaleFactor(0.0) and setScaleFactor(-2.5) both
     * store 1.0, while setScaleFactor(0.98) stores 0.98.
     */
    public BRSRotoTranslationPreferencesModel setScaleFactor(Double dScaleFactor) { _dScaleFactor = DoubleUtils.parseToNotNullable(dScaleFactor); if (_dScaleFactor <= 0.0d) _dScaleFactor = 1.0d; return this; }
    //endregion
}
