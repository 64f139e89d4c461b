/*
 * Adapts BRSRTPairPointModel items into BRSRTPairPointViewHolder rows on top of ARVAdapter. A
 * display style is fixed at construction and applied to every holder at bind time. Subclasses pick
 * that style. Items are ordered by name ignoring case, with nulls last, and are keyed by ID and
 * name.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public abstract class ABRSRTPairsPointsRVAdapter extends ARVAdapter<BRSRTPairPointModel, BRSRTPairPointViewHolder> {

    //region Constants
    public final static Integer layoutId = R.layout.recycler_view__item__book__reference_system__roto_translation__pair_point;
    public final static Class<BRSRTPairPointViewHolder> viewHolderClass = BRSRTPairPointViewHolder.class;
    public final static Class<BRSRTPairPointModel> modelClass = BRSRTPairPointModel.class;
    //endregion

    //region Members
    public BRSRTPairPointViewHolder.EStyle style;
    //endregion

    //region Constructors
    public ABRSRTPairsPointsRVAdapter(BRSRTPairPointModel[] data, BRSRTPairPointViewHolder.EStyle style) {
        super(ABRSRTPairsPointsRVAdapter.viewHolderClass, ABRSRTPairsPointsRVAdapter.modelClass, ABRSRTPairsPointsRVAdapter.layoutId, data);
        // A null style is replaced with UNKNOWN, so the style field is never null when
        // onBindViewHolder hands it to a holder.
        this.style = style;
        if (this.style == null)
            this.style = BRSRTPairPointViewHolder.EStyle.UNKNOWN;
    }
    //endregion

    //region Override
    @Override
    public void onInvalidate() {

    }

    @Override
    public void onBindViewHolder(@NonNull final BRSRTPairPointViewHolder viewHolder, int position) {
        // The style is set before the base binding runs, so the holder renders its content already
        // knowing which style to use.
        viewHolder.setStyle(this.style);
        super.onBindViewHolder(viewHolder, position);
    }

    @Override
    public boolean isItemWhole(BRSRTPairPointModel item) {
        // Unlike the layer point adapter, this one also demands a positive stored ID, so pairs
        // that have not yet been saved are not whole.
        return item != null &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName()) &&
                item.getTransientID() > 0 &&
                item.getID() > 0;
    }

    @Override
    public Comparator<BRSRTPairPointModel> sortItemComparator() {
        return new Comparator<BRSRTPairPointModel>() {
            @Override
            public int compare(BRSRTPairPointModel o1, BRSRTPairPointModel o2) {
                // Two nulls compare equal, and a null sorts after any non-null item because it
                // returns 1 when only o1 is null.
                if (o1 == null && o2 == null)
                    return 0;
                if (o1 == null)
                    return 1;
                if (o2 == null)
                    return -1;
                // Both names are upper-cased before comparing, so "b1" and "A2" become "B1" and
                // "A2", and A2 sorts first.
                return o1.getName().toUpperCase().compareTo(o2.getName().toUpperCase());
            }
        };
    }

    @Nullable
    @Override
    public String onItemHashKeyCalculation(@NonNull BRSRTPairPointModel item) { return item.getID() + ":" + item.getName(); }
    //endregion

}
