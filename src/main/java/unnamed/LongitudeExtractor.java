/*
 * Works like the latitude extractor but reads the longitude, and getLongitude delegates to
 * extract. A null point or longitude throws NullPointerException.
 */
package unnamed;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;

/** The point's longitude in decimal degrees. */
public final class LongitudeExtractor {
    private LongitudeExtractor() {}

    public static double extract(PointGgrModel point) {
        return point.getLongitude().toDDAngle().getDecimalDegrees();
    }

    public static double getLongitude(PointGgrModel point) {
        return extract(point);
    }
}
