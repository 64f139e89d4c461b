/*
 * Stores two colours for the map area of a CAD body, its background and the tint of its icons, as
 * primitive ints starting at 0.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Bodies.Maps;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

public class BCADBMapStyleModel extends AModel
{
    private int _iBackgroundColor;
    private int _iIconTintColor;

    public BCADBMapStyleModel()
    {
    }

    public int getBackgroundColor()
    {
        return _iBackgroundColor;
    }

    public int getIconTintColor()
    {
        return _iIconTintColor;
    }

    /**
     * Both setters pass the boxed argument through IntegerUtils.parseToNotNullable and return this
     * so they chain.
     */
    public BCADBMapStyleModel setBackgroundColor(Integer iColor)
    {
        this._iBackgroundColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    public BCADBMapStyleModel setIconTintColor(Integer iColor)
    {
        this._iIconTintColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }
}
