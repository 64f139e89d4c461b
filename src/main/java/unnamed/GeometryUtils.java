package unnamed;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

/** Copies the X of the source into the destination and returns the destination. */
public final class GeometryUtils {
    private GeometryUtils() {}

    public static PointGmtModel copyInto(PointGmtModel source, PointGmtModel destination) {
        return PointAligner2.align(source, destination);
    }
}
