/*
 * Fixes the generic attachment holder's model type to BAttachmentModel and passes that class to
 * the base constructor, while leaving the self-type parameter open for subclasses.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.Attachments;

import android.view.View;

import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;
import it.quatalia.tpad.Modules.Root.Views.Holders.Attachments.AAttachmentViewHolder;

public class ABAttachmentViewHolder <VHType extends ABAttachmentViewHolder>
  extends AAttachmentViewHolder<VHType, BAttachmentModel>
{
  // Constructors
  public ABAttachmentViewHolder(View itemView) {
    super(itemView, BAttachmentModel.class);
  }
}
