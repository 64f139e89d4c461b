/*
 * Pairs an optional bitmap with a destination rectangle. The bitmap setter returns this for
 * chaining, while the rectangle is created once and handed out so callers can edit it in place.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Bitmaps;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.Nullable;

public class Bitmap2DrawModel {
    private Bitmap _oBitmap = null;
    private Rect _oDestinationRect = new Rect();

    @Nullable
    public Bitmap getBitmap() {
        return _oBitmap;
    }

    public Rect getDestinationRect() {
        return _oDestinationRect;
    }

    public Bitmap2DrawModel setBitmap(Bitmap bitmap) {
        _oBitmap = bitmap;
        return this;
    }
}
