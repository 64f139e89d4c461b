/*
 * Specialises the generic attachment holder for book attachments by fixing its model type to
 * BAttachmentModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Attachments;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Attachments.AAttachmentViewHolder;

/**
 * This implementation is specific for Book Attachment (BAttachmentModel).
 */
public class ABAttachmentViewHolder<VHType extends ABAttachmentViewHolder>
    extends AAttachmentViewHolder<VHType, BAttachmentModel>
{

    public ABAttachmentViewHolder(final View itemView) {
        // Passing the model class lets the base holder type the bound model as a book attachment.
        super(itemView, BAttachmentModel.class);
    }

}
