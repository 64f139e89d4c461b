/*
 * Supplies the list adapter for terminal line entries in the development tools settings by handing
 * its model class, view holder class and item layout to the shared base adapter. Both constructors
 * pass that same static configuration, and the second also forwards a model array. Binding fetches
 * the model at a position and loads it into its holder.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Settings.Development.Tools.Terminals;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Settings.Development.Tools.Terminals.SDTTLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Settings.Development.Tools.Terminals.SDTTLineViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class SDTTLinesRVAdapter
        extends ARVAdapter<SDTTLineModel, SDTTLineViewHolder>
{

    // Fields
    public static final Integer itemLayoutId = R.layout._1_21_9_22__recycler_view__item__settings__development__tools__terminal__line;
    public static final Class<SDTTLineViewHolder> viewHolderClass = SDTTLineViewHolder.class;
    public static final Class<SDTTLineModel> modelClass = SDTTLineModel.class;

    // Constructors
    public SDTTLinesRVAdapter()
    {
        super(
            viewHolderClass,
            modelClass,
            itemLayoutId
        );
    }
    public SDTTLinesRVAdapter(SDTTLineModel[] viewIds)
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
    public Comparator<SDTTLineModel> sortItemComparator() { return null; }
    @Override
    public void onInvalidate() {}

    // Item fill
    @Override
    public boolean isItemWhole(SDTTLineModel item) {
        // A line is whole only when it exists, carries a known data operation (neither null nor
        // UNKNOWN), has a non-blank command and has a positive transient ID. The null check runs
        // first so no getter is called on a null item. For example, a line with operation UNKNOWN
        // and command "ls" still returns false.
        return
            item != null &&
            item.getDataOperation() != null &&
            item.getDataOperation() != EDOperation.UNKNOWN &&
            !StringUtils.isNullOrEmptyOrWhiteSpace(item.getCommand()) &&
            item.getTransientID() > 0
        ;
    } // public boolean isItemWhole(SDTTLineModel item)

    @Override
    public void onBindViewHolder(@NonNull SDTTLineViewHolder holder, int position) {
        SDTTLineModel item = this.getItem(position);
        // The holder receives the whole model for that position; this adapter does no per-field
        // work itself.
        holder.shallowLoadFromModel(item);
    } // public void onBindViewHolder(@NonNull SDTTLineViewHolder holder, int position)

} // public class SDTTLinesRVAdapter
