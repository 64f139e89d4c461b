/*
 * Book attachment holder for media items: each invalidate first runs the base refresh, then loads
 * a thumbnail from the model's file.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Books.Attachments;

import android.view.View;

public class BAMediaViewHolder extends ABAttachmentViewHolder<BAMediaViewHolder>
{
  @Override
  public void invalidate() {
    super.invalidate();

    loadThumbnail(asModel().getFile());
  }

  // Constructors
  public BAMediaViewHolder(View itemView) {
    super(itemView);
  }
}
