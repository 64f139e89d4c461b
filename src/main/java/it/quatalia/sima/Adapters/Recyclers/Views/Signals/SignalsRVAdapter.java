/*
 * Binds SignalModel items into recycler rows built from the signal item layout, passing the view
 * holder class, model class and layout id to the generic base adapter. An item counts as whole
 * only when it is non-null, has a non-empty name and has a positive transient ID, and no hash key
 * or sort comparator is supplied. On each bind the holder is loaded from the model at that
 * position and given a click handler that relays the holder's model to whatever event was last set
 * through setOnItemClickEvent.
 */
package it.quatalia.sima.Adapters.Recyclers.Views.Signals;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Views.Holders.Signals.SignalViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class SignalsRVAdapter extends ARVAdapter<SignalModel, SignalViewHolder> {
    //region PROPERTIES
    public static final Integer itemLayoutId = R.layout.sima__recycler_view__item__signal;
    public static final Class<SignalViewHolder> viewHolderClass = SignalViewHolder.class;
    public static final Class<SignalModel> modelClass = SignalModel.class;
    /**
     * Read when a click happens rather than when a row is bound, so an event set after binding
     * still reaches rows already on screen.
     */
    public AEventTModel<SignalModel> clickEvent;
    //endregion

    //region CONSTRUCTORS
    public SignalsRVAdapter() {
        super(viewHolderClass, modelClass, itemLayoutId);
    }

    /**
     * Same setup as the empty constructor, with the given array handed to the base adapter as the
     * initial data.
     */
    public SignalsRVAdapter(
            SignalModel[] paData
    ) {
        super(viewHolderClass, modelClass, itemLayoutId, paData);
    }
    //endregion

    //region OVERRIDDEN METHODS
    @Override @Nullable
    public String onItemHashKeyCalculation(@NonNull SignalModel poItem) { return null; }

    /**
     * For example, a model named "A" with transient ID 0 is not whole, and neither is a model with
     * ID 5 and an empty name.
     */
    @Override
    public boolean isItemWhole(SignalModel poItem) {
        return (
                poItem != null &&
                        !StringUtils.isNullOrEmpty(poItem.getName()) &&
                        poItem.getTransientID() > 0
        );
    }

    @Override
    public Comparator<SignalModel> sortItemComparator() {
        return null;
    }

    @Override
    public void onInvalidate() {
    }
    //endregion

    //region PUBLIC METHODS
    @Override
    public SignalsRVAdapter setOnItemClickEvent(AEventTModel<SignalModel> poClickEvent) {
        clickEvent = poClickEvent;
        // Returns this so the call can be chained after construction.
        return this;
    }
    //endregion

    //region OVERRIDDEN METHODS
    @Override
    public void onBindViewHolder(@NonNull SignalViewHolder poHolder, int piPosition) {
        poHolder.shallowLoadFromModel(getItem(piPosition));
        /* Relay on Model Data */
        // click
        poHolder.setOnClickEvent(null);
        // A new handler is installed on every bind, and it asks the holder it receives for its
        // model only at dispatch time.
        poHolder.setOnClickEvent(new AEventTModel<SignalViewHolder>() {
            @Override
            public boolean dispatch(SignalViewHolder poViewHolder) {
                // A click with no holder is reported as unhandled, while a click with no click
                // event set is still reported as handled.
                if (poViewHolder == null)
                    return false;
                if (clickEvent != null)
                    clickEvent.dispatch(poViewHolder.asModel());
                return true;
            }
        });
    }
    //endregion
}
