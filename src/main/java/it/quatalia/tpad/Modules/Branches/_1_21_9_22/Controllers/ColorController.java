package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;

public abstract class ColorController {

    /**
     * Calculate the inverse color of a color using standard rgb
     * 255 formula (NULL if is not possible)
     *
     * @param nColor Integer
     * @return Integer | null
     */
    @Nullable
    public static Integer calcInverse(Integer nColor) {
        // Each channel is mirrored around 255, e.g. (10, 200, 255) becomes (245, 55, 0). Color.rgb
        // makes the result opaque, so alpha is not kept.
        return nColor != null ? Color.rgb(
                255 - Color.red(nColor),
                255 - Color.green(nColor),
                255 - Color.blue(nColor)) : null;
    }

    /**
     * Perform a search to find the index of the closest color
     * of an array of standard colors of the application, any
     * returning value is NULL
     *
     * @param nColor Integer
     * @return Integer | null
     */
    @Nullable
    public static Integer findClosestIndex(Integer nColor) {
        if (nColor == null) return null;
        final Integer aColors[] = ColorsController.get();
        if (aColors == null || aColors.length < 1) return null;
        final int nR0 = Color.red(nColor);
        final int nG0 = Color.green(nColor);
        final int nB0 = Color.blue(nColor);
        int nR, nG, nB, nDistanceSquared;
        // Maximum squared RGB distance (3 * 255^2)
        int nColorDistance = 195075;
        int nInternalIndex = -1;
        // The scan covers every palette entry, starting at index 0.
        for (int i = 0; i < aColors.length; i++) {
            if (aColors[i] == null)
                continue;
            nR = Color.red(aColors[i]);
            nG = Color.green(aColors[i]);
            nB = Color.blue(aColors[i]);
            // Squared RGB distance. Only the order matters, so no square root is taken. For
            // example, (0,0,0) against (3,4,0) gives 25.
            nDistanceSquared = IntegerUtils.parseToNotNullable(Math.pow(nR0 - nR, 2) + Math.pow(nG0 - nG, 2) + Math.pow(nB0 - nB, 2));
            // An exact match returns at once. Otherwise the first colour is always taken, even at
            // the largest distance, and the strict comparison keeps the earliest index on ties.
            if (nDistanceSquared == 0) return i;
            if (nInternalIndex == -1 || nDistanceSquared < nColorDistance) {
                nInternalIndex = i;
                nColorDistance = nDistanceSquared;
            }
        }
        // -1 becomes null when the palette holds no colour.
        return nInternalIndex > -1 ? nInternalIndex : null;
    }

    /**
     * Collect a color value frm a given resource ID
     *
     * @param nResourceID Integer
     * @return Integer | null
     */
    @Nullable
    public static Integer getFromResources(Integer nResourceID) {
        return getFromResources(Application.getContext(), nResourceID);
    }

    /**
     * Collect a standard or custom defined color using index
     *
     * @param nIndex Integer
     * @return Integer | null
     */
    @Nullable
    public static Integer getUsingIndex(Integer nIndex) {
        // Negative or null indices are rejected before the palette is loaded.
        if (nIndex == null || nIndex < 0)
            return null;
        final Integer[] aColors = ColorsController.get();
        if (aColors == null || aColors.length < 1 || !ArrayUtils.isValidIndex(aColors, nIndex))
            return null;
        return aColors[nIndex];
    }

    /**
     * Collect a color value frm a given resource ID, using
     * a specific Context (Activity)
     *
     * @param context    Context
     * @param nResourceID Integer
     * @return Integer | null
     */
    @Nullable
    public static Integer getFromResources(Context context, Integer nResourceID) {
        if (context != null)
            return getFromResources(context.getResources(), nResourceID);
        return null;
    }

    /**
     * Collect a color value from a given resource ID, using
     * directly a resources object
     *
     * @param oResources Resources
     * @param nResourceID Integer
     * @return Integer | null
     */
    @Nullable
    public static Integer getFromResources(Resources oResources, Integer nResourceID) {
        if (oResources == null || nResourceID == null) return null;
        try {
            // Any lookup failure, such as an unknown resource ID, yields null instead of an
            // exception.
            return oResources.getColor(nResourceID);
        } catch (Exception ex) {
            return null;
        }
    }
}
