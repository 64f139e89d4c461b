/*
 * Decides whether a geographic point has usable coordinates.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geographics.Points;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;

import unnamed.LatitudeExtractor;
import unnamed.LongitudeExtractor;

public abstract class PointGgrUtils {

    public static boolean isValid(PointGgrModel point) {
        if (point == null)
            return false;

        double latitude = LatitudeExtractor.getLatitude(point), longitude = LongitudeExtractor.getLongitude(point);

        // Rejects exactly (0, 0), latitudes outside [-90, 90] and longitudes outside [-180, 180],
        // so (0, 10) passes and (91, 0) fails; NaN fails the range comparisons and is rejected.
        return (latitude != 0 || longitude != 0) && (latitude >= -90 && latitude <= 90) && (longitude >= -180 && longitude <= 180);
    }

}
