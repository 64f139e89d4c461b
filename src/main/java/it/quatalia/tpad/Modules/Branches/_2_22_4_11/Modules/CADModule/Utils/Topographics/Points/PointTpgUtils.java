package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Topographics.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;

public abstract class PointTpgUtils {

    /**
     * Ricerca quale dei due punti è più vicino all'origine
     * @param origin origine
     * @return -1 se point è più vicino di second, 1 altrimenti, null se un punto manca
     */
    public static Integer findClosest(PointTpgModel point, PointTpgModel origin, PointTpgModel second) {
        if (origin == null || point == null || second == null) {
            return null;
        }
        // Ties return 1, so when both points are equally far from origin, second is treated as
        // closer.
        return origin.calcDistanceFromPoint(point) < origin.calcDistanceFromPoint(second) ? -1 : 1;
    }

}
