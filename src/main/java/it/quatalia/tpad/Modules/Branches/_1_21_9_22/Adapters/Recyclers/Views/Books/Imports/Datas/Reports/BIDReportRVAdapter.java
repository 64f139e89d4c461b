/*
 * Shows the points of an import report, one row per point model, and binds each row by a shallow
 * load of its model.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Imports.Datas.Reports;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Imports.Datas.Reports.BIDRPointViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BIDReportRVAdapter extends ARVAdapter<BIDRPointModel, BIDRPointViewHolder> {

    public static final Integer itemLayoutId = R.layout._1_21_9_22__recycler_view__item__book__import_data__report__point;
    public static final Class<BIDRPointViewHolder> viewHolderClass = BIDRPointViewHolder.class;
    public static final Class<BIDRPointModel> modelClass = BIDRPointModel.class;

    public BIDReportRVAdapter(BIDRPointModel[] items) {

        super(viewHolderClass, modelClass, itemLayoutId, items);
    }

    //region OVERRIDE/O ASSET TYPES

    // ================================================================================
    // OVERRIDE/O ASSET TYPES
    // ================================================================================

    @Override
    public void onInvalidate() {
    }

    @Override
    public boolean isItemWhole(BIDRPointModel item) {
        // An item is whole only when it has a transient ID of at least 1 and a point with a
        // positive transient ID and a name containing some non-whitespace character. A null item
        // or a null point gives false.
        boolean result = false;

        if (item != null && item.getTransientID() >= 1) {

            Point3DTpgModel point3D = item.getPoint();

            if (point3D != null && point3D.getTransientID() > 0 &&
                    !StringUtils.isNullOrEmptyOrWhiteSpace(point3D.getName())) {

                result = true;
            }
        }

        return result;
    }

    @Override
    public Comparator<BIDRPointModel> sortItemComparator() {
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BIDRPointViewHolder holder, int position) {

        // Only the model's data is loaded into the holder; this adapter attaches no listeners to
        // its rows.
        holder.shallowLoadFromModel(getItem(position));
    }

    //endregion
}
