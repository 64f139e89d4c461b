/*
 * Concrete holder for AttachmentModel items. Its invalidate adds a thumbnail load for the model's
 * file, so every setMode call restarts that load too.
 */
package it.quatalia.tpad.Modules.Root.Views.Holders.Attachments;

import android.view.View;

import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;

/**
 * Vista responsabile della vista di un allegato.
 *
 */
public class AMediaViewHolder
       extends AAttachmentViewHolder<AMediaViewHolder, AttachmentModel> {

    // Costruttori
    //--------------------------------------------------------------------------------
    public AMediaViewHolder(View view) {
        super(view, AttachmentModel.class);
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Gestione del thumbnail
        loadThumbnail(asModel().getFile());

    }


}
