/*
 * Converts the point's latitude angle to a decimal-degree angle model and reads its value; the two
 * aliases delegate to extract. A null point or latitude throws NullPointerException.
 */
package unnamed;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGgrModel;

/** The point's latitude in decimal degrees. */
public final class LatitudeExtractor {
    private LatitudeExtractor() {}

    public static double extract(PointGgrModel point) {
        return point.getLatitude().toDDAngle().getDecimalDegrees();
    }

    public static double getLatitude(PointGgrModel point) {
        return extract(point);
    }

    public static double getLatitudeDecimalDegrees(PointGgrModel point) {
        return extract(point);
    }
}
