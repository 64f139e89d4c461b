package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Topographics.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;

public abstract class TopographicUtils {

    /**
     * Calcola la distanza tra due punti
     * @param p1 primo punto
     * @param p2 secondo punto
     * @return distanza calcolata, 0 se un punto manca
     */
    public static double calcDistanceUsingPitagora(PointTpgModel p1, PointTpgModel p2) {
        if (p1 == null || p2 == null) {
            // A missing point gives 0, the same result as two coincident points.
            return 0;
        }
        // The distance is measured between the cartesian forms of both points.
        return GeometricUtils.calcDistanceUsingPitagora(p1.getCartesianPoint(),
                p2.getCartesianPoint());
    }

}
