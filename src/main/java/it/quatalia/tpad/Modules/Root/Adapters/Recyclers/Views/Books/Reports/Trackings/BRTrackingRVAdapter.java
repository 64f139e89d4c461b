/*
 * Lists tracked BLPointModel items as BRTrackingViewHolder rows on top of ARVAdapter, using the
 * book report tracking layout. Each bind attaches a click listener to the holder. That listener
 * turns the holder back into its model via asModel and forwards it to the adapter's clickEvent, if
 * one has been set. An item counts as whole only when the point and its tracker both carry
 * positive IDs.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Reports.Trackings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Reports.Trackings.BRTrackingViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BRTrackingRVAdapter extends ARVAdapter<BLPointModel, BRTrackingViewHolder> {

    //region Constants
    public final static Integer layoutId = R.layout.recycler_view__item__book__report__tracking;
    public final static Class<BRTrackingViewHolder> viewHolderClass = BRTrackingViewHolder.class;
    public final static Class<BLPointModel> modelClass = BLPointModel.class;
    //endregion

    //region Members
    public AEventTModel<BLPointModel> clickEvent;
    //endregion

    //region Constructors
    public BRTrackingRVAdapter(BLPointModel[] data) {
        super(BRTrackingRVAdapter.viewHolderClass, BRTrackingRVAdapter.modelClass, BRTrackingRVAdapter.layoutId, data);
    }
    //endregion

    //region Public Methods
    @Override
    public BRTrackingRVAdapter setOnItemClickEvent(AEventTModel<BLPointModel> value) {
        // Returns this so the call can be chained after the constructor.
        this.clickEvent = value;
        return this;
    }
    //endregion

    //region Override
    @Override
    public void onInvalidate() {

    }

    @Override
    public void onBindViewHolder(@NonNull BRTrackingViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);

        final BRTrackingViewHolder f_viewholder = viewHolder;
        // The listener is cleared and then replaced on every bind, so a recycled holder only
        // reports clicks for its current binding.
        f_viewholder.setOnClickEvent(null);
        f_viewholder.setOnClickEvent(new AEventTModel<BRTrackingViewHolder>() {
            @Override
            public boolean dispatch(BRTrackingViewHolder item) {
                // A null holder is reported as not handled. Otherwise the click counts as handled
                // even when no clickEvent is set, and the return value of clickEvent is ignored.
                if (item == null)
                    return false;
                if (BRTrackingRVAdapter.this.clickEvent != null)
                    BRTrackingRVAdapter.this.clickEvent.dispatch(item.asModel());
                return true;
            }
        });
    }

    @Override
    public boolean isItemWhole(BLPointModel item) {
        // Besides its own ID, name and transient ID, the point needs a positive tracker ID and a
        // non-null tracker whose own ID and transient ID are positive. A point with trackerID 5
        // but no loaded tracker is not whole.
        return item != null &&
                item.getID() > 0 &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName()) &&
                item.getTransientID() > 0 &&
                item.getTrackerID() > 0 &&
                item.getTracker() != null &&
                item.getTracker().getID() > 0 &&
                item.getTracker().getTransientID() > 0;
    }

    @Override
    public Comparator<BLPointModel> sortItemComparator() {
        return null;
    }

    @Nullable
    @Override
    public String onItemHashKeyCalculation(@NonNull BLPointModel item) {
        return null;
    }
    //endregion

}
