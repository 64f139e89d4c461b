/*
 * Concrete attachment adapter that binds plain AttachmentModel items to AMediaViewHolder rows
 * using the media item layout. All behaviour comes from AAttachmentsRVAdapter; the overrides here
 * only forward to the base and make these selection accessors public on this class.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Attachments;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Attachments.AMediaViewHolder;
import it.quatalia.tpad.R;

public class AMediasRVAdapter
        extends AAttachmentsRVAdapter<AttachmentModel, AMediaViewHolder> {
    /**
     * Kept static because the constructors pass them to super, where no instance field could yet
     * be read.
     */
    public static final Class<AMediaViewHolder> viewHolderClass = AMediaViewHolder.class;
    public static final Class<AttachmentModel> modelClass = AttachmentModel.class;

    public AMediasRVAdapter() {
        super(viewHolderClass, modelClass, R.layout._1_21_9_22__recycler_view__item__attachment__media);
    }
    /**
     * The given array becomes the initial item set; the no-argument constructor starts with none.
     */
    public AMediasRVAdapter(AttachmentModel[] models) {
        super(viewHolderClass, modelClass, models, R.layout._1_21_9_22__recycler_view__item__attachment__media);
    }

    //region selection
    @Override
    public AttachmentModel[] getSelectedItems() {
        // Returns the base selection storage unchanged, typed as AttachmentModel.
        return super.getSelectedItems();
    }
    @Override
    public AttachmentModel[] getUnselectedItems() {
        return super.getUnselectedItems();
    }

    @Override
    public ARVAdapter setOnItemSelectedEvent(AEventTModel<Integer> onItemSelectedEvent) {
        // Forwards the listener unchanged; the returned adapter can be used for chained setup.
        return super.setOnItemSelectedEvent(onItemSelectedEvent);
    }
    @Override
    public ARVAdapter setOnItemUnselectedEvent(AEventTModel<Integer> onItemUnselectedEvent) {
        return super.setOnItemUnselectedEvent(onItemUnselectedEvent);
    }
    //endregion
}
