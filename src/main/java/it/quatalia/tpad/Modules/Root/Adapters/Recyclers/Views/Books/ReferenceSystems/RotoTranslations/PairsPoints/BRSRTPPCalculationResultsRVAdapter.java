/*
 * Pair point adapter that always renders its rows in the CALCULATION_RESULT style, for showing
 * computed results of the pairs.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;

public class BRSRTPPCalculationResultsRVAdapter extends ABRSRTPairsPointsRVAdapter {

    //region Constructors
    public BRSRTPPCalculationResultsRVAdapter(BRSRTPairPointModel[] data) {
        super(data, BRSRTPairPointViewHolder.EStyle.CALCULATION_RESULT);
    }
    //endregion

}
