/*
 * Navigation bar style holding one background colour int, set through a chainable setter.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Navigations;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Models.AModel;

public class BCADNavigationBarStyleModel extends AModel
{
    private int _iBackgroundColor;

    @Nullable
    public int getBackgroundColor()
    {
        return _iBackgroundColor;
    }

    /**
     * The argument is unboxed straight into the int field, so it must not be null.
     */
    public BCADNavigationBarStyleModel setBackgroundColor(Integer i)
    {
        _iBackgroundColor = i;
        return this;
    }
}
