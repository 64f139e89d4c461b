/*
 * Binds measure models to recycler rows with a fixed layout, loading each model into its holder;
 * no click or check events are attached, and invalidation does nothing.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Measures;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Measures.BMeasureViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

/**
 * Adapter per mostrare le misure.
 */
public class BMeasuresRVAdapter extends ARVAdapter<BMeasureModel, BMeasureViewHolder> {

    private static final Class<BMeasureViewHolder> viewHolderClass = BMeasureViewHolder.class;
    private static final Class<BMeasureModel> modelClass = BMeasureModel.class;
    private static final Integer itemLayoutId = R.layout._2_22_4_11__recycler_view__item__book__measure;

    public BMeasuresRVAdapter(BMeasureModel[] data) {
         super(viewHolderClass, modelClass, itemLayoutId, data);
    }

    /**
     * A measure is whole only when it is non-null, has at least one point, has a type other than
     * UNKNOWN, and has positive transient and persistent IDs; a measure with zero points fails
     * even when both IDs are set.
     */
    @Override
    protected boolean isItemWhole(BMeasureModel item) {
        return item != null &&
                item.getPointsSize() > 0 &&
                item.getType() != BMeasureModel.EType.UNKNOWN &&
                item.getTransientID() > 0 &&
                item.getID() > 0;
    }

    @Override
    protected Comparator<BMeasureModel> sortItemComparator() {
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull final BMeasureViewHolder holder, int position) {
        final BMeasureModel item = getItem(position);
        holder.shallowLoadFromModel(item);

    }

    @Override
    protected void onInvalidate() {

    }
}
