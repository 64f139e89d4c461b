/*
 * Holds footer colours for a CAD style: background and scroll bar colours as ints, plus a button
 * style sub-model created in the constructor. getButtonStyle returns the same instance each time,
 * so colours set on it land in this footer.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Footers;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Footers.Buttons.BCADFButtonStyleModel;

public class BCADFooterStyleModel extends AModel
{
    private int _iBackgroundColor;
    private int _iScrollBarColor;
    private BCADFButtonStyleModel _mButtonStyle;

    public BCADFooterStyleModel()
    {
        _mButtonStyle = new BCADFButtonStyleModel();
    }

    public int getBackgroundColor()
    {
        return _iBackgroundColor;
    }

    public BCADFButtonStyleModel getButtonStyle()
    {
        return _mButtonStyle;
    }

    public int getScrollBarColor()
    {
        return _iScrollBarColor;
    }

    public BCADFooterStyleModel setBackgroundColor(Integer iColor)
    {
        this._iBackgroundColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    /**
     * Like setBackgroundColor, returns this so a caller can chain both colour setters.
     */
    public BCADFooterStyleModel setScrollBarColor(Integer iColor)
    {
        this._iScrollBarColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }
}
