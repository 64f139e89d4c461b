/*
 * Base list adapter for file attachments that adds a two-state selection mode on top of
 * ARVAdapter's item and selection storage. Binding loads the model into a holder and then
 * configureHolder pushes the current mode and selected flag and attaches fresh click, long-click
 * and selected-change handlers. A long click switches the shared mode field to SELECTION and
 * selects that item. From then on taps toggle selection instead of reaching onItemClickEvent,
 * until setMode changes the mode and refreshHolders reconfigures every live holder. Items sort by
 * creation time in reverse of TimeStamp's own order.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Attachments;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Attachments.AAttachmentViewHolder;

import java.util.Comparator;

public abstract class AAttachmentsRVAdapter<ModelType extends AttachmentModel, VHType extends AAttachmentViewHolder<VHType, ModelType>>
        extends ARVAdapter<ModelType, VHType> {

    /**
     * Receives the tapped holder's model, but only while the adapter is outside selection mode.
     */
    public AEventTModel<AttachmentModel> onItemClickEvent;

    public AAttachmentsRVAdapter(Class<VHType> viewHolderClass, Class<ModelType> modelClass, Integer itemLayoutId) {
        super(viewHolderClass, modelClass, itemLayoutId ,null);
    }

    public AAttachmentsRVAdapter(Class<VHType> viewHolderClass, Class<ModelType> modelClass, ModelType[] models, Integer itemLayoutId) {
        super(viewHolderClass, modelClass, itemLayoutId ,models);
    }
    @Override
    public void onInvalidate() {

    }

    @Override
    public boolean isItemWhole(ModelType item) {
        // An item counts as whole only with a positive transient ID and a file that still exists
        // on disk.
        if(item == null || item.getTransientID() < 1) return false;
        return FileController.exists(item.getFile());
    }

    @Override
    public void onBindViewHolder(@NonNull VHType holder, int position) {
        super.onBindViewHolder(holder, position);

        // Loading the model comes before configureHolder, so the selection lookup reads the ID of
        // the item now bound rather than one left by recycling.
        holder.shallowLoadFromModel(this.getItem(position));
        this.configureHolder(holder);
    }

    @Override
    public boolean removeItem(ModelType item) {
        // Short-circuit: the item is dropped from the selection only if the base removal
        // succeeded, and the result is true only when both steps succeed.
        return  super.removeItem(item) &&
                this.unselectItem(item.getTransientID(), item);
    }


    //region selection

    public EMode mode;
    public EMode getMode() {
        return mode;
    }

    public final AEventTModel<VHType> createClickEvent(){
        return new AEventTModel<VHType>() {
            @Override
            public boolean dispatch(VHType holder) {
                // Returning false reports the click as not handled; in selection mode a tap is
                // left to the selected-change handler instead.
                if(holder == null) return false;
                if (mode == EMode.SELECTION) return false;

                if(onItemClickEvent != null)
                    onItemClickEvent.dispatch(holder.asModel());
                return true;
            }
        };
    }
    public final AEventTModel<VHType> createLongClickEvent() {
        return new AEventTModel<VHType>() {
            @Override
            public boolean dispatch(VHType holder) {
                if(holder == null) return false;
                // Entering selection mode selects the long-pressed item and then reconfigures
                // every visible holder so all of them show the new mode.
                if (mode == EMode.SELECTION) return false;
                mode = EMode.SELECTION;
                updateSelection(holder, true);
                refreshHolders();

                return true;
            }
        };
    }
    public final AEventTTModel<VHType, Boolean> createSelectedChangeEvent() {
        return new AEventTTModel<VHType, Boolean> () {
            @Override
            public boolean dispatch(VHType holder, Boolean b) {
                if(holder == null) return false;
                // Selection changes are ignored outside selection mode, so a holder cannot change
                // the selection set while the list is in normal use.
                if (mode != EMode.SELECTION) return false;

                updateSelection(holder, b);
                return true;
            }
        };
    }
    public final void refreshHolders() {
        // Leaving selection through NONE wipes both the selected and unselected sets before
        // holders are redrawn.
        if(this.mode == EMode.NONE) {
            this.clearSelectedItems();
            this.clearUnselectedItems();
        }

        VHType[] holders = this.getCurrentViewHolders();
        if(holders == null) return;
        for (VHType h : holders) {
            if(h == null) return;
            configureHolder(h);
        }
    }

    public AAttachmentsRVAdapter setOnItemClickEvent(AEventTModel<AttachmentModel> onItemClickEvent) {
        this.onItemClickEvent = onItemClickEvent;
        return this;
    }
    public AAttachmentsRVAdapter setMode(EMode value) {
        this.mode = value;
        this.refreshHolders();
        return this;
    }

    public boolean isItemSelected(VHType h) {
        if(h == null) return false;
        return isItemSelected(h.asModel().getTransientID());
    }
    public final void configureHolder(VHType h) {
        if(h== null) return;
        // Handlers are cleared first, so any handler the holder might call while its mode and
        // selected flag change is null at that point.
        h.setOnClickEvent(null);
        h.setOnLongClickEvent(null);
        h.setOnSelectedChangeEvent(null);

        h.setMode(mode);
        h.setIsSelected(isItemSelected(h));

        h.setOnClickEvent(createClickEvent());
        h.setOnLongClickEvent(createLongClickEvent());
        h.setOnSelectedChangeEvent(createSelectedChangeEvent());
    }
    public final void updateSelection(VHType h, Boolean isSelected) {
        if(h== null) return;
        ModelType model = h.asModel();
        // The model's transient ID is the key into the selection sets; isItemSelected reads the
        // same key back.
        if(isSelected) selectItem(model.getTransientID(), model);
        else unselectItem(model.getTransientID(), model);

        // Reconfiguring the holder makes its checked state match the selection set just updated.
        this.configureHolder(h);
    }
    //endregion

    //region sorting
    @Override
    public Comparator<ModelType> sortItemComparator() {
        return new Comparator<ModelType>() {
            @Override
            public int compare(ModelType o1, ModelType o2) {
                if (o1 == null && o2 == null) return 0;
                else if (o1 == null) return 1;
                else if (o2 == null) return -1;
                else {
                    // The operands are deliberately crossed (o1Value comes from o2), which
                    // reverses TimeStamp's order. An o1 with no creation time returns 1 and sorts
                    // after timed items, and a null model sorts last.
                    TimeStamp o1Value = o2.getCreationTime();
                    TimeStamp o2Value = o1.getCreationTime();

                    if (o1Value == null && o2Value == null) return 0;
                    else if (o2Value == null) return 1;
                    else if (o1Value == null) return -1;
                    return o1Value.compareTo(o2Value);
                }
            }
        };
    }
    //endregion


}
