package unnamed;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

/** Copies the X of the source into the destination and returns the destination. */
public final class PointCopyHelper {
    private PointCopyHelper() {}

    public static PointGmtModel copyX(PointGmtModel source, PointGmtModel destination) {
        return PointAligner.align(source, destination);
    }
}
