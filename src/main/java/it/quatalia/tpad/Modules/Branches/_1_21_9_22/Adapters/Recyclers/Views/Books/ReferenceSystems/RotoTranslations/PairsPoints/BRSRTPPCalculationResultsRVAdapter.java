/*
 * Pair-point list shown with the CALCULATION_RESULT holder style and UNKNOWN selection. Binding,
 * click forwarding and the completeness check come from the shared base adapter.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;

public class BRSRTPPCalculationResultsRVAdapter extends ABRSRTPairsPointsRVAdapter {
    public BRSRTPPCalculationResultsRVAdapter(BRSRTPairPointModel[] items) {
        super(items, BRSRTPairPointViewHolder.EStyle.CALCULATION_RESULT);
    }
}
