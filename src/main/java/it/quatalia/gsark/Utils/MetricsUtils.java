/*
 * Formats a distance in meters as kilometers and meters, meters and centimeters, or centimeters
 * alone, depending on its size.
 */
package it.quatalia.gsark.Utils;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

public abstract class MetricsUtils
{
    @Nullable
    public static String parse(Double distanceInMeters)
    {
        if (distanceInMeters == null)
            return null;

        int fullMeters = IntegerUtils.parseToNotNullable(distanceInMeters);
        double fullKm = distanceInMeters / 1000;
        // The fraction of a meter times 100 gives the centimeters; abs keeps them non-negative for
        // negative input.
        double pureMillimeters = Math.abs(distanceInMeters - fullMeters) * 100;

        int km = IntegerUtils.parseToNotNullable(fullKm);
        int cm = IntegerUtils.parseToNotNullable(pureMillimeters);
        int meters = IntegerUtils.parseToNotNullable(distanceInMeters - km * 1000.0);

        String distance = null;
        // Assuming parseToNotNullable drops the fraction, 1500.25 gives km 1 and meters 500, hence
        // "1km500m" with the centimeters left out, while 2.5 gives "2m50cm" and 0.3 gives "30cm".
        if (km > 0)
            distance = km + "km" + meters + "m";
        else if (meters > 0)
            distance = meters + "m" + cm + "cm";
        else
            distance = cm + "cm";

        return distance;
    }
}
