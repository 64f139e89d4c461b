/*
 * Lists layer models in rows ordered by name without regard to case, and hands the adapter's five
 * row callbacks to every holder it binds. Callers set the callbacks through chained setters. Each
 * bind copies the current callbacks into the holder, so a callback set after rows are bound
 * reaches a row only when that row is bound again.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Layers;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Layers.BLayerViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BLayersRVAdapter extends ARVAdapter<BLayerModel, BLayerViewHolder> {

    public static final Integer itemLayoutId = R.layout._1_21_9_22__recycler_view__item__book__layer;
    public static final Class<BLayerViewHolder> viewHolderClass = BLayerViewHolder.class;
    public static final Class<BLayerModel> modelClass = BLayerModel.class;

    /**
     * Each callback receives the row's holder; the Boolean-typed ones below also carry a second
     * Boolean value.
     */
    public AEventTModel<BLayerViewHolder> editEvent;
    public AEventTModel<BLayerViewHolder> deleteEvent;

    public AEventTTModel<BLayerViewHolder, Boolean> activityEditEvent;
    public AEventTTModel<BLayerViewHolder, Boolean> visibilityEditEvent;
    public AEventTTModel<BLayerViewHolder, Boolean> lockingEditEvent;

    public BLayersRVAdapter() {
        super(viewHolderClass, modelClass, itemLayoutId);
    }

    public BLayersRVAdapter(BLayerModel[] items) {

        super(viewHolderClass, modelClass, itemLayoutId, items);
    }

    //region PUBLIC

    // ================================================================================
    // PUBLIC
    // ================================================================================

    public BLayersRVAdapter setOnItemEditEvent(AEventTModel<BLayerViewHolder> event) {
        // Returns this so the setters can be chained.
        this.editEvent = event;
        return this;
    }

    public BLayersRVAdapter setOnItemDeleteEvent(AEventTModel<BLayerViewHolder> event) {
        this.deleteEvent = event;
        return this;
    }

    public BLayersRVAdapter setOnItemActivityEditEvent(AEventTTModel<BLayerViewHolder, Boolean> event) {
        this.activityEditEvent = event;
        return this;
    }

    public BLayersRVAdapter setOnItemVisibilityEditEvent(AEventTTModel<BLayerViewHolder, Boolean> event) {
        this.visibilityEditEvent = event;
        return this;
    }

    public BLayersRVAdapter setOnItemLockingEditEvent(AEventTTModel<BLayerViewHolder, Boolean> event) {
        this.lockingEditEvent = event;
        return this;
    }

    //endregion

    //region OVERRIDE/O ASSET TYPES

    // ================================================================================
    // OVERRIDE/O ASSET TYPES
    // ================================================================================

    @Override
    public void onInvalidate() {
    }

    @Override
    public boolean isItemWhole(BLayerModel item) {
        // A layer is whole only with a non-null model, a name containing non-whitespace text and a
        // positive transient ID.
        return (item != null && !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName()) && item.getTransientID() > 0);
    }

    @Override
    public Comparator<BLayerModel> sortItemComparator() {
        return new Comparator<BLayerModel>() {
            @Override
            public int compare(BLayerModel model1, BLayerModel model2) {

                // Null models sort after all others. Names are compared upper-cased, so "b" and
                // "A" compare as "B" and "A", and layer "A" comes first.
                if (model1 == null && model2 == null)
                    return 0;
                else if (model1 == null)
                    return 1;
                else if (model2 == null)
                    return -1;
                else
                    return (model1.getName().toUpperCase().compareTo(model2.getName().toUpperCase()));
            }
        };
    }

    @Override
    public void onBindViewHolder(@NonNull BLayerViewHolder viewHolder, final int position) {

        // All five callbacks are set on every bind, so a recycled holder drops what it carried for
        // its previous row. A callback that was never set is passed on as null.
        viewHolder.shallowLoadFromModel(getItem(position));
        viewHolder.setOnActivityEditEvent(this.activityEditEvent);
        viewHolder.setOnLockingEditEvent(this.lockingEditEvent);
        viewHolder.setOnVisibilityEditEvent(this.visibilityEditEvent);
        viewHolder.setOnDeleteEvent(this.deleteEvent);
        viewHolder.setOnEditEvent(this.editEvent);
    }

    //endregion
}
