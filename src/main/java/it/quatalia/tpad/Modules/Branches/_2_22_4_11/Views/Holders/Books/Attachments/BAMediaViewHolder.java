/*
 * Displays a book media attachment row as a thumbnail of the attachment's file.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Books.Attachments;

import android.view.View;

public class BAMediaViewHolder extends ABAttachmentViewHolder<BAMediaViewHolder> {

    //region CONSTRUCTOR

    public BAMediaViewHolder(final View itemView) {
        super(itemView);
    }

    //endregion

    @Override
    public void invalidate() {
        // The inherited refresh runs first, and the thumbnail load follows it.
        super.invalidate();

        this.loadThumbnail(this.asModel().getFile());
    }

}
