/*
 * Point list with a check box on each row, in single or multiple selection mode. A check change in
 * a holder goes to the handler built by createCheckedChangeEvent. That handler records the state
 * with the base selectItem or unselectItem, keyed by getID, then forwards the model and state to
 * the base item-checked listener. Binding rebuilds each check box from that record; an item not
 * yet recorded takes the default from getAreItemsSelected. onInvalidate pushes that default onto
 * every holder currently held.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Layers.Points;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Layers.Points.BLPointViewHolder;
import it.quatalia.tpad.R;

public class BLPSelectRVAdapter extends ABLPointsRVAdapter {

    /**
     * Only SINGLE changes behaviour here; any other value, including a null given to the
     * two-argument constructor, acts as multiple selection.
     */
    public ESelection selection;

    /**
     * Nothing is recorded when either argument is null, so a null default selection leaves an item
     * in neither the selected nor the unselected set.
     */
    public final void setItemSelected(BLPointModel value, Boolean latest_checked) {
        if (value == null || latest_checked == null)
            return;

        if (latest_checked)
            selectItem(value.getID(), value);
        else
            unselectItem(value.getID(), value);
    }

    /**
     * Reaches only the holders returned by getCurrentViewHolders, and records each of their models
     * with the same flag. The listener is detached while setIsChecked runs, so that setting the
     * box from code does not re-enter the handler, which would recurse through
     * applyCheckedToHolders.
     */
    public final void applyCheckedToHolders(Boolean latest_checked) {
        BLPointViewHolder[] vhs = getCurrentViewHolders();
        if (vhs == null)
            return;

        Boolean latest_checked_parsed = BooleanUtils.parseToNotNullable(latest_checked);
        for (BLPointViewHolder vh : vhs) {
            if (vh == null)
                continue;

            vh.setOnCheckedChangeEvent(null);
            vh.setIsChecked(latest_checked_parsed);
            vh.setOnCheckedChangeEvent(createCheckedChangeEvent());
            setItemSelected(vh.asModel(), latest_checked_parsed);
        }
    }
    /**
     * Returns a new handler on each call; the holder updates below reattach a fresh one after
     * changing a box from code.
     */
    public final AEventTTModel<BLPointViewHolder, Boolean> createCheckedChangeEvent() {
        return new AEventTTModel<BLPointViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BLPointViewHolder vh, Boolean latest_checked) {
                if (vh == null)
                    return false;

                // Single selection: uncheck everything else before applying the new state
                if (selection == ESelection.SINGLE) {
                    applyCheckedToHolders(false);
                    clearSelectedItems();
                    vh.setOnCheckedChangeEvent(null);
                    vh.setIsChecked(latest_checked);
                    vh.setOnCheckedChangeEvent(createCheckedChangeEvent());
                }

                BLPointModel model = vh.asModel();
                setItemSelected(model, latest_checked);

                // Fires only for the tapped item, after the selection record is updated, and not
                // for the items unchecked above.
                final AEventTTModel<BLPointModel, Boolean> ie = getOnItemCheckedChangeEvent();
                if (ie != null)
                    ie.dispatch(model, latest_checked);

                return true;
            }
        };
    }


    @Override
    public BLPointModel[] getSelectedItems() {
        return super.getSelectedItems();
    }
    @Override
    public BLPointModel[] getUnselectedItems() {
        return super.getUnselectedItems();
    }

    @Override
    public void onInvalidate() {
        // Pushes the adapter-wide default onto every holder currently held and overwrites any
        // per-item choices those rows had.
        applyCheckedToHolders(getAreItemsSelected());
    }

    @Override
    public void setAreItemsSelected(Boolean value) {
        super.setAreItemsSelected(value);
    }

    @Override
    public ARVAdapter setOnItemCheckedChangeEvent(AEventTTModel<BLPointModel, Boolean> value) {
        return super.setOnItemCheckedChangeEvent(value);
    }

    @Override
    public ARVAdapter setOnItemsSelectedUnselectedEvent(AEventModel value) {
        return super.setOnItemsSelectedUnselectedEvent(value);
    }

    @Override
    public void onBindViewHolder(@NonNull BLPointViewHolder holder, int position) {
        // The super call also loads the model and installs the click handler, so this method only
        // layers check state on top.
        super.onBindViewHolder(holder, position);

        BLPointModel lastModel = getItem(position);

        holder.setOnCheckedChangeEvent(null);
        if (lastModel != null) {
            // An item seen for the first time takes the adapter-wide default. Later binds keep
            // whatever the user chose, because the item is then in one of the two sets.
            if (!isItemSelected(lastModel.getID()) && !isItemUnselected(lastModel.getID()))
                setItemSelected(lastModel, getAreItemsSelected());
            holder.setIsChecked(isItemSelected(lastModel.getID()));
        }
        else
            holder.setIsChecked(null);
        holder.setOnCheckedChangeEvent(createCheckedChangeEvent());
    }


    /**
     * Defaults to single selection.
     */
    public BLPSelectRVAdapter(BLPointModel[] items) {
        this(items, ESelection.SINGLE);
    }
    /**
     * Stores selection exactly as given, null included.
     */
    public BLPSelectRVAdapter(BLPointModel[] items, ESelection selection) {
        super(items, R.layout._1_21_9_22__recycler_view__item__book__layer__point__select);

        this.selection = selection;
    }
}
