package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Attachments;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Attachments.AMediaViewHolder;
import it.quatalia.tpad.R;

/**
 * Medias adapter
 */
public class AMediasRVAdapter extends AAttachmentsRVAdapter<AttachmentModel, AMediaViewHolder> {

    /**
     * These class constants are shared by both constructors and passed to the base adapter with
     * the media item layout.
     */
    public final static Class<AMediaViewHolder> holderClass = AMediaViewHolder.class;
    public final static Class<AttachmentModel> modelClass = AttachmentModel.class;

    /**
     * Model Object constructor
     */
    public AMediasRVAdapter() {
        super(holderClass, modelClass, R.layout._2_22_4_11__recycler_view__item__attachment__media);
    }

    /**
     * Model multiple objects constructor
     *
     * @param items Model objects
     */
    public AMediasRVAdapter(AttachmentModel[] items) {
        super(holderClass, modelClass, items, R.layout._2_22_4_11__recycler_view__item__attachment__media);
    }

    /**
     * Get selected items
     *
     * @return Models
     */
    @Override
    public AttachmentModel[] getSelectedItems() {
        // These overrides only delegate to the base class and change no behaviour. The two setters
        // return ARVAdapter, so a chained call loses this adapter's type.
        return super.getSelectedItems();
    }

    /**
     * Get unselected items
     *
     * @return Models
     */
    @Override
    public AttachmentModel[] getUnselectedItems() {
        return super.getUnselectedItems();
    }

    /**
     * Set item selected event
     *
     * @param event Event
     * @return Self
     */
    @Override
    public ARVAdapter setOnItemSelectedEvent(AEventTModel<Integer> event) {
        return super.setOnItemSelectedEvent(event);
    }

    /**
     * Set item unselected
     *
     * @param event Event
     * @return Self
     */
    @Override
    public ARVAdapter setOnItemUnselectedEvent(AEventTModel<Integer> event) {
        return super.setOnItemUnselectedEvent(event);
    }
}
