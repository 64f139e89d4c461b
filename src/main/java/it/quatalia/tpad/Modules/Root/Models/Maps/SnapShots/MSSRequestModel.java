/*
 * Holds one map snapshot request cell, given by a row (i) and a column (j), and a bounds
 * rectangle. It converts the pair to and from a pipe-separated code such as "3|7".
 */
package it.quatalia.tpad.Modules.Root.Models.Maps.SnapShots;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

public class MSSRequestModel extends AModel {
    private RectangleGmtModel _mBounds = new RectangleGmtModel();
    private int _row;
    private int _column;

    public MSSRequestModel(Integer row, Integer column) {
        super();
        _row = IntegerUtils.parseToNotNullable(row);
        _column = IntegerUtils.parseToNotNullable(column);
    }

    public static @Nullable Integer[] parseijFromCode(String sIJ) {
        if (sIJ == null) return null;
        // split takes a regex, so the pipe is escaped. "3|7" gives ["3","7"], any part after a
        // second pipe is ignored, and input without a pipe returns null.
        String[] split = sIJ.split("\\|");
        if (split == null || split.length < 2) return null;

        return new Integer[]{IntegerUtils.parse(split[0]), IntegerUtils.parse(split[1])};
    }

    public static @Nullable String getijAsCode(Integer i, Integer j) {
        if (i == null || j == null) {
            return null;
        }
        return i + "|" + j;

    }

    public String getijAsCode() {
        return getijAsCode(_row, _column);
    }

    public RectangleGmtModel getBounds() {
        // The same rectangle instance is returned on each call, so callers fill or change the
        // bounds in place.
        return _mBounds;
    }

    public int geti() {
        return _row;
    }

    public int getj() {
        return _column;
    }
}
