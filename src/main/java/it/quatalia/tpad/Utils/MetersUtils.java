/*
 * Converts feet or inches to meters with the exact international factors. A null input passes
 * through as null instead of throwing.
 */
package it.quatalia.tpad.Utils;

import androidx.annotation.Nullable;

public abstract class MetersUtils
{
    public static final float METERS_PER_FOOT = 0.3048f;
    public static final float METERS_PER_INCH = 0.0254f;

    @Nullable
    public static Float fromFeet(@Nullable Float feet)
    {
        // e.g. 10 feet gives 3.048 meters.
        return feet != null ? feet * METERS_PER_FOOT : null;
    }

    @Nullable
    public static Float fromInches(@Nullable Float inches)
    {
        return inches != null ? inches * METERS_PER_INCH : null;
    }
}
