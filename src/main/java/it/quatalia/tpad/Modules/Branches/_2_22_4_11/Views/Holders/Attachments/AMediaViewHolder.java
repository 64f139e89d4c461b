/*
 * Concrete attachment holder whose refresh also loads the thumbnail of the model's file, so each
 * invalidate, whether from setMode or shallowLoadFromModel, starts a new thumbnail request.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Views.Holders.Attachments;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;

import java.io.File;

public class AMediaViewHolder extends AAttachmentViewHolder<AMediaViewHolder, AttachmentModel> {
    @Override
    public void invalidate() {
        super.invalidate();
        File target = asModel().getFile();
        this.loadThumbnail(target);
    }
    public AMediaViewHolder(View itemView) {
        super(itemView, AttachmentModel.class);
    }
}
