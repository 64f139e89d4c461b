package unnamed;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

/** Copies the X of the source into the destination and returns the destination. */
public final class PointAligner {
    private PointAligner() {}

    public static PointGmtModel align(PointGmtModel source, PointGmtModel destination) {
        return destination.setX(source.getX());
    }

    public static PointGmtModel alignWithY(PointGmtModel source, PointGmtModel destination) {
        return align(source, destination);
    }

    public static PointGmtModel copyX(PointGmtModel source, PointGmtModel destination) {
        return align(source, destination);
    }
}
