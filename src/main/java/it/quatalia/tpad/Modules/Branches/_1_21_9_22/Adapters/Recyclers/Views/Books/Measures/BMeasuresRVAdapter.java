/*
 * Shows measure models in a recycler list with a fixed layout, holder and model class. Binding
 * only asks the holder to load the model at that position; no click or check handlers are
 * attached.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Measures;

import androidx.annotation.NonNull;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Measures.BMeasureViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BMeasuresRVAdapter extends ARVAdapter<BMeasureModel, BMeasureViewHolder> {
    public static final Integer layoutId = R.layout._1_21_9_22__recycler_view__item__book__measure;
    public static final Class<BMeasureViewHolder> viewHolderClass = BMeasureViewHolder.class;
    public static final Class<BMeasureModel> modelClass = BMeasureModel.class;

    /**
     * A measure is whole only with at least one point, a known type, and positive transient and
     * persistent IDs. For example, two points with type UNKNOWN fail.
     */
    @Override
    public boolean isItemWhole(BMeasureModel value) {
        if (value == null)
            return false;

        if (value.getPointsSize() <= 0)
            return false;
        if (value.getType() == BMeasureModel.EType.UNKNOWN)
            return false;

        if (value.getTransientID() <= 0)
            return false;
        if (value.getID() <= 0)
            return false;

        return true;
    }

    @Override
    public void onInvalidate() {

    }

    @Override
    public Comparator<BMeasureModel> sortItemComparator() {
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull BMeasureViewHolder holder, int position) {
        // Unlike the point adapters, this does not call the base onBindViewHolder.
        BMeasureModel lastModel = getItem(position);
        holder.shallowLoadFromModel(lastModel);
    }


    public BMeasuresRVAdapter(BMeasureModel[] items) {
        super(viewHolderClass, modelClass, layoutId, items);
    }
}
