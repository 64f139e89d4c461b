/*
 * Adapts BMeasureModel items into BMeasureViewHolder rows on top of ARVAdapter, using the book
 * measure row layout. It sets no sort comparator and no hash key. Whether an item is whole depends
 * on its points, type and IDs.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Measures;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Measures.BMeasureViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BMeasuresRVAdapter extends ARVAdapter<BMeasureModel, BMeasureViewHolder> {

    //region Constants
    public final static Integer layoutId = R.layout.recycler_view__item__book__measure;
    public final static Class<BMeasureViewHolder> viewHolderClass = BMeasureViewHolder.class;
    public final static Class<BMeasureModel> modelClass = BMeasureModel.class;
    //endregion

    public BMeasuresRVAdapter(BMeasureModel[] data) {
        super(BMeasuresRVAdapter.viewHolderClass, BMeasuresRVAdapter.modelClass, BMeasuresRVAdapter.layoutId, data);
    }

    @Override
    public void onInvalidate() {

    }

    @Override
    public boolean isItemWhole(BMeasureModel item) {
        // A measure is whole only with at least one point, a known type, and both a positive
        // transient ID and a positive stored ID. For example, a measure with three points but type
        // UNKNOWN is rejected.
        return item != null &&
                item.getPointsSize() > 0 &&
                item.getType() != BMeasureModel.EType.UNKNOWN &&
                item.getTransientID() > 0 &&
                item.getID() > 0;
    }

    @Override
    public Comparator<BMeasureModel> sortItemComparator() {
        return null;
    }

    @Nullable
    @Override
    public String onItemHashKeyCalculation(@NonNull BMeasureModel item) {
        return null;
    }

}
