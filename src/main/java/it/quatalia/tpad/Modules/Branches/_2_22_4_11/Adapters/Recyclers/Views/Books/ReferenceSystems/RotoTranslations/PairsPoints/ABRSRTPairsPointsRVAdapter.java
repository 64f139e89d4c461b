/*
 * Base adapter that binds roto-translation point pairs to a fixed row layout, applies one display
 * style to every holder, and forwards row clicks to one listener as the tapped pair's model.
 * Subclasses choose the style and, optionally, a selection mode; both are stored as UNKNOWN when
 * passed as null. Each bind loads the model, then sets the style, then replaces the holder's click
 * event. That click event reads onItemClickEvent only when a click happens, so the listener may be
 * set before or after binding.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

/**
 * Base per creare adapter per la visualizzazione delle coppie punto di un sistema di riferimento
 */
public abstract class ABRSRTPairsPointsRVAdapter extends ARVAdapter<BRSRTPairPointModel, BRSRTPairPointViewHolder> {

    private static final Class<BRSRTPairPointViewHolder> viewHolderClass = BRSRTPairPointViewHolder.class;
    private static final Class<BRSRTPairPointModel> modelClass = BRSRTPairPointModel.class;
    private static final Integer itemLayoutId = R.layout._2_22_4_11__recycler_view__item__book__reference_system__roto_translation__pair_point;

    /**
     * Permette di gestire il click
     */
    private AEventTModel<BRSRTPairPointModel> onItemClickEvent;

    /**
     * Stile da utilizzare per la visualizzazione del ViewHolder
     */
    private BRSRTPairPointViewHolder.EStyle style;

    /**
     * Selezione
     */
    private ESelection selection;

    /**
     * Leaves the selection mode UNKNOWN.
     */
    public ABRSRTPairsPointsRVAdapter(BRSRTPairPointModel[] models,
                                      BRSRTPairPointViewHolder.EStyle style) {
        this(models,style,ESelection.UNKNOWN);
    }

    public ABRSRTPairsPointsRVAdapter(BRSRTPairPointModel[] models,
                                      BRSRTPairPointViewHolder.EStyle style,
                                      ESelection selection) {
        super(viewHolderClass, modelClass, itemLayoutId, models);
        this.style = style;
        // Null style and selection are replaced by UNKNOWN, so the fields hold a non-null value
        // after construction.
        if (this.style == null)
            this.style = BRSRTPairPointViewHolder.EStyle.UNKNOWN;
        this.selection = selection;
        if (this.selection == null)
            this.selection = ESelection.UNKNOWN;
    }

    /**
     * A pair is whole only when it is non-null, has a name with a non-whitespace character and has
     * positive transient and persistent IDs; a named pair with ID 0 still fails.
     */
    @Override
    protected boolean isItemWhole(BRSRTPairPointModel item) {
        return item != null &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName()) &&
                item.getTransientID() > 0 &&
                item.getID() > 0;
    }

    @Override
    protected Comparator<BRSRTPairPointModel> sortItemComparator() {
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull final BRSRTPairPointViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final BRSRTPairPointModel item = getItem(position);
        holder.shallowLoadFromModel(item);
        // Set on every bind, so a recycled holder always shows this adapter's style.
        holder.setStyle(this.style);

        holder.setOnClickEvent(null);
        holder.setOnClickEvent(new AEventTModel<BRSRTPairPointViewHolder>() {
            @Override
            public boolean dispatch(BRSRTPairPointViewHolder data) {
                // Returns false only for a null holder; a click with no listener set still returns
                // true.
                if (data == null)
                    return false;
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
     * Returns this adapter for chaining; passing null stops click forwarding.
     */
    public ABRSRTPairsPointsRVAdapter setOnItemClickEvent(AEventTModel<BRSRTPairPointModel> onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
        return this;
    }
}
