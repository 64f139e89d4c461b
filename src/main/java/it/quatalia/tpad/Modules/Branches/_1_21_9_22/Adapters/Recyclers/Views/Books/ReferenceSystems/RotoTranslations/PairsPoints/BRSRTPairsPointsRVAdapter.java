/*
 * Pair-point list with the UNKNOWN holder style and UNKNOWN selection. Binding, click forwarding
 * and completeness rules all come from the shared base adapter.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;

public class BRSRTPairsPointsRVAdapter extends ABRSRTPairsPointsRVAdapter {
    public BRSRTPairsPointsRVAdapter(BRSRTPairPointModel[] items) {
        super(items, BRSRTPairPointViewHolder.EStyle.UNKNOWN);
    }
}
