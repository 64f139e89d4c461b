/*
 * Base RecyclerView adapter for attachment items, adding a click and selection mode on top of
 * ARVAdapter. Each bind loads the model into its holder and rewires it through bindHolderEvents,
 * which applies the shared mode and selection state before attaching click, long-click and
 * selection-change handlers. A long click switches the mode to SELECTION and selects that item.
 * While in SELECTION mode, plain clicks are refused and selection changes update the selected set,
 * keyed by transient ID. Changing the mode through setMode or a long click rebinds every current
 * holder through refreshHolders, and moving to NONE empties both selection sets.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Attachments;

import androidx.annotation.NonNull;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Modes.EMode;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Attachments.AAttachmentViewHolder;

import java.util.Comparator;

/**
 * Attachments adapter class
 */
abstract public class AAttachmentsRVAdapter<ModelType extends AttachmentModel, VHType extends AAttachmentViewHolder<VHType, ModelType>> extends ARVAdapter<ModelType, VHType> {

    /**
     * Shared by all holders and starts as null, which acts as a non-selection mode: clicks
     * dispatch, and refreshHolders does not clear the selection.
     */
    public EMode mode;
    /**
     * Receives the clicked holder's model outside SELECTION mode; if left null, clicks are still
     * accepted but go nowhere.
     */
    public AEventTModel<AttachmentModel> onItemClickEvent;

    /**
     * Model Object constructor
     *
     * @param defaultLayout Default view layout
     */
    public AAttachmentsRVAdapter(Class<VHType> viewHolderClass, final Class<ModelType> modelClass, final Integer defaultLayout) {
        super(viewHolderClass, modelClass, defaultLayout, null);
    }

    /**
     * Model Array constructor
     *
     * @param items         Model objects
     * @param defaultLayout Default view layout
     */
    public AAttachmentsRVAdapter(Class<VHType> viewHolderClass, final Class<ModelType> modelClass, final ModelType[] items, final Integer defaultLayout) {
        super(viewHolderClass, modelClass, defaultLayout, items);
    }

    /**
     * Comparator
     *
     * @return Comparator
     */
    @Override
    public Comparator<ModelType> sortItemComparator() {
        // Non-null items come before null ones, then items are ordered by creation time with the
        // operands reversed; an item with no time goes after any item that has one.
        return new Comparator<ModelType>() {
            @Override
            public int compare(ModelType o1, ModelType o2) {
                if (o1 == null && o2 == null)
                    return 0;
                else if (o1 == null)
                    return 1;
                else if (o2 == null)
                    return -1;
                else {
                    // Reading o2's time into ts1 and o1's into ts2 reverses TimeStamp's own
                    // ordering of the two items.
                    TimeStamp ts1 = o2.getCreationTime();
                    TimeStamp ts2 = o1.getCreationTime();

                    // ts2 belongs to o1, so when o1 has no time the result is 1 and o1 goes after
                    // o2.
                    if (ts1 == null && ts2 == null)
                        return 0;
                    else if (ts2 == null)
                        return 1;
                    else if (ts1 == null)
                        return -1;
                    else
                        return ts1.compareTo(ts2);
                }
            }
        };
    }

    /**
     * On invalidate
     */
    @Override
    public void onInvalidate() {
    }

    /**
     * Item whole
     *
     * @param item Item
     * @return Item whole?
     */
    @Override
    public boolean isItemWhole(final AttachmentModel item) {
        // An attachment is whole only if it has a transient ID of at least 1 and a file that
        // FileController reports as existing; a null item fails.
        if (item != null && item.getTransientID() >= 1 && FileController.exists(item.getFile()))
            return true;
        else
            return false;
    }

    /**
     * On bind view holder
     *
     * @param holder Holder
     * @param i      Item number
     */
    @Override
    public void onBindViewHolder(@NonNull VHType holder, int i) {
        // The base bind runs first, then the model at position i is shallow-loaded and the
        // handlers are rewired, because a recycled holder still carries the previous item's state
        // and handlers.
        super.onBindViewHolder(holder, i);

        // Model
        final AttachmentModel model = getItem(i);

        // Load
        holder.shallowLoadFromModel(model);

        // Events
        this.bindHolderEvents(holder);
    }

    /**
     * Bind holder events
     *
     * @param holder Holder
     */
    public final void bindHolderEvents(final VHType holder) {
        // Handlers are detached before mode and selection are applied, so nothing this adapter
        // attached is wired while the holder state is set; fresh handlers are attached at the end.
        if (holder == null)
            return;

        // Clear events
        holder.setOnClickEvent(null);
        holder.setOnLongClickEvent(null);
        holder.setOnSelectedChangeEvent(null);

        // Mode
        holder.setMode(this.mode);

        // Selection
        boolean selected = isItemSelected(holder);
        // Selection comes from the adapter's selected set by transient ID, not from the holder, so
        // a recycled holder shows the state of its current model.
        holder.setIsSelected(selected);

        // Bind events
        holder.setOnClickEvent(this.createClickEvent());
        holder.setOnLongClickEvent(this.createLongClickEvent());
        holder.setOnSelectedChangeEvent(this.createSelectedChangeEvent());
    }

    /**
     * Refresh holders
     */
    public final void refreshHolders() {
        // Leaving selection mode discards both the selected and unselected sets, so entering it
        // again starts empty.
        if (this.mode == EMode.NONE) {
            this.clearSelectedItems();
            this.clearUnselectedItems();
        }

        VHType[] holders = this.getCurrentViewHolders();

        if (holders == null)
            return;

        // Each current holder is rebound so its mode, selection state and handlers match the
        // adapter's state.
        for (VHType holder : holders) {
            if (holder == null)
                return; // Stop at the first missing holder

            this.bindHolderEvents(holder);
        }
    }

    /**
     * Create click event
     *
     * @return Click event
     */
    public final AEventTModel<VHType> createClickEvent() {
        return new AEventTModel<VHType>() {
            @Override
            public boolean dispatch(VHType data) {
                // Returns false when there is no holder or the adapter is in SELECTION mode;
                // otherwise returns true, even with no onItemClickEvent set.
                if (data != null && mode != EMode.SELECTION) {
                    if (onItemClickEvent != null)
                        onItemClickEvent.dispatch(data.asModel());
                }
                else
                    return false;

                return true;
            }
        };
    }

    /**
     * Create long click event
     *
     * @return Long click event
     */
    public final AEventTModel<VHType> createLongClickEvent() {
        return new AEventTModel<VHType>() {
            @Override
            public boolean dispatch(VHType data) {
                if (data != null && mode != EMode.SELECTION) {
                    // The mode is switched before selecting and refreshing, so every current
                    // holder is rebound in SELECTION mode; a long click made while already in
                    // SELECTION mode returns false.
                    mode = EMode.SELECTION;
                    setHolderSelected(data, true);
                    refreshHolders();
                } else
                    return false;

                return true;
            }
        };
    }

    /**
     * Create selected change event
     *
     * @return Selected change event
     */
    public final AEventTTModel<VHType, Boolean> createSelectedChangeEvent() {
        return new AEventTTModel<VHType, Boolean>() {
            @Override
            public boolean dispatch(VHType data, Boolean selected) {
                // Selection changes are accepted only in SELECTION mode; in any other mode they
                // return false.
                if (data != null && mode == EMode.SELECTION) {
                    setHolderSelected(data, selected);
                } else
                    return false;

                return true;
            }
        };
    }

    /**
     * Set holder selected
     *
     * @param holder   Holder
     * @param selected Selected?
     */
    public final void setHolderSelected(final VHType holder, final Boolean selected) {
        if (holder == null)
            return;

        // Model
        AttachmentModel model = holder.asModel();

        // Selection is keyed by the model's transient ID; selected is unboxed here, so it must not
        // be null.
        if (selected)
            this.selectItem(model.getTransientID(), (ModelType) model);
        else
            this.unselectItem(model.getTransientID(), (ModelType) model);

        // Rebinding updates this holder's shown selection from the adapter state just changed.
        this.bindHolderEvents(holder);
    }

    /**
     * Is selected
     *
     * @param holder Holder
     * @return Is selected?
     */
    public boolean isItemSelected(final VHType holder) {
        // A null holder counts as unselected.
        return (holder != null && this.isItemSelected(holder.asModel().getTransientID()));
    }

    /**
     * Get mode
     *
     * @return Mode
     */
    public EMode getMode() {
        return mode;
    }

    /**
     * Set mode
     *
     * @param mode Mode
     * @return Self
     */
    public AAttachmentsRVAdapter setMode(EMode mode) {
        // Setting the mode rebinds the current holders at once; setting NONE also clears the
        // selection.
        this.mode = mode;
        this.refreshHolders();
        return this;
    }

    /**
     * Set on item click event
     *
     * @param event Click event
     * @return Self
     */
    public AAttachmentsRVAdapter setOnItemClickEvent(AEventTModel<AttachmentModel> event) {
        this.onItemClickEvent = event;
        return this;
    }

    /**
     * Remove item
     *
     * @param item Item
     */
    @Override
    public boolean removeItem(ModelType item) {
        // Because of the short-circuit, the item is unselected only when the base removal
        // succeeds, and the result is true only if both steps succeed.
        return super.removeItem(item) && this.unselectItem(item.getTransientID(), item);
    }
}
