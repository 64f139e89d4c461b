/*
 * Lists book media attachments, binding each BAttachmentModel to a BAMediaViewHolder inflated from
 * the media attachment item layout; selection tracking and events come from the shared attachments
 * adapter base.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Books.Attachments;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.ARVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Adapters.Recyclers.Views.Attachments.AAttachmentsRVAdapter;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Attachments.BAMediaViewHolder;
import it.quatalia.tpad.R;

public class BAMediasRVAdapter extends AAttachmentsRVAdapter<BAttachmentModel, BAMediaViewHolder> {

    public static final Class<BAMediaViewHolder> VIEW_HOLDER_CLASS = BAMediaViewHolder.class;
    public static final Class<BAttachmentModel> MODEL_CLASS = BAttachmentModel.class;

    /**
     * Both constructors pass the same holder class, model class and layout; the second also hands
     * the initial items array to the base.
     */
    public BAMediasRVAdapter() { super(VIEW_HOLDER_CLASS, MODEL_CLASS, R.layout._1_21_9_22__recycler_view__item__attachment__media); }
    public BAMediasRVAdapter(BAttachmentModel[] items) { super(VIEW_HOLDER_CLASS, MODEL_CLASS, items, R.layout._1_21_9_22__recycler_view__item__attachment__media); }

    /**
     * The selection getters and event setters below only delegate to the superclass and add no
     * behavior.
     */
    @Override public BAttachmentModel[] getUnselectedItems() { return super.getUnselectedItems(); }
    @Override public BAttachmentModel[] getSelectedItems() { return super.getSelectedItems(); }

    @Override public ARVAdapter setOnItemSelectedEvent(AEventTModel<Integer> selectedEvent) { return super.setOnItemSelectedEvent(selectedEvent); }
    @Override public ARVAdapter setOnItemUnselectedEvent(AEventTModel<Integer> unselectedEvent) { return super.setOnItemUnselectedEvent(unselectedEvent); }

}
