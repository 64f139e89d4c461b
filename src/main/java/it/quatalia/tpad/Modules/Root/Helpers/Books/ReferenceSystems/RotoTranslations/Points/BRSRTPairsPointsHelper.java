/*
 * Applies the per-point differences of a baricentric roto-translation result to an array of pair
 * points and returns a new array of clones. The two arrays are matched by position, so difference
 * i goes with model i. A null model array gives null. An empty model array, a missing result or
 * missing difference points give back the input array unchanged.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

public abstract class BRSRTPairsPointsHelper {

    public static BRSRTPairPointModel[] applyDifferences2Points(BRSRTPairPointModel[] models, RSRTBaricentricResultModel baricentricResultModel) {
        if (models == null) {
            return null;
        }

        // An empty array comes back as the same instance, not as a copy.
        if (models.length < 1 || baricentricResultModel == null) {
            return models;
        }

        PointGmtModel[] differencesPoints = baricentricResultModel.getDifferencesPoints();

        if (differencesPoints == null || differencesPoints.length < 1) {
            return models;
        }

        // Each slot that the loop skips stays null, so the result is as long as the input but can
        // contain nulls where the input had models.
        BRSRTPairPointModel[] ret = new BRSRTPairPointModel[models.length];
        for (int i=0; i<models.length; i++) {
            BRSRTPairPointModel current = models[i];

            // A null model, an ID below 1, or an index past the end of the differences skips that
            // slot; for example, 3 models with 2 differences leave slot 2 null.
            if (current == null || current.getID() < 1 || !ArrayUtils.isValidIndex(differencesPoints, i)) {
                continue;
            }

            PointGmtModel differencePoint = differencesPoints[i];

            if (differencePoint == null) {
                continue;
            }

            // The slot gets the clone before the null check, so a null clone also leaves a null
            // slot.
            BRSRTPairPointModel clone = current.toBRSRTPairPointModel();
            ret[i] = clone;

            if (clone == null) {
                continue;
            }

            // Status and coordinates are changed on the clone only, and the input model is left
            // untouched.
            clone.setStatus(BRSRTPairPointModel.EStatus.COMPLETED);
            PointGmtModel differenceCartesianPoint = clone.getDifferenceCartesianPoint();

            // Passes the difference point and the clone's difference Cartesian point through
            // PointAligner and PointCoordinateCopier, then sets Z on the returned point to the
            // difference point's Z.
            PointCoordinateCopier.copy(differencePoint, PointAligner.align(differencePoint, differenceCartesianPoint)).setZ(differencePoint.getZ());
        }

        return ret;
    }

}
