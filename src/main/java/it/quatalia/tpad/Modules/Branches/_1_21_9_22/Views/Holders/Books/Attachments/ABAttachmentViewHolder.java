/*
 * Binds the attachment view holder base to BAttachmentModel by passing that class to the parent,
 * so subclasses only supply their own generic self type and the item view.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Attachments;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Attachments.AAttachmentViewHolder;

public class ABAttachmentViewHolder<VHType extends ABAttachmentViewHolder> extends AAttachmentViewHolder<VHType, BAttachmentModel> {

    public ABAttachmentViewHolder(View itemView) {
        super(itemView, BAttachmentModel.class);
    }
}
