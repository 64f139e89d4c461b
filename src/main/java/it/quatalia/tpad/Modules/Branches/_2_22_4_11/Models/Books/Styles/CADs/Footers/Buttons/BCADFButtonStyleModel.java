/*
 * Holds eight footer button colors, in enabled and disabled pairs for four roles: background, the
 * general color, move and terminate. Nothing is set in the constructor, so every color starts at
 * the int default 0. Each setter takes an Integer, stores it through
 * IntegerUtils.parseToNotNullable and returns this, so a whole pair can be set in one chain. The
 * class does not choose between the enabled and disabled value: a caller reads the getter that
 * matches the button's state.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.Footers.Buttons;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;

public class BCADFButtonStyleModel extends AModel
{
    /**
     * Each role has one field for the disabled state and one for the enabled state; changing one
     * leaves its partner as it was.
     */
    private int _iDisabledBackgroundColor;
    private int _iEnabledBackgroundColor;
    private int _iDisabledColor;
    private int _iEnabledColor;
    private int _iDisabledMoveColor;
    private int _iEnabledMoveColor;
    /**
     * Colors for the terminate role, a separate pair from move and from the general color.
     */
    private int _iDisabledTerminateColor;
    private int _iEnabledTerminateColor;

    //region > Constructor
    // ============================================================
    // Constructor
    // ============================================================
    public BCADFButtonStyleModel()
    {
        super();
    }
    //endregion

    //region > GETTERS
    // ============================================================
    // GETTERS
    // ============================================================
    public int getDisabledBackgroundColor() {
        // Getters return the stored int directly; a color never set reads as 0.
        return _iDisabledBackgroundColor;
    }
    public int getDisabledColor() {
        return _iDisabledColor;
    }
    public int getDisabledMoveColor() {
        return _iDisabledMoveColor;
    }
    public int getDisabledTerminateColor() {
        return _iDisabledTerminateColor;
    }
    public int getEnabledBackgroundColor() {
        return _iEnabledBackgroundColor;
    }
    public int getEnabledColor() {
        return _iEnabledColor;
    }
    public int getEnabledMoveColor() {
        return _iEnabledMoveColor;
    }
    public int getEnabledTerminateColor() {
        return _iEnabledTerminateColor;
    }
    //endregion

    //region > SETTERS
    // ============================================================
    // SETTERS
    // ============================================================
    public BCADFButtonStyleModel setDisabledBackgroundColor(Integer iDisabledBackgroundColor) {
        // Every setter below follows the same pattern: it normalizes the boxed argument, writes
        // one field and returns this.
        _iDisabledBackgroundColor = IntegerUtils.parseToNotNullable(iDisabledBackgroundColor);
        return this;
    }
    public BCADFButtonStyleModel setDisabledColor(Integer iDisabledColor) {
        _iDisabledColor = IntegerUtils.parseToNotNullable(iDisabledColor);
        return this;
    }
    public BCADFButtonStyleModel setDisabledMoveColor(Integer iDisabledMoveColor) {
        _iDisabledMoveColor = IntegerUtils.parseToNotNullable(iDisabledMoveColor);
        return this;
    }
    public BCADFButtonStyleModel setDisabledTerminateColor(Integer iDisabledTerminateColor) {
        _iDisabledTerminateColor = IntegerUtils.parseToNotNullable(iDisabledTerminateColor);
        return this;
    }
    public BCADFButtonStyleModel setEnabledBackgroundColor(Integer iEnabledBackgroundColor) {
        // Enabled setters touch only their own field, so setting only the enabled background
        // leaves the disabled background at its earlier value.
        _iEnabledBackgroundColor = IntegerUtils.parseToNotNullable(iEnabledBackgroundColor);
        return this;
    }
    public BCADFButtonStyleModel setEnabledColor(Integer iEnabledColor) {
        _iEnabledColor = IntegerUtils.parseToNotNullable(iEnabledColor);
        return this;
    }
    public BCADFButtonStyleModel setEnabledMoveColor(Integer iEnabledMoveColor) {
        _iEnabledMoveColor = IntegerUtils.parseToNotNullable(iEnabledMoveColor);
        return this;
    }
    public BCADFButtonStyleModel setEnabledTerminateColor(Integer iEnabledTerminateColor) {
        _iEnabledTerminateColor = IntegerUtils.parseToNotNullable(iEnabledTerminateColor);
        return this;
    }
    //endregion
}
