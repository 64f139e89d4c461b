package it.quatalia.gsark.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.Nullable;

import it.quatalia.gsark.gsArk;

@SuppressWarnings({"JavadocLinkAsPlainText", "JavadocBlankLines"})
public abstract class ColorUtils {

    /**
     * Get color from resource reference id.
     *
     * @param id Color reference resource id
     * @return Color if it exists else <code>null</code>.
     */
    @Nullable
    public static Integer getFromResources(
            final Integer id
    ) {
        // Resolves the color through the gsArk application context.
        return getFromResources(gsArk.getContext(), id);
    }

    /**
     * Get color from resource reference id.
     *
     * @param ctx {@link Context} to use for retrieve color.
     * @param id Color reference resource id
     * @return Color if it exists else <code>null</code>.
     */
    @Nullable
    public static Integer getFromResources(
            final Context ctx,
            final Integer id
    ) {
        return ctx != null ? getFromResources(ctx.getResources(), id) : null;
    }

    /**
     * Get color from resource reference id.
     *
     * @param resources {@link Resources} to use for retrieve color.
     * @param id Color reference resource id
     * @return Color if it exists else <code>null</code>.
     */
    @Nullable
    public static Integer getFromResources(
            final Resources resources,
            final Integer id
    ) {
        if (resources == null || id == null) {
            return null;
        }

        //try to retrieve color from resources
        Integer _out = null;

        try {
            //retrieve color data from resources
            //noinspection deprecated
            _out = resources.getColor(id);
        } catch (Exception ignored) {
            //ignored
        }

        return _out;
    }

    /**
     * Calculate inverse of input color.
     * @param color Color to calculate inverse.
     * @return Color as Integer type if input color is valid else <code>null</code>.
     */
    @Nullable
    public static Integer calculateInverse(Integer color)
    {
        if (color != null)
        {
            // Alpha is dropped because Color.rgb always returns an opaque color. For example,
            // half-transparent red 0x80FF0000 becomes opaque cyan 0xFFFF... with red 0, green 255,
            // blue 255.
            return Color.rgb(
                    255 - Color.red(color),
                    255 - Color.green(color),
                    255 - Color.blue(color)
            );
        }

        return null;
    }
}
