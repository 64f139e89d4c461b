/*
 * Color helpers that invert a color's RGB channels and find the nearest entry in the palette
 * loaded by ColorsController using squared RGB distance. They also read a palette entry by index
 * and resolve color resource IDs through a Context or Resources. Each helper returns null on null
 * input, and the resource helpers also return null on failure.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;

public abstract class ColorController {

    @Nullable
    public static Integer calcInverse(Integer color) {
        // Example: rgb(10, 200, 255) inverts to rgb(245, 55, 0). Color.rgb builds an opaque
        // result, so the input's alpha is not kept.
        return color != null
                ? Color.rgb(0xff - Color.red(color), 0xff - Color.green(color), 0xff - Color.blue(color))
                : null;
    }

    @Nullable
    public static Integer findClosestIndex(Integer color) {

        if(color == null) return null;

        Integer[] colors = ColorsController.get();

        if (colors == null || colors.length < 1) return null;

        int red = Color.red(color),
                green = Color.green(color),
                blue = Color.blue(color);

        // md starts at the largest possible squared RGB distance (3 * 255^2)
        Integer i, me, mi = -1, md = 195075;
        for (i = 0; i < colors.length; i++) {
            if (colors[i] == null) continue;

            int cr = Color.red(colors[i]),
                    cg = Color.green(colors[i]),
                    cb = Color.blue(colors[i]);

            // Example: a target of (10, 20, 30) against a palette entry of (13, 16, 30) gives 9 +
            // 16 + 0 = 25.
            me = IntegerUtils.parseToNotNullable(Math.pow(red - cr, 2) + Math.pow(green - cg, 2) + Math.pow(blue - cb, 2));

            // An exact match cannot be beaten, so the search stops there.
            if (me == 0) {
                mi = i;
                break;
            }

            // The first colour is always taken, even at the largest distance; the strict
            // comparison keeps the earlier index when two distances are equal.
            if (mi == -1 || me < md) {
                md = me;
                mi = i;
            }
        }

        // Null is returned when the palette holds only null entries, because mi then stays at -1.
        return mi > -1 ? mi : null;
    }

    @Nullable
    public static Integer getFromResources(Integer resourcesColor) {
        return getFromResources(Application.getContext(), resourcesColor);
    }

    @Nullable
    public static Integer getUsingIndex(Integer index) {
        if(index == null || index < 0) return null;
        Integer[] colors = ColorsController.get();
        // An index past the end of the palette gives null instead of throwing.
        return colors != null && colors.length >= 1 && ArrayUtils.isValidIndex(colors, index)
                ? colors[index]
                : null;
    }

    @Nullable
    public static Integer getFromResources(Context context, Integer resourcesColor) {
        return context != null
                ? getFromResources(context.getResources(), resourcesColor)
                : null;
    }

    @Nullable
    public static Integer getFromResources(Resources resources, Integer resourcesColor) {
        try {
            // Any exception from the lookup, such as an unknown resource ID, is turned into null.
            return resources != null && resourcesColor != null
                    ? resources.getColor(resourcesColor)
                    : null;
        } catch (Exception e) {
            return null;
        }
    }
}
