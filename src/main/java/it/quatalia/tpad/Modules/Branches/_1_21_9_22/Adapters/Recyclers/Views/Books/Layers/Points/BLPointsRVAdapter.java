/*
 * Plain point list using the non-selectable row layout, with the shared binding, click forwarding
 * and completeness check.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;

public class BLPointsRVAdapter extends ABLPointsRVAdapter {
    public BLPointsRVAdapter(BLPointModel[] items) {
        super(items, R.layout._1_21_9_22__recycler_view__item__book__layer__point);
    }
}
