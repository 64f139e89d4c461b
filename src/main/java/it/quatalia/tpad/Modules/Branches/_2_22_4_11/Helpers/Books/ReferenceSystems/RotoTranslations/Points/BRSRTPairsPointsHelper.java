/*
 * Builds a new array of pair points, matching each pair to the baricentric result's difference
 * point at the same index. Each matched pair is converted with toBRSRTPairPointModel and marked
 * COMPLETED. The difference point is then run through PointAligner and PointBlender, and the
 * result gets the difference point's Z. Slots that cannot be matched stay null in the returned
 * array.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.ReferenceSystems.RotoTranslations.Points;

import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Models.ReferenceSystems.RotoTranslations.RSRTBaricentricResultModel;

import unnamed.PointAligner;
import unnamed.PointBlender;

public abstract class BRSRTPairsPointsHelper {

    public static BRSRTPairPointModel[] applyDifferences2Points(final BRSRTPairPointModel[] pairPointsArray, final RSRTBaricentricResultModel baricentricResultModel){
        // A null input gives null. An empty input or a missing result gives back the same array
        // object, not a copy.
        if(pairPointsArray == null){
            return null;
        } else if(pairPointsArray.length < 1 || baricentricResultModel == null){
            return pairPointsArray;
        } else {
            final PointGmtModel[] differencesPointsArray = baricentricResultModel.getDifferencesPoints();

            if(differencesPointsArray == null || differencesPointsArray.length < 1){
                return pairPointsArray;
            }

            // Same length as the input, so indices line up. For example, with three pairs and two
            // difference points, slot 2 stays null because index 2 is not valid in the
            // differences.
            final BRSRTPairPointModel[] newPointsArray = new BRSRTPairPointModel[pairPointsArray.length];

            for(int i = 0; i < pairPointsArray.length; i++){
                final BRSRTPairPointModel pairPointModel = pairPointsArray[i];

                // Pairs with an ID below 1 are skipped and left null in the new array, as are
                // pairs with no difference point at their index.
                if(pairPointModel == null || pairPointModel.getID() < 1 || !ArrayUtils.isValidIndex(differencesPointsArray, i)){
                    continue;
                }

                final PointGmtModel differencePoint = differencesPointsArray[i];

                if(differencePoint == null){
                    continue;
                }

                final BRSRTPairPointModel newPointModel = pairPointModel.toBRSRTPairPointModel();
                // The converted value is stored even when it is null. Only the status and blending
                // steps are guarded.
                newPointsArray[i] = newPointModel;

                if(newPointModel != null) {
                    newPointModel.setStatus(BRSRTPairPointModel.EStatus.COMPLETED);

                    // The object returned by blend gets its Z set to the difference point's Z,
                    // whatever blend computed for it.
                    PointBlender.blend(differencePoint, PointAligner.align(differencePoint, newPointModel.getDifferenceCartesianPoint()))
                            .setZ(differencePoint.getZ());
                }
            }

            return newPointsArray;
        }
    }
}
