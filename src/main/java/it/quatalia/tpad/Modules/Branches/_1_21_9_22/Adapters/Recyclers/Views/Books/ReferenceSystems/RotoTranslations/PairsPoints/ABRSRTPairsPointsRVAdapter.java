/*
 * Shows reference-system pair-point models in a recycler list with one fixed row layout, and lets
 * subclasses choose how the rows look. The constructor replaces a null style or selection with
 * UNKNOWN. Each bind runs the base binding, loads the model into the holder, applies the stored
 * style and installs a click handler. That handler forwards the holder's model to onItemClickEvent
 * when it is set.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public abstract class ABRSRTPairsPointsRVAdapter extends ARVAdapter<BRSRTPairPointModel, BRSRTPairPointViewHolder> {
    /**
     * One layout serves every subclass; only the holder style tells the rows apart.
     */
    public static final Integer layoutId = R.layout._1_21_9_22__recycler_view__item__book__reference_system__roto_translation__pair_point;
    public static final Class<BRSRTPairPointViewHolder> viewHolderClass = BRSRTPairPointViewHolder.class;
    public static final Class<BRSRTPairPointModel> modelClass = BRSRTPairPointModel.class;

    /**
     * Non-null after construction. It is applied on every bind, so a change takes effect as each
     * row is next bound.
     */
    public BRSRTPairPointViewHolder.EStyle style;
    /**
     * Not read within this class. BRSRTPPSelectRVAdapter declares its own field with this name,
     * which hides this one.
     */
    public ESelection selection;

    /**
     * Read at click time, so it can be set or replaced after rows are bound; null swallows taps.
     */
    public AEventTModel<BRSRTPairPointModel> onItemClickEvent;
    public ABRSRTPairsPointsRVAdapter setOnItemClickEvent(final AEventTModel<BRSRTPairPointModel> value) {
        onItemClickEvent = value;
        return this;
    }


    /**
     * Stricter than the point adapter's check: it also requires a positive getID besides a
     * non-blank name and a positive transient ID.
     */
    @Override
    public boolean isItemWhole(BRSRTPairPointModel value) {
        if (value == null)
            return false;
        if (StringUtils.isNullOrEmptyOrWhiteSpace(value.getName()))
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
    public Comparator<BRSRTPairPointModel> sortItemComparator() {
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull BRSRTPairPointViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        BRSRTPairPointModel lastModel = getItem(position);
        holder.shallowLoadFromModel(lastModel);
        holder.setStyle(style);

        // Clearing and replacing the handler keeps a recycled holder from holding its previous
        // row's listener.
        holder.setOnClickEvent(null);
        holder.setOnClickEvent(new AEventTModel<BRSRTPairPointViewHolder>() {
            @Override
            public boolean dispatch(BRSRTPairPointViewHolder vh) {
                if (vh == null)
                    return false;

                if (onItemClickEvent != null)
                    onItemClickEvent.dispatch(vh.asModel());
                return true;
            }
        });
    }


    /**
     * Selection defaults to UNKNOWN.
     */
    public ABRSRTPairsPointsRVAdapter(BRSRTPairPointModel[] items, BRSRTPairPointViewHolder.EStyle style) {
        this(items, style, ESelection.UNKNOWN);
    }
    public ABRSRTPairsPointsRVAdapter(BRSRTPairPointModel[] items, BRSRTPairPointViewHolder.EStyle style, ESelection selection) {
        super(viewHolderClass, modelClass, layoutId, items);

        this.style = style;
        if (this.style == null)
            this.style = BRSRTPairPointViewHolder.EStyle.UNKNOWN;

        this.selection = selection;
        if (this.selection == null)
            this.selection = ESelection.UNKNOWN;
    }
}
