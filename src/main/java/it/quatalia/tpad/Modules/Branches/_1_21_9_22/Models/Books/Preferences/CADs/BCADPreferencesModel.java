package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;

/**
 * Class that manages the values of the Book CAD Preferences Model
 */
public class BCADPreferencesModel extends AModel {

    /** The model CAD's style to be rendered */
    private BCADStyleModel _mStyle;
    /** A double that determines the scale factor */
    private double          _dScaleFactor;
    /** The selection Y rectangle maximum real extreme */
    private double          _dMaxRealY;
    /** The selection X rectangle maximum real extreme */
    private double          _dMaxRealX;
    /** The selection Y rectangle minimum real extreme */
    private double          _dMinRealY;
    /** The selection X rectangle minimum real extreme */
    private double          _dMinRealX;
    /** A boolean that determines if the model is completed */
    private boolean         _bIsCompleted;
    /** The model of the cursor's real point */
    private Point2DGmtModel _oP2DGmtCursor;
    /** The model of the preferences of the snaps */
    private BCADSnapsPreferencesModel _mSnapsPreferences;


    /**
     * Constructor
     */
    public BCADPreferencesModel() {
        super();
        // This is the same DARK style that setStyle falls back to for null.
        _mStyle         = Module.Book.CAD.Style.DARK;
        // The scale factor starts at 0. setScaleFactor has no lower bound, so zero or negative
        // values are stored as given.
        _dScaleFactor   = 0;
        // All four extremes start at 0, so the selection rectangle starts as a single point at the
        // origin. The setters set each extreme on its own and never check that min is not above
        // max.
        _dMaxRealY      = 0;
        _dMaxRealX      = 0;
        _dMinRealY      = 0;
        _dMinRealX      = 0;
        // The completed flag is set only by complete(). This class has no way to clear it again.
        _bIsCompleted   = false;
        // The getters return these instances themselves, not copies. Changing the returned cursor
        // point or snaps preferences changes this model.
        _oP2DGmtCursor  = new Point2DGmtModel();
        _mSnapsPreferences = new BCADSnapsPreferencesModel();
    }

    /**
     * Determines this model is completed
     */
    public void complete() { _bIsCompleted = true; }

    /**
     * Returns the model of the cursor's real point
     * @return The model of the cursor's real point
     */
    public Point2DGmtModel getCursorPoint() { return _oP2DGmtCursor;}

    /**
     * Returns a boolean that determines if the model is completed
     * @return A boolean that determines if the model is completed
     */
    public boolean getIsCompleted() { return _bIsCompleted; }

    /**
     * Returns a double with the X selection rectangle's maximum real extreme
     * @return A double with the X selection rectangle's maximum real extreme
     */
    public double getMaxRealX() { return _dMaxRealX; }

    /**
     * Returns a double with the Y selection rectangle's maximum real extreme
     * @return A double with the Y selection rectangle's maximum real extreme
     */
    public double getMaxRealY() { return _dMaxRealY; }

    /**
     * Returns a double with the X selection rectangle's minimum real extreme
     * @return A double with the X selection rectangle's minimum real extreme
     */
    public double getMinRealX() { return _dMinRealX; }

    /**
     * Returns a double with the Y selection rectangle's minimum real extreme
     * @return A double with the Y selection rectangle's minimum real extreme
     */
    public double getMinRealY() { return _dMinRealY; }

    /**
     * Returns a double of the scale factor
     * @return A double of the scale factor
     */
    public double getScaleFactor() { return _dScaleFactor; }

    /**
     * Returns the model of the snaps preferences
     * @return The model of the snaps preferences
     */
    public BCADSnapsPreferencesModel getSnapsPreferences() { return _mSnapsPreferences; }

    /**
     * Returns the model CAD's style to be rendered
     * @return The model CAD's style to be rendered
     */
    public BCADStyleModel getStyle() { return _mStyle; }

    /**
     * Sets a double value to the X selection rectangle's maximum real extreme
     * @param value A double with the X selection rectangle's maximum real extreme
     * @return The object itself
     */
    public BCADPreferencesModel setMaxRealX(Double value) {
        // A null Double cannot be unboxed into the primitive field, so it goes through
        // parseToNotNullable. Each setter returns this, so calls can be chained.
        _dMaxRealX = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a double value to the Y selection rectangle's maximum real extreme
     * @param value A double with the Y selection rectangle's maximum real extreme
     * @return The object itself
     */
    public BCADPreferencesModel setMaxRealY(Double value) {
        _dMaxRealY = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a double value to the X selection rectangle's minimum real extreme
     * @param value A double with the X selection rectangle's minimum real extreme
     * @return The object itself
     */
    public BCADPreferencesModel setMinRealX(Double value) {
        _dMinRealX = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a double value to the Y selection rectangle's minimum real extreme
     * @param value A double with the Y selection rectangle's minimum real extreme
     * @return The object itself
     */
    public BCADPreferencesModel setMinRealY(Double value) {
        _dMinRealY = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets a double value to the scale factor
     * @param value A double with the scale factor
     * @return The object itself
     */
    public BCADPreferencesModel setScaleFactor(Double value) {
        // No range check is applied here, unlike the roto translation scale factor, which replaces
        // values of 0 or less with 1.
        _dScaleFactor = DoubleUtils.parseToNotNullable(value);
        return this;
    }

    /**
     * Sets the model CAD's style to be rendered
     * @param oBCADStyle The model CAD's style to be rendered
     * @return The object itself
     */
    public BCADPreferencesModel setStyle(BCADStyleModel oBCADStyle) {
        // A null style falls back to DARK, the same default the constructor uses.
        _mStyle = oBCADStyle == null ? Module.Book.CAD.Style.DARK : oBCADStyle;
        return this;
    }

}
