/*
 * Footer style holder with a background colour and a scroll-bar colour as ints, both 0 until set,
 * plus a nested button style created with the model. The colour setters pass their boxed argument
 * through IntegerUtils.parseToNotNullable and return this for chaining. The button style is edited
 * through the object that getButtonStyle returns.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Footers;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Footers.Buttons.BCADFButtonStyleModel;

public class BCADFooterStyleModel extends AModel
{
    private int _iBackgroundColor;
    private int _iScrollBarColor;
    private BCADFButtonStyleModel _mButtonStyle = new BCADFButtonStyleModel();

    public int getBackgroundColor()
    {
        return _iBackgroundColor;
    }

    public BCADFButtonStyleModel getButtonStyle()
    {
        return _mButtonStyle;
    }

    public int getScrollBarColor() {return _iScrollBarColor;}

    public BCADFooterStyleModel setBackgroundColor(Integer i)
    {
        _iBackgroundColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }

    public BCADFooterStyleModel setScrollBarColor(Integer i)
    {
        {_iScrollBarColor = IntegerUtils.parseToNotNullable(i);}
        return this;
    }
}
