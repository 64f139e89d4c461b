/*
 * Pair point adapter that renders rows in the UNKNOWN style. It can be built with initial data or
 * empty.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;

public class BRSRTPairsPointsRVAdapter extends ABRSRTPairsPointsRVAdapter {

    //region Constructors
    public BRSRTPairsPointsRVAdapter(BRSRTPairPointModel[] data) {
        super(data, BRSRTPairPointViewHolder.EStyle.UNKNOWN);
    }

    public BRSRTPairsPointsRVAdapter() {
        // The cast selects the array constructor, so the adapter starts with null data and UNKNOWN
        // style.
        this((BRSRTPairPointModel[]) null);
    }
    //endregion

}
