/*
 * Binds layer point models to recycler rows and forwards row clicks to one listener as the tapped
 * point's model. Subclasses pass the row layout id, and this class fixes the holder and model
 * classes given to ARVAdapter. Each bind loads the model into the holder and replaces the holder's
 * click event. The new click event reads onItemClickEvent only when a click happens, so
 * setOnItemClickEvent may be called before or after rows are bound.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Layers.Points;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Layers.Points.BLPointViewHolder;

import java.util.Comparator;

/**
 * Adapter per mostrare i punti appartenenti ad un layer.
 */
public abstract class ABLPointsRVAdapter extends ARVAdapter<BLPointModel, BLPointViewHolder> {

    private static final Class<BLPointViewHolder> viewHolderClass = BLPointViewHolder.class;
    private static final Class<BLPointModel> modelClass = BLPointModel.class;

    /**
     * Permette di gestire il click
     */
    private AEventTModel<BLPointModel> onItemClickEvent;

    public ABLPointsRVAdapter(BLPointModel[] models, Integer itemLayoutId) {
        super(viewHolderClass, modelClass, itemLayoutId, models);
    }

    /**
     * A point counts as whole only when it is non-null, its name has a non-whitespace character
     * and its transient ID is positive; a name of "  " or a transient ID of 0 fails.
     */
    @Override
    protected boolean isItemWhole(BLPointModel item) {
        return item != null &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName()) &&
                item.getTransientID() > 0;
    }

    @Override
    protected Comparator<BLPointModel> sortItemComparator() {
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull final BLPointViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final BLPointModel item = getItem(position);
        holder.shallowLoadFromModel(item);

        holder.setOnClickEvent(null);
        holder.setOnClickEvent(new AEventTModel<BLPointViewHolder>() {
            @Override
            public boolean dispatch(BLPointViewHolder data) {
                if (data == null)
                    return false;
                // Returns false only for a null holder; a click with no listener set still returns
                // true.
                if (onItemClickEvent != null)
                    onItemClickEvent.dispatch(data.asModel());
                return true;
            }
        });

    }

    @Override
    protected void onInvalidate() {

    }

    /**
     * Returns this adapter so calls can be chained; passing null stops click forwarding.
     */
    public ABLPointsRVAdapter setOnItemClickEvent(AEventTModel<BLPointModel> onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
        return this;
    }
}
