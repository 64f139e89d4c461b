/*
 * Button style colours kept in two parallel sets of four, one for the enabled state and one for
 * the disabled state, each with background, base, move and terminate entries. All eight are ints
 * that stay 0 until set. Every setter takes a boxed Integer, passes it through
 * IntegerUtils.parseToNotNullable and returns this, so one state can be configured in a single
 * chained expression. Nothing links the two sets, so changing an enabled colour leaves its
 * disabled counterpart untouched.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.Footers.Buttons;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;

public class BCADFButtonStyleModel extends AModel
{
    /**
     * Disabled-state colours. Each has an enabled twin below with the same role, and the two are
     * read and written independently.
     */
    private int _iDisabledBackgroundColor;
    private int _iDisabledColor;
    private int _iDisabledMoveColor;
    private int _iDisabledTerminateColor;
    private int _iEnabledBackgroundColor;
    private int _iEnabledColor;
    private int _iEnabledMoveColor;
    private int _iEnabledTerminateColor;

    public int getDisabledBackgroundColor() {return _iDisabledBackgroundColor;}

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
     * All eight setters follow one pattern: normalise the boxed value, assign it, and return this.
     * A caller drawing one state reads the matching group of getters.
     */
    public BCADFButtonStyleModel setDisabledBackgroundColor(Integer i)
    {
        _iDisabledBackgroundColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }

    public BCADFButtonStyleModel setDisabledColor(Integer i)
    {
        _iDisabledColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }

    public BCADFButtonStyleModel setDisabledMoveColor(Integer i)
    {
        _iDisabledMoveColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }

    public BCADFButtonStyleModel setDisabledTerminateColor(Integer i)
    {
        _iDisabledTerminateColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }

    public BCADFButtonStyleModel setEnabledBackgroundColor(Integer i)
    {
        {_iEnabledBackgroundColor = IntegerUtils.parseToNotNullable(i);}
        return this;
    }

    public BCADFButtonStyleModel setEnabledColor(Integer i)
    {
        _iEnabledColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }

    public BCADFButtonStyleModel setEnabledMoveColor(Integer i)
    {
        _iEnabledMoveColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }

    public BCADFButtonStyleModel setEnabledTerminateColor(Integer i)
    {
        _iEnabledTerminateColor = IntegerUtils.parseToNotNullable(i);
        return this;
    }
}
