/*
 * Stores the background colour of a CAD navigation bar as a primitive int, starting at 0.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Navigations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

public class BCADNavigationBarStyleModel extends AModel
{
    private int _iBackgroundColor;

    public BCADNavigationBarStyleModel()
    {
    }

    @Nullable
    public int getBackgroundColor()
    {
        return _iBackgroundColor;
    }

    /**
     * Stores the colour through IntegerUtils.parseToNotNullable and returns this for chaining.
     */
    public BCADNavigationBarStyleModel setBackgroundColor(Integer iColor)
    {
        this._iBackgroundColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }
}
