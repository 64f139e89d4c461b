/*
 * Pairs a colour's index with its RGB value; both start at 0 and are set through chaining setters
 * that return this.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Colors;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;

public class ColorModel extends AModel
{
    private int _iIndex;
    private int _iRGB;

    public ColorModel()
    {
        super();
    }

    public int getIndex()
    {
        return _iIndex;
    }

    public int getRGB()
    {
        return _iRGB;
    }

    /**
     * The boxed argument passes through IntegerUtils.parseToNotNullable before it is stored.
     */
    public ColorModel setIndex(Integer iIndex)
    {
        this._iIndex = IntegerUtils.parseToNotNullable(iIndex);
        return this;
    }

    public ColorModel setRGB(Integer iRGB)
    {
        this._iRGB = IntegerUtils.parseToNotNullable(iRGB);
        return this;
    }
}
