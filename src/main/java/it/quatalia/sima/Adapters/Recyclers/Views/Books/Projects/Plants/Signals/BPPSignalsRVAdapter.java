/*
 * Recycler adapter that shows BPPSignalModel items in BPPSignalViewHolder rows and hands the
 * layout, holder class and model class to ARVAdapter. On each bind it loads the item into the
 * holder and gives the holder click, delete and edit handlers. These handlers forward the holder's
 * model to listeners stored on the adapter. The listeners are set through fluent setters and read
 * only when an event fires, so changing one later also affects rows already bound. Items sort by
 * inserting time, with null entries last.
 */
package it.quatalia.sima.Adapters.Recyclers.Views.Books.Projects.Plants.Signals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.sima.Views.Holders.Books.Projects.Plants.Signals.BPPSignalViewHolder;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.R;

import java.util.Comparator;

@SuppressWarnings("unused")
public class BPPSignalsRVAdapter extends ARVAdapter<BPPSignalModel, BPPSignalViewHolder>
{
    /**
     * Row layout resource, passed to the base together with the two classes below.
     */
    public static final Integer layoutResource = R.layout.sima__recycler_view__item__book__project__plant__signal;
    public static final Class<BPPSignalViewHolder> signalViewHolderClass = BPPSignalViewHolder.class;
    public static final Class<BPPSignalModel> modelClass = BPPSignalModel.class;

    /**
     * Adapter-level listeners. While one is null, the matching holder event is dropped but still
     * reported as handled.
     */
    @Nullable
    public AEventTModel<BPPSignalModel> clickEvent;
    public AEventTModel<BPPSignalModel> deleteEvent;
    public AEventTModel<BPPSignalModel> editEvent;
    /**
     * Listeners that take a holder and a Boolean, each stored through its own fluent setter.
     */
    public AEventTTModel<BPPSignalViewHolder, Boolean> lockingEditEvent;
    public AEventTTModel<BPPSignalViewHolder, Boolean> visibilityEditEvent;
    public AEventTTModel<BPPSignalViewHolder, Boolean> activityEditEvent;

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *
     * C - METHODE INIT
     *
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    public BPPSignalsRVAdapter() { super(signalViewHolderClass, modelClass, layoutResource); }
    /**
     * This constructor also hands an initial array of items to the base.
     */
    public BPPSignalsRVAdapter(BPPSignalModel[] data) { super(signalViewHolderClass, modelClass, layoutResource, data); }

    @Override
    public boolean isItemWhole(BPPSignalModel model)
    {
        // A row counts as whole only when its model exists and has a positive transient ID, so a
        // transient ID of 0 gives false.
        return (model != null && model.getTransientID() > 0);
    }

    @Override
    public BPPSignalsRVAdapter setOnItemClickEvent(@Nullable AEventTModel<BPPSignalModel> val)
    {
        // Passing null removes the click listener; bound rows then still report clicks as handled.
        clickEvent = val;
        return this;
    }

    @Override
    public void onBindViewHolder(@NonNull BPPSignalViewHolder holder, int index)
    {
        // Loads the row before attaching handlers; the handlers call asModel on the holder when
        // the event fires, not when the row is bound.
        holder.shallowLoadFromModel(getItem(index));
        // Attach a click listener to the item
        holder.setOnClickEvent(new AEventTModel<BPPSignalViewHolder>() {
            @Override
            public boolean dispatch(BPPSignalViewHolder val) {
                // A null holder returns false; any other holder returns true, whether or not a
                // listener is set.
                if (val == null) return false;
                if (clickEvent != null)
                    clickEvent.dispatch(val.asModel());
                return true;
            }
        });
        holder.setOnDeleteEvent(new AEventTModel<BPPSignalViewHolder>() {
            @Override
            public boolean dispatch(BPPSignalViewHolder val) {
                if (val == null) return false;
                if (deleteEvent != null)
                    deleteEvent.dispatch(val.asModel());
                return true;
            }
        });
        holder.setOnEditEvent(new AEventTModel<BPPSignalViewHolder>() {
            @Override
            public boolean dispatch(BPPSignalViewHolder val) {
                if (val == null) return false;
                if (editEvent != null)
                    editEvent.dispatch(val.asModel());
                return true;
            }
        });
    }

    @Nullable
    @Override
    public String onItemHashKeyCalculation(@NonNull BPPSignalModel model)
    {
        // Every model gets a null hash key.
        return null;
    }

    /**
     * @return lo stesso adattatore (per completare al volo);
     */
    public BPPSignalsRVAdapter setOnItemActivityEditEvent(@Nullable AEventTTModel<BPPSignalViewHolder, Boolean> val)
    {
        activityEditEvent = val;
        return this;
    }

    public BPPSignalsRVAdapter setOnItemDeleteEvent(@Nullable AEventTModel<BPPSignalModel> val)
    {
        deleteEvent = val;
        return this;
    }

    public BPPSignalsRVAdapter setOnItemEditEvent(@Nullable AEventTModel<BPPSignalModel> val)
    {
        editEvent = val;
        return this;
    }

    public BPPSignalsRVAdapter setOnItemLockingEditEvent(@Nullable AEventTTModel<BPPSignalViewHolder, Boolean> val)
    {
        lockingEditEvent = val;
        return this;
    }

    public BPPSignalsRVAdapter setOnItemVisibilityEditEvent(@Nullable AEventTTModel<BPPSignalViewHolder, Boolean> val)
    {
        visibilityEditEvent = val;
        return this;
    }

    @Override
    public void onInvalidate() {}

    @Override
    public Comparator<BPPSignalModel> sortItemComparator()
    {
        // Null models sort last: comparing null with a model returns 1, so the null goes after it.
        // Two non-null models compare by inserting time, smaller first.
        return new Comparator<BPPSignalModel>() {
            @Override
            public int compare(BPPSignalModel m1, BPPSignalModel m2) {
                if (m1 == null && m2 == null) return 0;
                if (m1 == null) return 1;
                if (m2 == null) return -1;
                return m1.getInsertingTime().compareTo(m2.getInsertingTime());
            }
        };
    }
}
