/*
 * Turns an array of point models into tracking rows of a recycler list, each bound through its own
 * view holder. Binding loads the model into the holder and attaches a click handler that passes
 * the holder's model to the event set through setOnItemClickEvent. The handler reads that field
 * when the click happens, so an event set after rows are bound still takes effect. A point counts
 * as whole only when it and its tracker carry positive IDs and the point has a non-blank name.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Reports.Trackings;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Reports.Trackings.BRTrackingViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BRTrackingRVAdapter extends ARVAdapter<BLPointModel, BRTrackingViewHolder>
{
    private final static Integer layoutRes = R.layout._1_21_9_22__recycler_view__item__book__report__tracking;
    private final static Class<BRTrackingViewHolder> holderClass = BRTrackingViewHolder.class;
    private final static Class<BLPointModel> modelClass = BLPointModel.class;

    //region events
    private AEventTModel<BLPointModel> itemClickEvent;
    //endregion

    @Override public boolean isItemWhole(BLPointModel obj)
    {
        // Every check must pass: a point with a valid name and IDs whose tracker has ID 5 but
        // transient ID 0 is not whole, and a null tracker fails before its IDs are read.
        return obj != null && obj.getID() > 0
            && !StringUtils.isNullOrEmptyOrWhiteSpace(obj.getName())
            && obj.getTransientID() > 0
            && obj.getTrackerID() > 0
            && obj.getTracker() != null
            && obj.getTracker().getID() > 0
            && obj.getTracker().getTransientID() > 0
            ;
    }

    @Override public void onInvalidate()
    {
        // todo: to implement
    }

    @Override public void onBindViewHolder(@NonNull BRTrackingViewHolder holder, int position)
    {
        BLPointModel obj = getItem(position);
        holder.shallowLoadFromModel(obj);

        // The old handler is cleared before a fresh one is attached, because a recycled holder
        // still carries the handler it got for the row it showed before.
        holder.setOnClickEvent(null);
        holder.setOnClickEvent(new AEventTModel<BRTrackingViewHolder>()
        {
            public boolean dispatch(BRTrackingViewHolder holder)
            {
                // A null holder reports false and forwards nothing; otherwise the click counts as
                // handled even when no item event is set.
                if(holder == null){
                    return false;
                }
                if(itemClickEvent != null) {
                    itemClickEvent.dispatch(holder.asModel());
                }
                return true;
            }
        });
    }

    @Override public Comparator<BLPointModel> sortItemComparator()
    {
        return null;
    }

    public BRTrackingRVAdapter(BLPointModel[] defaultData)
    {
        super(holderClass, modelClass, layoutRes, defaultData);
    }

    //region events
    public BRTrackingRVAdapter setOnItemClickEvent(AEventTModel<BLPointModel> itemClickEvent)
    {
        this.itemClickEvent = itemClickEvent;
        return this;
    }
    //endregion events
}
