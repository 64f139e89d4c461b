/*
 * Makes the attachment adapter concrete for media: AttachmentModel items are shown by
 * AMediaViewHolder with the media item layout. Its selected and unselected getters return the base
 * class's Old lists, which the attachment adapter also clears when its mode is set to NONE.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Attachments;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Attachments.AMediaViewHolder;
import it.quatalia.tpad.R;

public class AMediasRVAdapter extends AAttachmentsRVAdapter<AttachmentModel, AMediaViewHolder> {

    /**
     * These class tokens, together with the layout, are passed to the base constructor.
     */
    public static final Class<AMediaViewHolder> mediaViewHolderClass = AMediaViewHolder.class;
    public static final Class<AttachmentModel> mediaModelClass = AttachmentModel.class;

    public AMediasRVAdapter() {
        super(mediaViewHolderClass, mediaModelClass, R.layout.recycler_view__item__attachment__media);
    }

    public AMediasRVAdapter(AttachmentModel[] _models) {
        super(mediaViewHolderClass, mediaModelClass, _models, R.layout.recycler_view__item__attachment__media);
    }

    /**
     * Both Old-event setters only delegate to the base class.
     */
    @Override
    public ARVAdapter setOnItemSelectedEventOld(AEventTModel<Integer> _event) {
        return super.setOnItemSelectedEventOld(_event);
    }
    @Override
    public ARVAdapter setOnItemUnselectedEventOld(AEventTModel<Integer> _event) {
        return super.setOnItemUnselectedEventOld(_event);
    }
    /**
     * Answered from the Old list, the same list that refreshAttachmentViewHolders empties in NONE
     * mode.
     */
    @Override
    public AttachmentModel[] getUnselectedItems() {
        return super.getUnselectedItemsOld();
    }
    @Override
    public AttachmentModel[] getSelectedItems() {
        return super.getSelectedItemsOld();
    }
}
