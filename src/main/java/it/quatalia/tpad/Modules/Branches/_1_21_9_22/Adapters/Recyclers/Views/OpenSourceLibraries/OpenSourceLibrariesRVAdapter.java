/*
 * Supplies the list adapter that shows open source library entries by handing the library model
 * class, its view holder class and one item layout to the shared base adapter. Both constructors
 * pass the same static configuration. An item counts as whole only with a non-blank name and a
 * positive transient ID. Binding fetches the model at a position and loads it into its holder.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.OpenSourceLibraries;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.OpenSourceLibraries.OpenSourceLibraryModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.OpenSourceLibraries.OpenSourceLibraryViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class OpenSourceLibrariesRVAdapter
        extends ARVAdapter<OpenSourceLibraryModel, OpenSourceLibraryViewHolder> {

    // Fields
    public static final Integer itemLayoutId = R.layout._1_21_9_22__recycler_view__item__open_source_library;
    /**
     * These three static values go to the base constructor together, and the class objects are
     * typed to match the adapter's generic parameters.
     */
    public static final Class<OpenSourceLibraryViewHolder> viewHolderClass = OpenSourceLibraryViewHolder.class;
    public static final Class<OpenSourceLibraryModel> modelClass = OpenSourceLibraryModel.class;

    // Constructors
    public OpenSourceLibrariesRVAdapter()
    {
        super(
            viewHolderClass,
            modelClass,
            itemLayoutId
        );
    }

    public OpenSourceLibrariesRVAdapter(OpenSourceLibraryModel[] viewIds)
    {
        super(
            viewHolderClass,
            modelClass,
            itemLayoutId,
            viewIds
        );
    }

    // OnInvalidate or Sort
    @Override
    public Comparator<OpenSourceLibraryModel> sortItemComparator() { return null; }
    @Override
    public void onInvalidate() { }

    // Item fill
    @Override
    public boolean isItemWhole(OpenSourceLibraryModel item) {
        // The null check comes first so the getters are never called on a null item. A library
        // with transient ID 0, or with a name of only spaces, returns false.
        return
            item != null &&
            !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName()) &&
            item.getTransientID() > 0
        ;
    } // public boolean isItemWhole(OpenSourceLibraryModel item)
    @Override
    public void onBindViewHolder(@NonNull OpenSourceLibraryViewHolder holder, int position) {
        OpenSourceLibraryModel item = this.getItem(position);
        // The model is looked up by adapter position and handed as a whole to the holder, which
        // does the field-to-view work.
        holder.shallowLoadFromModel(item);
    } // END public void onBindViewHolder(@NonNull OpenSourceLibraryViewHolder holder, int position)

} // public class OpenSourceLibrariesRVAdapter
