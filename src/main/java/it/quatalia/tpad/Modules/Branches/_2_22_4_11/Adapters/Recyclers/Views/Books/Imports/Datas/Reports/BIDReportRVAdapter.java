/*
 * Shows the points gathered in an import report, one BIDRPointModel per row. Binding only hands
 * each model to its holder for a shallow load, and no sort order or invalidation work is applied.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Imports.Datas.Reports;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Imports.Datas.Reports.Points.BIDRPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Imports.Datas.Reports.BIDRPointViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

public class BIDReportRVAdapter
    extends ARVAdapter<BIDRPointModel, BIDRPointViewHolder> {
  public static final Integer layoutId = R.layout._2_22_4_11__recycler_view__item__book__import_data__report__point;

  public static final Class<BIDRPointViewHolder> viewHolderClass = BIDRPointViewHolder.class;

  public static final Class<BIDRPointModel> modelClass = BIDRPointModel.class;

  public BIDReportRVAdapter(BIDRPointModel[] model) {
    super(viewHolderClass, modelClass, layoutId, model);
  }

  /**
   * A row is whole only when the report entry has a transient ID of at least 1 and wraps a point
   * with a positive transient ID and a name that is not blank. A missing point makes the row not
   * whole.
   */
  @Override
  public boolean isItemWhole(BIDRPointModel item) {
    boolean oRes = false;

    if (item != null
            && item.getTransientID() >= 1
    ) {
      final PointTpgModel point = item.getPoint();

      if (point != null
              && point.getTransientID() > 0
              && !StringUtils.isNullOrEmptyOrWhiteSpace(point.getName())
      ) {
        oRes = true;
      }
    }

    return oRes;
  }

  @Override
  public Comparator<BIDRPointModel> sortItemComparator() {
    return null;
  }

  @Override
  public void onInvalidate() {

  }

  @Override
  public void onBindViewHolder(
      @NonNull BIDRPointViewHolder holder, int position
  ) {
    holder.shallowLoadFromModel(this.getItem(position));
  }
}
