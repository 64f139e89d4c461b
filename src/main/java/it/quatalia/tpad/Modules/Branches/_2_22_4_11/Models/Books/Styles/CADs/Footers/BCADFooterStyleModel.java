/*
 * Holds the footer style: a background color, a scroll bar color and a nested button style. The
 * constructor creates the button style, so getButtonStyle is non-null on a new instance. The two
 * color setters store their values through IntegerUtils.parseToNotNullable and return this for
 * chaining. The button colors change only through the object that getButtonStyle returns.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Footers;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Footers.Buttons.BCADFButtonStyleModel;

public class BCADFooterStyleModel extends AModel
{
    private int _iBackgroundColor;
    private int _iScrollBarColor;
    private BCADFButtonStyleModel _mButtonStyle;

    //region > Constructor
    // ============================================================
    // Constructor
    // ============================================================
    public BCADFooterStyleModel()
    {
        super();

        // Created eagerly so getButtonStyle never needs a null check on a fresh model.
        _mButtonStyle = new BCADFButtonStyleModel();
    }
    //endregion

    //region > GETTERS
    // ============================================================
    // GETTERS
    // ============================================================
    public int getBackgroundColor() {
        return _iBackgroundColor;
    }
    public BCADFButtonStyleModel getButtonStyle() {
        // Returns the held object, not a copy; changes made through it show up in this footer
        // style.
        return _mButtonStyle;
    }
    public int getScrollBarColor() {
        return _iScrollBarColor;
    }
    //endregion

    //region > SETTERS
    // ============================================================
    // SETTERS
    // ============================================================
    public BCADFooterStyleModel setBackgroundColor(Integer iBackgroundColor) {
        // The boxed argument is stored through IntegerUtils.parseToNotNullable; the color ints
        // stay 0 until set.
        _iBackgroundColor = IntegerUtils.parseToNotNullable(iBackgroundColor);
        return this;
    }
    public BCADFooterStyleModel setScrollBarColor(Integer iScrollBarColor) {
        _iScrollBarColor = IntegerUtils.parseToNotNullable(iScrollBarColor);
        return this;
    }
    //endregion
}
