package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point1DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

/**
 * Static helpers for point models. isEmpty treats null and a point whose coordinates are all zero
 * the same way, so a real point at the origin also counts as empty.
 */
public abstract class PointGmtUtils {
    /** Verifica se il punto è di default */
    public static boolean isEmpty(Point1DGmtModel point) {
        // ritorna
        return point == null || (point.getX() == 0);
    }
    /** Verifica se il punto è di default */
    public static boolean isEmpty(Point2DGmtModel point) {
        // ritorna
        return point == null || (point.getX() == 0 && point.getY() == 0);
    }
    /** Verifica se il punto è di default */
    public static boolean isEmpty(Point3DGmtModel point) {
        // ritorna
        return point == null || (point.getX() == 0 &&
                point.getY() == 0 &&
                point.getZ() == 0);
    }

    /*
      Ritorna -1 se il riferimento è più vicino al primo punto rispetto al secondo, altrimenti 1.
     * Ritorna null se uno degli input è null
     */
    public static Integer findClosest(Point2DGmtModel reference, Point2DGmtModel first, Point2DGmtModel second) {
        // recupera varie distanze
        Double distanceRef01 = null;
        // Both distances are measured from first: first to reference, and first to second. A null
        // input returns null before any distance is computed.
        Double distanceRef02 = null;
        // controllo
        if(first == null || reference == null || second == null)
            return null;
        else {
            // recupera varie distanze
            distanceRef01 = first.calcDistanceFromPoint(reference);
            // Only a strictly smaller first distance gives -1. A tie gives 1.
            distanceRef02 = first.calcDistanceFromPoint(second);
            // ritorna
            return (distanceRef01 < distanceRef02) ? -1 : 1;
        }
    }
}
