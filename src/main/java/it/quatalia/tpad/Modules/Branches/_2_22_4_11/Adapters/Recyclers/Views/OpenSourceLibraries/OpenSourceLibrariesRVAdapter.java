/*
 * Binds open-source library models into recycler-view rows. It hands the base adapter this row
 * layout, holder class and model class, and fills each row by shallow-loading the model at that
 * position into its holder. An item counts as whole only when it has a non-blank name and a
 * positive transient ID.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.OpenSourceLibraries;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.OpenSourceLibraries.OpenSourceLibraryModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.OpenSourceLibraries.OpenSourceLibraryViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class OpenSourceLibrariesRVAdapter extends ARVAdapter<OpenSourceLibraryModel, OpenSourceLibraryViewHolder> {

    public final static Integer layoutId = R.layout._2_22_4_11__recycler_view__item__open_source_library;

    public final static Class<OpenSourceLibraryViewHolder> holderClass = OpenSourceLibraryViewHolder.class;

    public final static Class<OpenSourceLibraryModel> modelClass = OpenSourceLibraryModel.class;

    public OpenSourceLibrariesRVAdapter() {
        super(holderClass, modelClass, layoutId);
    }

    public OpenSourceLibrariesRVAdapter(OpenSourceLibraryModel[] models) {
        super(holderClass, modelClass, layoutId, models);
    }

    @Override
    public void onInvalidate() {

    }

    @Override
    public Comparator<OpenSourceLibraryModel> sortItemComparator() {
        // No comparator is supplied, so this adapter defines no ordering of its items.
        return null;
    }

    @Override
    public boolean isItemWhole(OpenSourceLibraryModel item) {
        // The null check comes first so that getName() and getTransientID() are never called on a
        // null item; an item with a name of only spaces fails this check.
        return item != null
                && !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName())
                && item.getTransientID() > 0;
    }

    @Override
    public void onBindViewHolder(@NonNull OpenSourceLibraryViewHolder holder, int position) {
        // The holder reads the model found at the bound position in the base adapter's item list.
        holder.shallowLoadFromModel(getItem(position));
    }
}
