/*
 * Stores three map colors: background, progress bar tint and icon tint. The constructor sets none
 * of them, so each stays at the int default of 0 until its setter runs. Each setter takes an
 * Integer, stores it through IntegerUtils.parseToNotNullable and returns this, so a caller can
 * chain calls such as setBackgroundColor(a).setIconTintColor(b).
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Bodies.Maps;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;

public class BCADBMapStyleModel extends AModel
{
    /**
     * Plain ints, not Integer, so a getter can always return a value, even before any setter has
     * run.
     */
    private int _iBackgroundColor;
    private int _iProgressBarTintColor;
    private int _iIconTintColor;

    //region > Constructor
    // ============================================================
    // Constructor
    // ============================================================
    public BCADBMapStyleModel()
    {
        super();
    }
    //endregion

    //region > GETTERS
    // ============================================================
    // GETTERS
    // ============================================================
    public int getBackgroundColor() {
        return _iBackgroundColor;
    }
    public int getIconTintColor() {
        return _iIconTintColor;
    }
    public int getProgressBarTintColor() {
        return _iProgressBarTintColor;
    }
    //endregion

    //region > SETTERS
    // ============================================================
    // SETTERS
    // ============================================================
    public BCADBMapStyleModel setBackgroundColor(Integer iBackgroundColor) {
        // The boxed argument goes through IntegerUtils.parseToNotNullable before being stored in
        // the primitive field.
        _iBackgroundColor = IntegerUtils.parseToNotNullable(iBackgroundColor);
        return this;
    }
    public BCADBMapStyleModel setIconTintColor(Integer iIconTintColor) {
        _iIconTintColor = IntegerUtils.parseToNotNullable(iIconTintColor);
        return this;
    }
    public BCADBMapStyleModel setProgressBarTintColor(Integer iProgressBarTintColor) {
        _iProgressBarTintColor = IntegerUtils.parseToNotNullable(iProgressBarTintColor);
        return this;
    }
    //endregion
}
