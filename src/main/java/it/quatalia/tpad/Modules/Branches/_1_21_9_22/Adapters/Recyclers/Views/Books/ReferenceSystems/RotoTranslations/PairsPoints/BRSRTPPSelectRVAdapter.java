/*
 * Pair-point list with a check box on each row, shown in the SELECTION holder style. A check
 * change goes to the handler from createCheckedChangeEvent. That handler records the state through
 * the base selectItem or unselectItem, keyed by getID, then notifies the base item-checked
 * listener. Binding restores each box from that record, and items not yet recorded take the
 * default from getAreItemsSelected. onInvalidate forces that default onto all holders currently
 * held.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;

public class BRSRTPPSelectRVAdapter extends ABRSRTPairsPointsRVAdapter {

    /**
     * Hides the base field of the same name. The constructor sets both to the same value, which is
     * never null or UNKNOWN.
     */
    public ESelection selection;

    /**
     * Null arguments are ignored, so an item given a null default stays in neither set, and later
     * binds retry the default for it.
     */
    public final void setItemSelected(BRSRTPairPointModel value, Boolean latest_checked) {
        if (value == null || latest_checked == null)
            return;

        if (latest_checked)
            selectItem(value.getID(), value);
        else
            unselectItem(value.getID(), value);
    }

    /**
     * Affects only the holders returned by getCurrentViewHolders. Each box is set with its
     * listener detached, so setting it from code does not re-enter the handler, and each model is
     * recorded with the same parsed flag.
     */
    public final void applyCheckedToHolders(Boolean latest_checked) {
        BRSRTPairPointViewHolder[] vhs = getCurrentViewHolders();
        if (vhs == null)
            return;

        Boolean latest_checked_parsed = BooleanUtils.parseToNotNullable(latest_checked);
        for (BRSRTPairPointViewHolder vh : vhs) {
            if (vh == null)
                continue;

            vh.setOnCheckedChangeEvent(null);
            vh.setIsChecked(latest_checked_parsed);
            vh.setOnCheckedChangeEvent(createCheckedChangeEvent());
            setItemSelected(vh.asModel(), latest_checked_parsed);
        }
    }
    /**
     * Builds a new handler on each call, which is reattached after every change made from code.
     */
    public final AEventTTModel<BRSRTPairPointViewHolder, Boolean> createCheckedChangeEvent() {
        return new AEventTTModel<BRSRTPairPointViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BRSRTPairPointViewHolder vh, Boolean latest_checked) {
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

                BRSRTPairPointModel model = vh.asModel();
                setItemSelected(model, latest_checked);

                // Notified once, for the tapped item only, after its state is recorded; items
                // unchecked in single mode are not reported.
                final AEventTTModel<BRSRTPairPointModel, Boolean> ie = getOnItemCheckedChangeEvent();
                if (ie != null)
                    ie.dispatch(model, latest_checked);

                return true;
            }
        };
    }


    @Override
    public BRSRTPairPointModel[] getSelectedItems() {
        return super.getSelectedItems();
    }
    @Override
    public BRSRTPairPointModel[] getUnselectedItems() {
        return super.getUnselectedItems();
    }

    @Override
    public void onInvalidate() {
        // Resets every held holder to the adapter-wide default and discards the per-item choices
        // on those rows.
        applyCheckedToHolders(getAreItemsSelected());
    }

    @Override
    public void setAreItemsSelected(Boolean value) {
        super.setAreItemsSelected(value);
    }

    @Override
    public ARVAdapter setOnItemCheckedChangeEvent(AEventTTModel<BRSRTPairPointModel, Boolean> value) {
        return super.setOnItemCheckedChangeEvent(value);
    }

    @Override
    public ARVAdapter setOnItemsSelectedUnselectedEvent(AEventModel value) {
        return super.setOnItemsSelectedUnselectedEvent(value);
    }

    @Override
    public void onBindViewHolder(@NonNull BRSRTPairPointViewHolder holder, int position) {
        // The base binding also loads the model, applies the style and installs the click handler.
        super.onBindViewHolder(holder, position);

        BRSRTPairPointModel lastModel = getItem(position);

        holder.setOnCheckedChangeEvent(null);
        if (lastModel != null) {
            // The default applies only to an item never recorded before; after that, the user's
            // choice survives rebinding.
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
    public BRSRTPPSelectRVAdapter(BRSRTPairPointModel[] items) {
        this(items, ESelection.SINGLE);
    }
    public BRSRTPPSelectRVAdapter(BRSRTPairPointModel[] items, ESelection selection) {
        // Null or UNKNOWN becomes SINGLE for both the base field and this class's field; for
        // example, passing null gives SINGLE in each.
        super(items, BRSRTPairPointViewHolder.EStyle.SELECTION, selection == null || selection == ESelection.UNKNOWN ? ESelection.SINGLE : selection);

        this.selection = selection == null || selection == ESelection.UNKNOWN ? ESelection.SINGLE : selection;
    }
}
