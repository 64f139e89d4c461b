/*
 * Checks that a geographic point is non-null, not exactly at latitude 0 and longitude 0, and
 * inside the inclusive ranges -90 to 90 and -180 to 180.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geographics.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGgrModel;

import unnamed.LatitudeUtils;
import unnamed.LongitudeUtils;

public abstract class PointGgrUtils {
    public static boolean isValid(PointGgrModel point) {
        boolean r = false;
        if(point == null) {
            return r;
        }

        double latitudeY = LatitudeUtils.getLatitude(point);
        double longitudeX = LongitudeUtils.getLongitude(point);

        // Only the exact origin is rejected, so (0, 12.5) passes this check.
        if(latitudeY != 0 || longitudeX != 0) {
            if( latitudeY >= -90 && latitudeY <= 90 &&
                longitudeX >= -180 && longitudeX <= 180) {
                r = true;
            }
        }

        return r;
    }
}
