/*
 * Holds a pair of integer indices and a bounds rectangle, and turns the pair into a text code of
 * the form i|j and back.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Maps.SnapShots;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class MSSRequestModel extends AModel
{
    private RectangleGmtModel _mBounds = new RectangleGmtModel();
    private int _ii;
    private int _ij;

    public MSSRequestModel(final Integer pI, final Integer pJ)
    {
        this._ii = IntegerUtils.parseToNotNullable(pI);
        this._ij = IntegerUtils.parseToNotNullable(pJ);
    }

    @Nullable
    public static Integer[] parseijFromCode(String pCode)
    {
        if (pCode == null)
            return null;

        Integer[] rResult = null;
        // The pattern [|] matches a literal pipe, and split drops trailing empty parts. So "3|"
        // gives one part and a null result, while "3|7|9" gives [3, 7] and ignores the rest.
        String[] lArray = pCode.split("[|]");
        if (lArray != null && lArray.length >= 2)
            rResult = new Integer[]{IntegerUtils.parse(lArray[0]), IntegerUtils.parse(lArray[1])};

        return rResult;
    }

    public String getijAsCode()
    {
        // The fields are primitives, so this overload never returns null; for 3 and 7 it gives
        // "3|7".
        return getijAsCode(this._ii, this._ij);
    }

    @Nullable
    public static String getijAsCode(@Nullable Integer pI, @Nullable Integer pJ)
    {
        if (pI == null || pJ == null)
            return null;

        return pI + "|" + pJ;
    }

    public RectangleGmtModel getBounds()
    {
        // Returns the field itself, not a copy.
        return _mBounds;
    }

    public int geti()
    {
        return _ii;
    }

    public int getj()
    {
        return _ij;
    }
}
