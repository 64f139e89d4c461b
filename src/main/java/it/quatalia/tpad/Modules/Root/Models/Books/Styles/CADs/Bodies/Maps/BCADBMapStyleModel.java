/*
 * Holds three colour values for a map style as primitive ints, which are 0 until set. Each setter
 * takes a boxed Integer, passes it through IntegerUtils.parseToNotNullable before storing it, and
 * returns this so calls can be chained.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Bodies.Maps;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;

public class BCADBMapStyleModel extends AModel
{
    /**
     * Colours are stored as plain ints, and the model does not check their range.
     */
    private int _iBackgroundColor;
    private int _iIconTintColor;
    private int _iProgressBarTintColor;

    public int getBackgroundColor()
    {
        return _iBackgroundColor;
    }

    public int getIconTintColor()
    {
        return _iIconTintColor;
    }

    public int getProgressBarTintColor()
    {
        return _iProgressBarTintColor;
    }

    public BCADBMapStyleModel setBackgroundColor(Integer i)
    {
        _iBackgroundColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }

    public BCADBMapStyleModel setIconTintColor(Integer i)
    {
        _iIconTintColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }

    public BCADBMapStyleModel setProgressBarTintColor(Integer i)
    {
        _iProgressBarTintColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }
}
