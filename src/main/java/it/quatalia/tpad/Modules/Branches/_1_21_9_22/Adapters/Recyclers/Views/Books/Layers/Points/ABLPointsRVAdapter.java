/*
 * Shows point models in a recycler list and reports which point the user tapped. Subclasses pass
 * in only the row layout, and the holder and model classes are fixed here. On each bind, the base
 * binding runs, the holder loads the model at that position, and the holder gets a new click
 * handler. That handler reads onItemClickEvent when a tap happens, not when the row is bound.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Layers.Points;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Layers.Points.BLPointViewHolder;

import java.util.Comparator;

public abstract class ABLPointsRVAdapter extends ARVAdapter<BLPointModel, BLPointViewHolder> {
    /**
     * Class tokens passed to the base constructor, together with the layout id that the subclass
     * chooses.
     */
    public static final Class<BLPointViewHolder> viewHolderClass = BLPointViewHolder.class;
    public static final Class<BLPointModel> modelClass = BLPointModel.class;

    /**
     * May be null, in which case a tap is swallowed. The handler reads this field at click time,
     * so replacing it also changes rows that are already bound.
     */
    public AEventTModel<BLPointModel> onItemClickEvent;
    public ABLPointsRVAdapter setOnItemClickEvent(final AEventTModel<BLPointModel> value) {
        onItemClickEvent = value;
        return this;
    }


    /**
     * A point is whole only with a non-blank name and a positive transient ID; for example, a name
     * of "   " fails. getID is not checked, unlike in the pair-point adapter.
     */
    @Override
    public boolean isItemWhole(BLPointModel value) {
        if (value == null)
            return false;
        if (StringUtils.isNullOrEmptyOrWhiteSpace(value.getName()))
            return false;
        if (value.getTransientID() <= 0)
            return false;

        return true;
    }

    @Override
    public void onInvalidate() { }

    @Override
    public Comparator<BLPointModel> sortItemComparator() {
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull BLPointViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BLPointModel lastModel = getItem(position);
        holder.shallowLoadFromModel(lastModel);

        // Clearing the handler before installing a new one leaves a recycled holder with no
        // listener from the row it showed before.
        holder.setOnClickEvent(null);
        holder.setOnClickEvent(new AEventTModel<BLPointViewHolder>() {
            @Override
            public boolean dispatch(BLPointViewHolder vh) {
                if (vh == null)
                    return false;

                if(onItemClickEvent != null)
                    onItemClickEvent.dispatch(vh.asModel());
                return true;
            }
        });
    }
    
    
    public ABLPointsRVAdapter(BLPointModel[] items, Integer layoutId) {
        super(viewHolderClass, modelClass, layoutId, items);
    }
}
