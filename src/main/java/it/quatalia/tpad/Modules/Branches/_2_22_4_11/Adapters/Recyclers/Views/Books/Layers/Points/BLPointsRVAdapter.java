package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;

/**
 * Adapter per mostrare i punti appartenenti ad un layer.
 */
public class BLPointsRVAdapter extends ABLPointsRVAdapter {

    /**
     * Same binding and click handling as the base, using the non-selectable point layout.
     */
    public BLPointsRVAdapter(BLPointModel[] data) {
         super(data, R.layout._2_22_4_11__recycler_view__item__book__layer__point);
    }
}
