package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Topographics.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point2DTpgModel;

public abstract class PointTpgUtils {
    /*
      Ritorna -1 se il riferimento è più vicino al primo punto rispetto al secondo, altrimenti 1.
     * Ritorna null se uno degli input è null
     */
    public static Integer findClosest(Point2DTpgModel reference, Point2DTpgModel first, Point2DTpgModel second) {
        // recupera varie distanze
        Double distanceRef01 = null;
        Double distanceRef02 = null;
        // controllo
        if(first == null || reference == null || second == null)
            return null;
        else {
            // recupera varie distanze
            distanceRef01 = first.calcDistanceFromPoint(reference);
            // Same rule as the geometric version for topographic points. Both distances are taken
            // from first, a tie returns 1, and any null input returns null.
            distanceRef02 = first.calcDistanceFromPoint(second);
            // ritorna
            return (distanceRef01 < distanceRef02) ? -1 : 1;
        }
    }
}
