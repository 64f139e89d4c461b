/*
 * Binds terminal line models into recycler-view rows for the development tools settings. It gives
 * the base adapter the terminal-line row layout, holder class and model class, and fills each row
 * by shallow-loading the model at that position into its holder. It defines no comparator and no
 * invalidation work.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Settings.Development.Tools.Terminals;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Datas.EDOperation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Settings.Development.Tools.Terminals.SDTTLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Settings.Development.Tools.Terminals.SDTTLineViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class SDTTLinesRVAdapter extends ARVAdapter<SDTTLineModel, SDTTLineViewHolder> {

    public final static Integer layoutId = R.layout._2_22_4_11__recycler_view__item__settings__development__tools__terminal__line;

    public final static Class<SDTTLineViewHolder> holderClass = SDTTLineViewHolder.class;

    public final static Class<SDTTLineModel> modelClass = SDTTLineModel.class;

    public SDTTLinesRVAdapter() {
        super(holderClass, modelClass, layoutId);
    }

    public SDTTLinesRVAdapter(SDTTLineModel[] models) {
        super(holderClass, modelClass, layoutId, models);
    }

    @Override
    public void onInvalidate() {

    }

    @Override
    public Comparator<SDTTLineModel> sortItemComparator() {
        return null;
    }

    @Override
    public boolean isItemWhole(SDTTLineModel item) {
        // A line is whole only when it has a known data operation, a non-blank command and a
        // positive transient ID. The operation is null-checked before it is compared with UNKNOWN,
        // so a missing operation and an UNKNOWN one are both rejected, as is a null item.
        return item != null
                && item.getDataOperation() != null
                && item.getDataOperation() != EDOperation.UNKNOWN
                && !StringUtils.isNullOrEmptyOrWhiteSpace(item.getCommand())
                && item.getTransientID() > 0;
    }

    @Override
    public void onBindViewHolder(@NonNull SDTTLineViewHolder holder, int position) {
        holder.shallowLoadFromModel(getItem(position));
    }
}
