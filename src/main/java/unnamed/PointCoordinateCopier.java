package unnamed;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

/** Copies the Y of the source into the destination and returns the destination. */
public final class PointCoordinateCopier {
    private PointCoordinateCopier() {}

    public static PointGmtModel copy(PointGmtModel source, PointGmtModel destination) {
        return destination.setY(source.getY());
    }
}
