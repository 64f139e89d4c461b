/*
 * Holds eight colours for footer buttons of a CAD style, one set for the enabled state and one for
 * the disabled state, each covering background, general, move and terminate colours. The fields
 * keep the int default of 0 until a setter runs, and every setter returns this so a full style can
 * be built in one chain.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.Footers.Buttons;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

public class BCADFButtonStyleModel extends AModel
{
    /**
     * Disabled-state colours; each has an enabled counterpart below with the same suffix.
     */
    private int _iDisabledBackgroundColor;
    private int _iDisabledColor;
    private int _iDisabledMoveColor;
    private int _iDisabledTerminateColor;
    private int _iEnabledBackgroundColor;
    private int _iEnabledColor;
    private int _iEnabledMoveColor;
    private int _iEnabledTerminateColor;

    public BCADFButtonStyleModel()
    {
    }

    /**
     * Getters return the stored int as is, so a colour never set reads 0.
     */
    public int getDisabledBackgroundColor()
    {
        return _iDisabledBackgroundColor;
    }

    public int getDisabledColor()
    {
        return _iDisabledColor;
    }

    public int getDisabledMoveColor()
    {
        return _iDisabledMoveColor;
    }

    public int getDisabledTerminateColor()
    {
        return _iDisabledTerminateColor;
    }

    public int getEnabledBackgroundColor()
    {
        return _iEnabledBackgroundColor;
    }

    public int getEnabledColor()
    {
        return _iEnabledColor;
    }

    public int getEnabledMoveColor()
    {
        return _iEnabledMoveColor;
    }

    public int getEnabledTerminateColor()
    {
        return _iEnabledTerminateColor;
    }

    /**
     * Each setter converts its boxed argument through IntegerUtils.parseToNotNullable before
     * storing it, so the field stays a primitive int. Example chain:
     * setEnabledColor(a).setDisabledColor(b) sets two fields and returns the same object.
     */
    public BCADFButtonStyleModel setDisabledBackgroundColor(Integer iColor)
    {
        this._iDisabledBackgroundColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    public BCADFButtonStyleModel setDisabledColor(Integer iColor)
    {
        this._iDisabledColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    public BCADFButtonStyleModel setDisabledMoveColor(Integer iColor)
    {
        this._iDisabledMoveColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    public BCADFButtonStyleModel setDisabledTerminateColor(Integer iColor)
    {
        this._iDisabledTerminateColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    /**
     * Enabled-state setters mirror the disabled ones above, field for field.
     */
    public BCADFButtonStyleModel setEnabledBackgroundColor(Integer iColor)
    {
        this._iEnabledBackgroundColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    public BCADFButtonStyleModel setEnabledColor(Integer iColor)
    {
        this._iEnabledColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    public BCADFButtonStyleModel setEnabledMoveColor(Integer iColor)
    {
        this._iEnabledMoveColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }

    public BCADFButtonStyleModel setEnabledTerminateColor(Integer iColor)
    {
        this._iEnabledTerminateColor = IntegerUtils.parseToNotNullable(iColor);
        return this;
    }
}
