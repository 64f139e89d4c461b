package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

public abstract class PointGmtUtils {

    /**
     * Verifica se il punto è vuoto per entrambe le coordinate
     * @param point punto da verificare
     * @return true se vuoto false altrimenti
     */
    public static boolean isEmpty(PointGmtModel point) {
        // A point at exactly (0, 0) is empty just like null, so a real point at the origin also
        // counts as empty.
        return point == null || (point.getX() == 0 && point.getY() == 0);
    }

    /**
     * Ricerca quale dei due punti è più vicino all'origine
     * @param origin origine
     * @return -1 se point è più vicino di second, 1 altrimenti, null se un punto manca
     */
    public static Integer findClosest(PointGmtModel point, PointGmtModel origin, PointGmtModel second) {
        if (origin == null || point == null || second == null) {
            return null;
        }
        // Equal distances return 1, so on a tie second is treated as the closer point.
        return origin.calcDistanceFromPoint(point) < origin.calcDistanceFromPoint(second) ? -1 : 1;
    }

}
