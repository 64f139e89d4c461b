/*
 * Shows tracking points as recycler rows and reports a tapped row's point to an optional listener.
 * The constructor gives ARVAdapter the static layout id, the holder and model classes, and the
 * initial array. Binding loads the point into the holder and then attaches a fresh click handler.
 * The handler reads onItemClickEvent only when the click arrives.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Reports.Trackings;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Reports.Trackings.BRTrackingViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BRTrackingRVAdapter
        extends ARVAdapter<
                BLPointModel,
                BRTrackingViewHolder
        >
{

    /*********  CONSTANTS *********/
    public final static Integer
            itemLayoutId  = R.layout._2_22_4_11__recycler_view__item__book__report__tracking;
    public final static Class<BRTrackingViewHolder>
            viewHolderClass = BRTrackingViewHolder.class;
    public final static Class<BLPointModel>
            modelClass = BLPointModel.class;

    /*********  GETTER AND SETTER VALUES *********/
    public AEventTModel<BLPointModel>
            onItemClickEvent;

    public BRTrackingRVAdapter setOnItemClickEvent(AEventTModel<BLPointModel> onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
        return this;
    }

    /**** DATA METHODS ****/
    @Override
    public boolean isItemWhole(BLPointModel model) {
        // Every condition must hold. Because && stops at the first false test, the tracker is
        // null-checked before its ids are read, so a point without a tracker yields false instead
        // of throwing. Example: ID 5, name "A", transient id 3, tracker id 2 and a null tracker
        // object gives false.
        return (
                model != null &&
                        model.getID() > 0 &&
                        !StringUtils.isNullOrEmptyOrWhiteSpace( model.getName()) &&
                        model.getTransientID() > 0 &&
                        model.getTrackerID() > 0 &&
                        model.getTracker() != null &&
                        model.getTracker().getID() > 0 &&
                        model.getTracker().getTransientID() > 0
        );
    }

    @Override
    public Comparator<BLPointModel> sortItemComparator() {
        return null;
    }

    /*********  CONSTRUCTORS *********/
    public BRTrackingRVAdapter(BLPointModel[] models) {
        super(viewHolderClass, modelClass, itemLayoutId, models);
    }

    /********  CLASS METHODS  ********/
    @Override
    public void onInvalidate() {

    }

    @Override
    public void onBindViewHolder(@NonNull BRTrackingViewHolder holder, int position) {
        holder.shallowLoadFromModel( getItem(position) );
        // RecyclerView reuses holders, so the handler from the holder's earlier binding is cleared
        // before the new one is attached.
        holder.setOnClickEvent( null );
        holder.setOnClickEvent(new AEventTModel<BRTrackingViewHolder>() {
            @Override
            public boolean dispatch(BRTrackingViewHolder sender) {
                // A null sender returns false and the listener is not called. Otherwise the
                // handler returns true even when no listener is set, and it passes the model that
                // the holder currently holds.
                if (sender == null)
                    return false;
                if (onItemClickEvent!=null)
                {
                    onItemClickEvent.dispatch( sender.asModel() );
                }
                return true;
            }
        });
    }
}
