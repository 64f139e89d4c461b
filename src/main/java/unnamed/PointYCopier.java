package unnamed;

import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

/** Copies the Y of the source into the destination and returns the destination. */
public final class PointYCopier {
    private PointYCopier() {}

    public static PointGmtModel copyY(PointGmtModel source, PointGmtModel destination) {
        return PointCoordinateCopier.copy(source, destination);
    }
}
