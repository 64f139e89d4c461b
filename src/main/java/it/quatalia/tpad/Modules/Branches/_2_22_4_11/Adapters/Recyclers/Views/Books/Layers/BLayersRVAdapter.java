/*
 * Lists a book's layers sorted by name and passes each row's user actions to listeners held by the
 * adapter. Callers set the five listeners through chainable setters, and onBindViewHolder copies
 * all of them onto every holder it binds, together with the layer model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Layers;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Layers.BLayerViewHolder;
import it.quatalia.tpad.R;

import java.util.Comparator;

/**
 * Layers are sorted without regard to case, and each row carries edit, delete, activity, locking
 * and visibility actions.
 */
public class BLayersRVAdapter extends ARVAdapter<BLayerModel, BLayerViewHolder> {

  public static final Integer layoutId = R.layout._2_22_4_11__recycler_view__item__book__layer;

  public static final Class<BLayerViewHolder> viewHolderClass = BLayerViewHolder.class;

  public static final Class<BLayerModel> modelClass = BLayerModel.class;

  // region Events
  public AEventTModel<BLayerViewHolder> editEvent;
  public AEventTModel<BLayerViewHolder> deleteEvent;
  public AEventTTModel<BLayerViewHolder, Boolean> activityEditEvent;
  public AEventTTModel<BLayerViewHolder, Boolean> lockingEditEvent;
  public AEventTTModel<BLayerViewHolder, Boolean> visibilityEditEvent;
  // endregion

  public BLayersRVAdapter() {
    super(viewHolderClass, modelClass, layoutId);
  }

  public BLayersRVAdapter(BLayerModel[] items) {
    super(viewHolderClass, modelClass, layoutId, items);
  }

  /**
   * A layer is whole only when it has a name that is not blank and a positive transient ID.
   */
  @Override
  public boolean isItemWhole(BLayerModel item) {
    boolean o_bRet = false;

    if (item != null
            && !StringUtils.isNullOrEmptyOrWhiteSpace(item.getName())
            && item.getTransientID() > 0
    ) {
      o_bRet = true;
    }

    return o_bRet;
  }

  @Override
  public Comparator<BLayerModel> sortItemComparator() {
    Comparator<BLayerModel> oRes = null;

    // Null layers sort after all others; otherwise names are compared in upper case, so "beta" and
    // "Alpha" order as ALPHA before BETA.
    oRes = new Comparator<BLayerModel>() {
      @Override
      public int compare(BLayerModel left, BLayerModel right) {
        if (left == null && right == null) return 0;
        if (left == null) return 1;
        if (right == null) return -1;
        return left
                .getName()
                .toUpperCase()
                .compareTo(
                        right
                                .getName()
                                .toUpperCase()
                );
      }
    };

    return oRes;
  }

  @Override
  public void onInvalidate() {
  }

  @Override
  public void onBindViewHolder(@NonNull BLayerViewHolder holder, int position) {
    holder.shallowLoadFromModel(this.getItem(position));

    // Listeners are reattached on every bind, so a listener set after creation reaches a row the
    // next time it is bound. A recycled holder never keeps a listener from an earlier setup.
    holder.setOnActivityEditEvent(this.activityEditEvent);
    holder.setOnLockingEditEvent(this.lockingEditEvent);
    holder.setOnVisibilityEditEvent(this.visibilityEditEvent);

    holder.setOnDeleteEvent(this.deleteEvent);
    holder.setOnEditEvent(this.editEvent);
  }

  // region Seta le listeners
  public BLayersRVAdapter setOnItemActivityEditEvent(AEventTTModel<BLayerViewHolder, Boolean> event) {
    this.activityEditEvent = event;
    return this;
  }

  public BLayersRVAdapter setOnItemLockingEditEvent(AEventTTModel<BLayerViewHolder, Boolean> event) {
    this.lockingEditEvent = event;
    return this;
  }

  public BLayersRVAdapter setOnItemVisibilityEditEvent(AEventTTModel<BLayerViewHolder, Boolean> event) {
    this.visibilityEditEvent = event;
    return this;
  }

  public BLayersRVAdapter setOnItemDeleteEvent(AEventTModel<BLayerViewHolder> event) {
    this.deleteEvent = event;
    return this;
  }

  public BLayersRVAdapter setOnItemEditEvent(AEventTModel<BLayerViewHolder> event) {
    this.editEvent = event;
    return this;
  }
  // endregion
}
