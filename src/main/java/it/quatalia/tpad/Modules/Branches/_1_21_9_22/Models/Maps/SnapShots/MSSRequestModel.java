/*
 * Describes a map snapshot request identified by a pair of integers, i and j, together with a
 * bounds rectangle. The pair can be turned into a text code joined by a vertical bar and parsed
 * back, so the code can serve as a key for the request. The constructor passes both boxed values
 * through IntegerUtils.parseToNotNullable.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Maps.SnapShots;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;

public class MSSRequestModel extends AModel {
    private int _iFirst;
    private int _iSecond;
    /**
     * Always created here, never replaced; getBounds hands out this same instance, so callers fill
     * the bounds by changing it in place.
     */
    private Rectangle2DGmtModel _mBounds = new Rectangle2DGmtModel();

    public MSSRequestModel(Integer iFirst, Integer iSecond) {
        this._iFirst = IntegerUtils.parseToNotNullable(iFirst);
        this._iSecond = IntegerUtils.parseToNotNullable(iSecond);
    }

    @Nullable
    public static Integer[] parseijFromCode(String sCode) {
        if (sCode == null) {
            return null;
        }
        String[] aSplit = sCode.split("\\|");//@NON-NLS
        if (aSplit == null || aSplit.length < 2) {
            return null;
        }
        return new Integer[]{
                IntegerUtils.parse(aSplit[0]),
                IntegerUtils.parse(aSplit[1])
        };
    }

    public String getijAsCode() {
        return getijAsCode(this._iFirst, this._iSecond);
    }

    @Nullable
    public static String getijAsCode(Integer iFirst, Integer iSecond) {
        if (iFirst == null || iSecond == null) {
            return null;
        }
        return iFirst + "|" + iSecond;//@NON-NLS
    }

    public Rectangle2DGmtModel getBounds() {
        return _mBounds;
    }

    public int geti() {
        return _iFirst;
    }

    public int getj() {
        return _iSecond;
    }
}
