/*
 * Shows point pairs with the UNKNOWN style and no selection mode, reusing the base's binding and
 * click forwarding.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;

/**
 * Adapter per mostrare le coppie di punti di una rototraslazione.
 */
public class BRSRTPairsPointsRVAdapter extends ABRSRTPairsPointsRVAdapter {

    /**
     * Passing UNKNOWN gives the same stored style that passing null would.
     */
    public BRSRTPairsPointsRVAdapter(BRSRTPairPointModel[] data) {
         super(data, BRSRTPairPointViewHolder.EStyle.UNKNOWN);
    }

}
