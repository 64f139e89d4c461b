/*
 * Concrete point adapter that fixes the row layout to the book layer point item, and can be built
 * empty or with initial data.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Layers.Points;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.R;

public class BLPointsRVAdapter extends ABLPointsRVAdapter {

    public BLPointsRVAdapter () {
        super(R.layout.recycler_view__item__book__layer__point);
    }

    public BLPointsRVAdapter (BLPointModel[] data) {
        super(data, R.layout.recycler_view__item__book__layer__point);
    }

}
