package it.quatalia.gsark.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import it.quatalia.gsark.gsArk;

@SuppressWarnings({"JavadocBlankLines", "JavadocLinkAsPlainText"})
public class DimensionUtils {
    /**
     * Parse typed dimension to pixel value.
     * @param dim Dimension value.
     * @param typedDim Dimension type.
     * @return Float value of pixels size else <code>null</code> if any error(s) occurred during process.
     */
    public static @Nullable Float parseToPixels(final Float dim, final Integer typedDim) {
        return DimensionUtils.parseToPixels(gsArk.getContext(), dim, typedDim) ;
    }

    /**
     * Parse typed dimension to pixel value.
     * @param ctx Application Context to be used to retrieve Screen Metrics.
     * @param dim Dimension value.
     * @param typedDim Dimension type.
     * @return Float value of pixels size else <code>null</code> if any error(s) occurred during process.
     */
    @SuppressWarnings("unused")
    @Nullable
    public static Float parseToPixels(final Context ctx, final Float dim, final Integer typedDim)
    {
        // Only ctx and typedDim are checked. dim must be non-null, because unboxing it for
        // applyDimension throws.
        if (ctx == null || typedDim == null) {
            return null ;
        }

        //retrieve resources
        Resources _res = ctx.getResources();
        if (_res == null) {
            return null ;
        }

        //convert units to pixels
        return TypedValue.applyDimension(typedDim, dim, _res.getDisplayMetrics());
    }
}
