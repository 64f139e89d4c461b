/*
 * Attachment holder for media items: on every invalidate it applies the base checkbox visibility,
 * then shows the thumbnail of the model's file through the shared thumbnail cache.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Attachments;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;

public class AMediaViewHolder extends AAttachmentViewHolder<AMediaViewHolder, AttachmentModel>
{
    @Override
    public void invalidate()
    {
        super.invalidate();

        //Caricamento dell'allegato
        loadThumbnail(asModel().getFile());
    }

    public AMediaViewHolder(View itemView)
    {
        super(itemView, AttachmentModel.class);
    }
}
