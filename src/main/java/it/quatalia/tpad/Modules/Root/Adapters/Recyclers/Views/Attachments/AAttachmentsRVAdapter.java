/*
 * Adds a selection mode on top of ARVAdapter for attachment models and keeps each visible holder's
 * mode, checked state and event handlers in step with the adapter. Each bind rebuilds the holder's
 * click, long-click and selection-change events, and these call back into the adapter. A long
 * click switches the adapter to SELECTION and selects the pressed item; plain clicks are then
 * refused, and checkbox changes are recorded by transient ID. Setting the mode through setMode
 * rebinds the visible holders, and the NONE mode first empties both the current and the Old
 * selection lists.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Attachments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Attachments.AAttachmentViewHolder;

import java.util.Comparator;

public abstract class AAttachmentsRVAdapter<ModelType extends AttachmentModel, VHType extends AAttachmentViewHolder<VHType, ModelType>> extends ARVAdapter<ModelType,VHType> {

    /**
     * Read by every bind and by the event handlers; it stays null until setMode or a long click
     * sets it, and a null mode neither blocks clicks nor clears selections.
     */
    public EMode mode;
    /**
     * Gets the model of a clicked holder, but only while the adapter is not in SELECTION mode.
     */
    public AEventTModel<ModelType> itemClickEvent;

    @Override
    public void onInvalidate() {

    }
    @Override
    public boolean isItemWhole(ModelType model) {
        // An attachment counts as whole only if it exists, has a transient ID of at least 1 and
        // its file is present on disk according to FileController.
        return model != null
                && model.getTransientID() >= 1
                && FileController.exists(model.getFile());
    }
    @Override
    public boolean removeItem(ModelType model) {
        boolean ok = super.removeItem(model);
        // The item is unselected only after a successful removal, and the result is true only if
        // both steps succeed.
        if(ok) ok = unselectItem(model.getTransientID(), model);
        return ok;
    }
    @Override
    public Comparator<ModelType> sortItemComparator() {
        return new Comparator<ModelType>() {
            @Override
            public int compare(ModelType modelA, ModelType modelB) {
                // Null models sort after non-null ones.
                if (modelA == null && modelB == null)
                    return 0;
                if(modelA == null)
                    return 1;
                else if(modelB == null)
                    return -1;

                // The sources are crossed (dateA comes from modelB), so the result is the reverse
                // of modelA's time compared with modelB's, and each model with no creation time
                // goes after those that have one.
                TimeStamp dateA = modelB.getCreationTime();
                TimeStamp dateB = modelA.getCreationTime();
                if (dateA == null && dateB == null)
                    return 0;
                else if (dateB == null)
                    return 1;
                else if (dateA == null)
                    return -1;
                else
                    return dateA.compareTo(dateB);
            }
        };
    }
    @Override
    @Nullable
    public String onItemHashKeyCalculation(@NonNull ModelType model) {
        // No hash key is produced for attachments.
        return null;
    }
    /**
     * Attachments keep their selection by transient ID (selectItem and unselectItem with an index),
     * so a holder's selection is read there.
     */
    @Override
    public boolean isItemSelected(VHType holder) {
        return holder != null && isItemSelected(holder.asModel().getTransientID());
    }

    public EMode getMode() {
        return mode;
    }
    /**
     * Setting the mode rebinds the visible holders at once, so each holder shows the new mode;
     * NONE also drops every selection.
     */
    public AAttachmentsRVAdapter setMode(EMode _mode) {
        mode = _mode;
        refreshAttachmentViewHolders();
        return this;
    }

    @Override
    public AAttachmentsRVAdapter setOnItemClickEvent(AEventTModel<ModelType> _onItemClick) {
        itemClickEvent = _onItemClick;
        return this;
    }

    /**
     * Each call makes a new handler; in SELECTION mode it reports false and forwards nothing,
     * otherwise it reports true even when no itemClickEvent is set.
     */
    public final AEventTModel<VHType> createClickEvent() {
        return new AEventTModel<VHType>() {
            @Override
            public boolean dispatch(VHType holder) {
                if(holder == null || mode == EMode.SELECTION)
                    return false;
                else {
                    if (itemClickEvent != null)
                        itemClickEvent.dispatch(holder.asModel());
                    return true;
                }
            }
        };
    }
    /**
     * A long press only enters selection from another mode: it sets the mode first so that the
     * bind inside setHolderSelected already passes SELECTION to the holder, then rebinds the other
     * visible holders.
     */
    public final AEventTModel<VHType> createLongClickEvent() {
        return new AEventTModel<VHType>() {
            @Override
            public boolean dispatch(VHType holder) {
                if(holder == null || mode == EMode.SELECTION)
                    return false;
                else {
                    mode = EMode.SELECTION;
                    setHolderSelected(holder, true);
                    refreshAttachmentViewHolders();
                    return true;
                }
            }
        };
    }
    /**
     * Checkbox changes are honoured only in SELECTION mode and are otherwise refused with false.
     */
    public final AEventTTModel<VHType,Boolean> createSelectedChangeEvent() {
        return new AEventTTModel<VHType, Boolean>() {
            @Override
            public boolean dispatch(VHType holder, Boolean selected) {
                if (holder == null || mode != EMode.SELECTION)
                    return false;
                else {
                    setHolderSelected(holder, selected);
                    return true;
                }
            }
        };
    }

    /**
     * The base constructor takes the layout before the models, so the argument order differs here;
     * this form starts with no models.
     */
    public AAttachmentsRVAdapter(Class<VHType> _viewHolderInstance, Class<ModelType> _modelTypeClassName, Integer _itemLayout) {
        super(_viewHolderInstance, _modelTypeClassName, _itemLayout, null);
    }
    public AAttachmentsRVAdapter(Class<VHType> _viewHolderInstance, Class<ModelType> _modelTypeClassName, ModelType[] _models, Integer _itemLayout) {
        super(_viewHolderInstance, _modelTypeClassName, _itemLayout, _models);
    }

    @Override
    public void onBindViewHolder(@NonNull VHType holder, int position) {
        // The base bind runs first, then the attachment events and state are attached.
        super.onBindViewHolder(holder, position);
        bindHolder(holder);
    }
    public final void bindHolder(VHType holder) {
        if(holder == null) return;
        // Events are detached before the mode and selection are pushed and new ones attached
        // after, so any callback the holder raises while these are set has no listener.
        holder.setOnClickEvent(null);
        holder.setOnLongClickEvent(null);
        holder.setOnSelectedChangeEvent(null);
        holder.setMode(mode);
        holder.setIsSelected(isItemSelected(holder));
        holder.setOnClickEvent(createClickEvent());
        holder.setOnLongClickEvent(createLongClickEvent());
        holder.setOnSelectedChangeEvent(createSelectedChangeEvent());
    }

    /**
     * selected is unboxed, so it must not be null; the model is keyed by its transient ID in the
     * selection lists.
     */
    public final void setHolderSelected(VHType holder, Boolean selected) {
        if(holder == null) return;
        ModelType model = holder.asModel();
        if(selected) selectItem(model.getTransientID(), model);
        else unselectItem(model.getTransientID(), model);
        // Rebinding refreshes this holder's checked state and gives it new events.
        bindHolder(holder);
    }
    public final void refreshAttachmentViewHolders() {
        // NONE leaves no selection behind in either the current or the Old lists.
        if(mode == EMode.NONE) {
            clearSelectedItems();
            clearUnselectedItems();
            selectedItemsOld.clear();
            unselectedItemsOld.clear();
        }
        VHType[] holders = getViewHoldersInView();
        if(holders == null) return;
        for(VHType holder : holders) {
            // Iteration stops at the first null entry, so holders after it are not rebound.
            if(holder == null) return;
            bindHolder(holder);
        }
    }

}
