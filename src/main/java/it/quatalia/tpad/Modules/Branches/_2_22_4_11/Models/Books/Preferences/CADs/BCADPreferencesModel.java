/*
 * Stores CAD display preferences: a colour style, a scale factor, real-world X/Y bounds, a cursor
 * point, snap settings and a completion flag. Numeric setters take boxed Doubles, so a caller may
 * pass null, and every setter returns this for chaining. The cursor point and snap settings have
 * no setters, so callers change them through the objects the getters return.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.Book.CAD.Style;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public class BCADPreferencesModel
    extends
        AModel
{
    //region Private Properties
    private BCADStyleModel          _mStyle                 = Style.DARK;
    /**
     * The scale factor and the four bounds start at 0.0 until set. The style above starts at
     * Style.DARK, the same value setStyle falls back to when given null.
     */
    private double                  _dScaleFactor           = 0.0d;
    private double                  _dMaxRealY              = 0.0d;
    private double                  _dMaxRealX              = 0.0d;
    private double                  _dMinRealY              = 0.0d;
    private double                  _dMinRealX              = 0.0d;

    /**
     * One-way flag: complete() sets it to true, and no method in this class sets it back to false.
     */
    private boolean                 _bIsCompleted           = false;
    private PointGmtModel           _oP2DGmtCursor          = new PointGmtModel();
    private BCADSnapsPreferencesModel _mSnapsPreferences    = new BCADSnapsPreferencesModel();
    //endregion

    //region Public Methods
    public void complete() { _bIsCompleted = true; }
    //endregion

    //region Getter Methods
    public PointGmtModel getCursorPoint() { return _oP2DGmtCursor; }
    public boolean getIsCompleted() { return _bIsCompleted; }
    public double getMaxRealX() { return _dMaxRealX; }
    public double getMaxRealY() { return _dMaxRealY; }
    public double getMinRealX() { return _dMinRealX; }
    public double getMinRealY() { return _dMinRealY; }
    public double getScaleFactor() { return _dScaleFactor; }
    public BCADSnapsPreferencesModel getSnapsPreferences() { return _mSnapsPreferences; }
    public BCADStyleModel getStyle() { return _mStyle; }
    //endregion

    //region Setter Methods
    public BCADPreferencesModel setMaxRealX(Double dMaxRealX) { _dMaxRealX = DoubleUtils.parseToNotNullable(dMaxRealX); return this; }
    /**
     * Each bound is set on its own, and no setter compares a minimum against its maximum.
     */
    public BCADPreferencesModel setMaxRealY(Double dMaxRealY) { _dMaxRealY = DoubleUtils.parseToNotNullable(dMaxRealY); return this; }
    public BCADPreferencesModel setMinRealX(Double dMinRealX) { _dMinRealX = DoubleUtils.parseToNotNullable(dMinRealX); return this; }
    public BCADPreferencesModel setMinRealY(Double dMinRealY) { _dMinRealY = DoubleUtils.parseToNotNullable(dMinRealY); return this; }
    public BCADPreferencesModel setScaleFactor(Double dScaleFactor) { _dScaleFactor = DoubleUtils.parseToNotNullable(dScaleFactor); return this; }
    /**
     * A null style is replaced by Style.DARK, so given the DARK default, getStyle does not return
     * null.
     */
    public BCADPreferencesModel setStyle(BCADStyleModel mStyle) { _mStyle = mStyle == null ? Style.DARK : mStyle; return this; }
    //endregion
}
