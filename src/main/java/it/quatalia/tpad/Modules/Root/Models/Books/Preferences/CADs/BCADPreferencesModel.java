/*
 * Holds a book's CAD view settings: real-world X/Y bounds and a scale factor, a drawing style, a
 * one-way completion flag, a cursor point and nested snap settings. Numeric setters take boxed
 * Doubles and pass them through DoubleUtils.parseToNotNullable. Every setter returns this so calls
 * can be chained.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Root.Module.Book.CAD.Style;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BCADPreferencesModel extends AModel {
    private double _dMaxRealX;
    private double _dMaxRealY;
    private double _dMinRealX;
    private double _dMinRealY;
    private double _dScaleFactor;
    private BCADStyleModel _mStyle;

    /**
     * Starts false and is set only by complete(); no code here clears it again.
     */
    private boolean _bIsCompleted = false;
    /**
     * The cursor point and the snap settings are created with the object and handed out by
     * reference, so callers edit them in place rather than through setters here.
     */
    private PointGmtModel _oP2DGmtCursor = new PointGmtModel();

    private BCADSnapsPreferencesModel _mSnapsPreferences = new BCADSnapsPreferencesModel();

    /**
     * Bounds and scale factor all start at 0, so a fresh instance describes a zero-size extent
     * until the setters fill it in.
     */
    public BCADPreferencesModel() {
        this._mStyle = Style.DARK;
        this._dScaleFactor = 0.;
        this._dMaxRealY = 0.;
        this._dMaxRealX = 0.;
        this._dMinRealY = 0.;
        this._dMinRealX = 0.;
    }

    public void complete() {
        this._bIsCompleted = true;
    }

    public PointGmtModel getCursorPoint() {
        return _oP2DGmtCursor;
    }

    public boolean getIsCompleted() {
        return this._bIsCompleted;
    }

    public double getMaxRealX() {
        return this._dMaxRealX;
    }

    public double getMaxRealY() {
        return this._dMaxRealY;
    }

    public double getMinRealX() {
        return this._dMinRealX;
    }

    public double getMinRealY() {
        return this._dMinRealY;
    }

    public double getScaleFactor() {
        return this._dScaleFactor;
    }

    public BCADSnapsPreferencesModel getSnapsPreferences() {
        return _mSnapsPreferences;
    }

    public BCADStyleModel getStyle() {
        return this._mStyle;
    }

    /**
     * Each bound is stored on its own and min is never compared against max, so callers must keep
     * the bounds ordered.
     */
    public BCADPreferencesModel setMaxRealX(Double val) {
        this._dMaxRealX = DoubleUtils.parseToNotNullable(val);
        return this;
    }

    public BCADPreferencesModel setMaxRealY(Double val) {
        this._dMaxRealY = DoubleUtils.parseToNotNullable(val);
        return this;
    }

    public BCADPreferencesModel setMinRealX(Double val) {
        this._dMinRealX = DoubleUtils.parseToNotNullable(val);
        return this;
    }

    public BCADPreferencesModel setMinRealY(Double val) {
        this._dMinRealY = DoubleUtils.parseToNotNullable(val);
        return this;
    }

    public BCADPreferencesModel setScaleFactor(Double val) {
        this._dScaleFactor = DoubleUtils.parseToNotNullable(val);
        return this;
    }

    public BCADPreferencesModel setStyle(BCADStyleModel val) {
        // A null style falls back to Style.DARK, the same default the constructor uses, so
        // getStyle returns a non-null style after this call.
        this._mStyle = (val == null ? Style.DARK : val);
        return this;
    }
}
