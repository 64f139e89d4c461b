/*
 * Adapts BLPointModel items into BLPointViewHolder rows on top of ARVAdapter, adding two display
 * flags (pregeoMode and rtkBasePoint) that are copied onto every holder each time it is bound. A
 * concrete subclass only has to pass in the row layout ID. An item counts as whole when it is
 * non-null, has a non-blank name and has a positive transient ID.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Layers.Points;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Layers.Points.BLPointViewHolder;

import java.util.Comparator;

public abstract class ABLPointsRVAdapter extends ARVAdapter<BLPointModel, BLPointViewHolder> {

    //region Constants
    public final static Class<BLPointViewHolder> viewHolderClass = BLPointViewHolder.class;
    public final static Class<BLPointModel> modelClass = BLPointModel.class;
    //endregion

    //region Members
    public boolean pregeoMode;
    public boolean rtkBasePoint;
    //endregion

    //region Constructors
    public ABLPointsRVAdapter(Integer itemLayoutID) {
        super(ABLPointsRVAdapter.viewHolderClass, ABLPointsRVAdapter.modelClass, itemLayoutID);
    }

    public ABLPointsRVAdapter(BLPointModel[] data, Integer itemLayoutID) {
        super(ABLPointsRVAdapter.viewHolderClass, ABLPointsRVAdapter.modelClass, itemLayoutID, data);
    }
    //endregion

    //region Getters And Setters
    public boolean getPREGEOMode() {
        return this.pregeoMode;
    }
    /**
     * Stores the RTK base point flag despite the "is" prefix; it returns nothing and reads
     * nothing.
     */
    public void isRTKBasePoint(boolean value) {
        this.rtkBasePoint = value;
    }
    public void setPREGEOMode(boolean pregeoMode) {
        this.pregeoMode = pregeoMode;
    }
    //endregion

    //region Override
    @Override
    public void onInvalidate() {

    }

    @Override
    public boolean isItemWhole(BLPointModel item) {
        // The null check comes first so the getters are never called on a null item; a name made
        // only of spaces fails just like a null or empty one.
        return item != null &&
                !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName())  &&
                item.getTransientID() > 0;
    }

    @Override
    public Comparator<BLPointModel> sortItemComparator() {
        return null;
    }

    @Nullable
    @Override
    public String onItemHashKeyCalculation(@NonNull BLPointModel item) { return item.getID() + ":" + item.getName(); }

    @Override
    public void onBindViewHolder(@NonNull final BLPointViewHolder viewHolder, int position) {
        // Both flags are pushed before super.onBindViewHolder, so the holder already has them when
        // the base binding runs. Changing a flag later only affects rows bound after the change.
        viewHolder.setPREGEOMode(this.pregeoMode);
        viewHolder.isRTKBasePoint(this.rtkBasePoint);
        super.onBindViewHolder(viewHolder, position);
    }
    //endregion

}
