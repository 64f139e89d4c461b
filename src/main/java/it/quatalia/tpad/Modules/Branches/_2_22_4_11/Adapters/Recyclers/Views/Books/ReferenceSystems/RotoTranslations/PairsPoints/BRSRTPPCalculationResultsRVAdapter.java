/*
 * Shows point pairs with the CALCULATION_RESULT style and the base's click forwarding, passing no
 * selection mode, so the base stores UNKNOWN.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;

/**
 * Adapter per mostrare le coppie di punti come risultati di calcolo.
 */
public class BRSRTPPCalculationResultsRVAdapter extends ABRSRTPairsPointsRVAdapter {

    /**
     * Only the style distinguishes this adapter from the other pair adapters.
     */
    public BRSRTPPCalculationResultsRVAdapter(BRSRTPairPointModel[] data) {
        super(data, BRSRTPairPointViewHolder.EStyle.CALCULATION_RESULT);
    }

}
