/*
 * Holds one color, the navigation bar background, as a plain int that stays 0 until
 * setBackgroundColor runs. The setter stores its Integer argument through
 * IntegerUtils.parseToNotNullable and returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Navigations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;

public class BCADNavigationBarStyleModel extends AModel
{
    private int _iBackgroundColor;

    //region > Constructor
    // ============================================================
    // Constructor
    // ============================================================
    public BCADNavigationBarStyleModel()
    {
        super();
    }
    //endregion

    //region > GETTERS
    // ============================================================
    // GETTERS
    // ============================================================
    @Nullable
    public int getBackgroundColor() {
        // Returns the primitive field, 0 if it was never set.
        return _iBackgroundColor;
    }
    //endregion

    //region > SETTERS
    // ============================================================
    // SETTERS
    // ============================================================
    public BCADNavigationBarStyleModel setBackgroundColor(Integer iBackgroundColor) {
        // The boxed argument is stored through IntegerUtils.parseToNotNullable.
        _iBackgroundColor = IntegerUtils.parseToNotNullable(iBackgroundColor);
        return this;
    }
    //endregion
}
