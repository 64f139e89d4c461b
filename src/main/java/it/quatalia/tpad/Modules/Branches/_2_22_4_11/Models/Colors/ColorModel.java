/*
 * Pairs an index with an RGB value in two int fields, both 0 until set. Each setter stores its
 * Integer argument through IntegerUtils.parseToNotNullable and returns this, so both values can be
 * set in one chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Colors;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;

public class ColorModel extends AModel
{
    /**
     * The index and RGB value are independent fields; setting one does not change the other.
     */
    private int _iIndex;
    private int _iRGB;

    //region > Constructor
    // ============================================================
    // Constructor
    // ============================================================
    public ColorModel()
    {
        super();
    }
    //endregion

    //region > GET
    // ============================================================
    // > GET
    // ============================================================
    public int getIndex() {
        return _iIndex;
    }
    public int getRGB() {
        return _iRGB;
    }
    //endregion

    //region > SET
    // ============================================================
    // > SET
    // ============================================================
    public ColorModel setIndex(Integer iIndex) {
        // The boxed argument is stored through IntegerUtils.parseToNotNullable.
        _iIndex = IntegerUtils.parseToNotNullable(iIndex);
        return this;
    }
    public ColorModel setRGB(Integer iRGB) {
        _iRGB = IntegerUtils.parseToNotNullable(iRGB);
        return this;
    }
    //endregion
}
