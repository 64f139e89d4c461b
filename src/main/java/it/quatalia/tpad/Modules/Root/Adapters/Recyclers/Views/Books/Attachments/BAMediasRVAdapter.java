/*
 * Configures the attachment list base adapter for media attachments, pairing BAttachmentModel
 * items with BAMediaViewHolder rows drawn from the media item layout. It reports no item as whole
 * and gives no hash key. Its selection getters are routed to the base class's older selection
 * methods.
 */
package it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Books.Attachments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Root.Adapters.Recyclers.Views.Attachments.AAttachmentsRVAdapter;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Books.Attachments.BAMediaViewHolder;
import it.quatalia.tpad.R;

public class BAMediasRVAdapter extends AAttachmentsRVAdapter<BAttachmentModel, BAMediaViewHolder> {

    // STATIC.
    public final static Class<BAMediaViewHolder> holderClass = BAMediaViewHolder.class;
    public final static Class<BAttachmentModel> modelClass = BAttachmentModel.class;


    // CLASS.
    public BAMediasRVAdapter() {
        super(holderClass, modelClass, R.layout.recycler_view__item__attachment__media);
    }

    /**
     * Same as the default constructor, but also hands the given array of edited attachments to the
     * base adapter.
     */
    public BAMediasRVAdapter(BAttachmentModel[] globalEdits) {
        super(holderClass, modelClass, globalEdits, R.layout.recycler_view__item__attachment__media);
    }


    /**
     * Returns false for every item, whatever its content.
     */
    @Override
    public boolean isItemWhole(BAttachmentModel item) {
        return false;
    }

    /**
     * Returns null for every item, so this adapter supplies no hash key.
     */
    @Nullable
    @Override
    public String onItemHashKeyCalculation(@NonNull BAttachmentModel item) {
        return null;
    }


    @Override
    public ARVAdapter setOnItemSelectedEventOld(AEventTModel<Integer> newEvent) {
        return super.setOnItemSelectedEventOld(newEvent);
    }

    @Override
    public ARVAdapter setOnItemUnselectedEventOld(AEventTModel<Integer> newEvent) {
        return super.setOnItemUnselectedEventOld(newEvent);
    }

    /**
     * Delegates to the base class's older selection lookup; getUnselectedItems below does the same
     * for unselected items.
     */
    @Override
    public BAttachmentModel[] getSelectedItems() {
        return super.getSelectedItemsOld();
    }

    @Override
    public BAttachmentModel[] getUnselectedItems() {
        return super.getUnselectedItemsOld();
    }
}
