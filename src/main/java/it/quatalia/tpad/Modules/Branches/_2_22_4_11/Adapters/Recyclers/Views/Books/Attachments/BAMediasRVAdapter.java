/*
 * Shows book attachment models as media rows by giving the generic attachments adapter the holder
 * class, the model class and the media item layout, optionally with a starting array. The
 * overrides only call the superclass, so the selection queries and the selection and unselection
 * event setters are declared again on this concrete type.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Books.Attachments;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Adapters.Recyclers.Views.Attachments.AAttachmentsRVAdapter;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Attachments.BAMediaViewHolder;
import it.quatalia.tpad.R;

public class BAMediasRVAdapter extends AAttachmentsRVAdapter<BAttachmentModel, BAMediaViewHolder> {

    /**
     * Class tokens for the concrete holder and model types, passed to the superclass constructor
     * by both constructors.
     */
    public static final Class<BAMediaViewHolder> holderClass = BAMediaViewHolder.class;
    public static final Class<BAttachmentModel> modelClass = BAttachmentModel.class;



    public BAMediasRVAdapter() {
        super(holderClass, modelClass, R.layout._2_22_4_11__recycler_view__item__attachment__media);
    }
    /**
     * Uses the same media layout as the empty constructor but starts the adapter with the given
     * attachments.
     */
    public BAMediasRVAdapter(BAttachmentModel[] attachments) {
        super(holderClass, modelClass, attachments, R.layout._2_22_4_11__recycler_view__item__attachment__media);
    }



    @Override
    public BAttachmentModel[] getSelectedItems() {
        return super.getSelectedItems();
    }

    @Override
    public BAttachmentModel[] getUnselectedItems() {
        return super.getUnselectedItems();
    }

    @Override
    public ARVAdapter setOnItemSelectedEvent(AEventTModel<Integer> onItemSelectedEvent) {
        return super.setOnItemSelectedEvent(onItemSelectedEvent);
    }

    @Override
    public ARVAdapter setOnItemUnselectedEvent(AEventTModel<Integer> onItemUnselectedEvent) {
        return super.setOnItemUnselectedEvent(onItemUnselectedEvent);
    }
}
