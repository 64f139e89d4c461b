/*
 * Shows point pairs in the SELECTION style with a check control and keeps ARVAdapter's per-ID
 * selected and unselected records matched to the checks. Binding seeds an item that has no record
 * from getAreItemsSelected and then draws its check from the record. A user check change runs the
 * closure from createCheckedChangeEvent. In SINGLE mode that closure clears every visible check
 * and the selection, then records the new state and notifies the listener from
 * getOnItemCheckedChangeEvent. Checks set in code run with the holder's listener detached and then
 * reattached, so they raise no events.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.ReferenceSystems.RotoTranslations.PairsPoints;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Selections.ESelection;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations.BRSRTPairPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.ReferenceSystems.RotoTranslations.PairsPoints.BRSRTPairPointViewHolder;

/**
 * Adapter per mostrare le coppie di punti in modalità selezionabile.
 */
public class BRSRTPPSelectRVAdapter extends ABRSRTPairsPointsRVAdapter {

    /**
     * This field takes the same SINGLE fallback for null or UNKNOWN as the base, so the SINGLE
     * check below keeps one item checked.
     */
    private final ESelection selection;


    public BRSRTPPSelectRVAdapter(BRSRTPairPointModel[] data) {
        this(data, ESelection.SINGLE);
    }

    /**
     * Both the base and the field get the resolved mode, so passing null behaves like the
     * one-argument constructor.
     */
    public BRSRTPPSelectRVAdapter(BRSRTPairPointModel[] data,
                                  ESelection selection) {
        super(data,
                BRSRTPairPointViewHolder.EStyle.SELECTION,
                (selection == null || selection == ESelection.UNKNOWN)  ? ESelection.SINGLE : selection);

        this.selection = (selection == null || selection == ESelection.UNKNOWN)  ? ESelection.SINGLE : selection;
    }

    @Override
    public void onBindViewHolder(@NonNull final BRSRTPairPointViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final BRSRTPairPointModel item = getItem(position);

        // The listener is removed before the check is set, so rebinding a recycled row is not
        // taken for a user change.
        holder.setOnCheckedChangeEvent(null);
        if (item != null) {
            // Seeding only unrecorded items keeps a user's choice when a row is rebound; a null
            // from getAreItemsSelected records nothing.
            if (!isItemSelected(item.getID()) && !isItemUnselected(item.getID())) {
                updateItemSelection(item, getAreItemsSelected());
            }
            holder.setIsChecked(isItemSelected(item.getID()));
        } else {
            holder.setIsChecked(null);
        }
        holder.setOnCheckedChangeEvent(createCheckedChangeEvent());
    }

    private AEventTTModel<BRSRTPairPointViewHolder, Boolean> createCheckedChangeEvent() {
        return new AEventTTModel<BRSRTPairPointViewHolder, Boolean>() {
            @Override
            public boolean dispatch(BRSRTPairPointViewHolder sender, Boolean data) {

                if (sender == null)
                    return false;

                // Example: pair 3 is checked and the user checks pair 7. All visible holders are
                // unchecked and recorded unselected, and the selected records are cleared. Pair
                // 7's check is then set back to true without an event, and pair 7 is recorded
                // selected before the listener receives (7, true).
                if (selection == ESelection.SINGLE) {
                    setAllChecked(false);
                    clearSelectedItems();
                    sender.setOnCheckedChangeEvent(null);
                    sender.setIsChecked(data);
                    sender.setOnCheckedChangeEvent(createCheckedChangeEvent());
                }
                BRSRTPairPointModel model = sender.asModel();

                // Runs in every mode; outside SINGLE this is the only record change, so several
                // pairs can stay checked.
                updateItemSelection(model,data);

                //Se esiste un evento lo scateno.
                AEventTTModel<BRSRTPairPointModel, Boolean> event = getOnItemCheckedChangeEvent();
                if (event != null) {
                    event.dispatch(model, data);
                }

                return true;
            }
        };
    }

    /**
     * A null item or null value records nothing; otherwise the item is stored under its ID as
     * selected or unselected.
     */
    private void updateItemSelection(final BRSRTPairPointModel item, final Boolean selected) {
        if (item == null || selected == null) {
            return;
        }
        if (selected) {
            selectItem(item.getID(), item);
        } else {
            unselectItem(item.getID(), item);
        }
    }

    /**
     * Covers only holders from getCurrentViewHolders, skipping null slots; the converted value,
     * not the raw argument, is both shown and recorded for each holder's model.
     */
    private void setAllChecked(Boolean value) {
        BRSRTPairPointViewHolder[] viewHolders = getCurrentViewHolders();
        if (viewHolders == null) {
            return;
        }
        Boolean primitiveValue = BooleanUtils.parseToNotNullable(value);
        for (BRSRTPairPointViewHolder holder : viewHolders) {
            if (holder == null) {
                continue;
            }
            holder.setOnCheckedChangeEvent(null);
            holder.setIsChecked(primitiveValue);
            holder.setOnCheckedChangeEvent(createCheckedChangeEvent());

            updateItemSelection(holder.asModel(),primitiveValue);
        }
    }

    @Override
    public BRSRTPairPointModel[] getSelectedItems() {
        return super.getSelectedItems();
    }

    @Override
    public BRSRTPairPointModel[] getUnselectedItems() {
        return super.getUnselectedItems();
    }

    /**
     * Reapplies getAreItemsSelected to every visible row, overwriting earlier user checks on those
     * rows.
     */
    @Override
    protected void onInvalidate() {
        setAllChecked(getAreItemsSelected());
    }

    @Override
    public void setAreItemsSelected(Boolean itemsSelected) {
        super.setAreItemsSelected(itemsSelected);
    }

    @Override
    public ARVAdapter setOnItemsSelectedUnselectedEvent(AEventModel onItemsSelectedUnselectedEvent) {
        return super.setOnItemsSelectedUnselectedEvent(onItemsSelectedUnselectedEvent);
    }

    @Override
    public ARVAdapter setOnItemCheckedChangeEvent(AEventTTModel<BRSRTPairPointModel, Boolean> onItemCheckedChangeEvent) {
        return super.setOnItemCheckedChangeEvent(onItemCheckedChangeEvent);
    }
}
