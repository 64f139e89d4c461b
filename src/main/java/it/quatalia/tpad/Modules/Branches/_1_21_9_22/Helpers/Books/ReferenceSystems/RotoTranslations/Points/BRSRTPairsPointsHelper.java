/*
 * Pairs each point-pair model with the difference point at the same index in a baricentric
 * roto-translation result and produces completed copies. The input array is not filled in place: a
 * new array of equal length is returned, holding null wherever a pair could not be matched or
 * converted.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public abstract class BRSRTPairsPointsHelper {

    public static BRSRTPairPointModel[] applyDifferences2Points(BRSRTPairPointModel[] points, RSRTBaricentricResultModel rTBaricentricResult) {

        // Check
        if (points == null) {
            // Null input gives null, while an empty array or a missing result gives back the very
            // same array unchanged.
            return null;
        } else if (points.length < 1 || rTBaricentricResult == null) {
            return points;
        }

        // Vars
        Point3DGmtModel[] differenceActualPoints;
        BRSRTPairPointModel[] pointsReal;

        // Init
        differenceActualPoints = rTBaricentricResult.getDifferencesPoints();
        // Without difference points there is nothing to apply, so the original array is returned
        // rather than a copy.
        if (differenceActualPoints == null || differenceActualPoints.length < 1) {
            return points;
        }
        pointsReal = new BRSRTPairPointModel[points.length];


        for (final AtomicInteger i = new AtomicInteger(0); i.get() < points.length; i.incrementAndGet()) {

            // Vars
            BRSRTPairPointModel pointModel;
            BRSRTPairPointModel pointRealModel;
            Point3DGmtModel differencePoint;

            // Init
            pointModel = points[i.get()];
            // A null pair, an ID below 1, or no difference point at the same index leaves a null
            // slot in the result.
            if (pointModel == null || pointModel.getID() < 1 || !ArrayUtils.isValidIndex(differenceActualPoints, i.get())) {
                continue;
            }
            differencePoint = differenceActualPoints[i.get()];
            if (differencePoint == null) {
                continue;
            }


            // The converted copy is stored before its null check, so a failed conversion also
            // leaves null in this slot.
            pointsReal[i.get()] = pointRealModel = pointModel.toBRSRTPairPointModel();
            if (pointRealModel == null) {
                continue;
            }
            pointRealModel.setStatus(BRSRTPairPointModel.EStatus.COMPLETED);


            // The entry's difference against the copy's difference cartesian point is handed to
            // PointAssigner along with the entry, and Z is then set from the entry's Z as read
            // after that call.
            PointAssigner.assign(differencePoint, GeometryUtils.difference(differencePoint, pointRealModel.getDifferenceCartesianPoint())).setZ(differencePoint.getZ());

        }

        return pointsReal;
    }

}
