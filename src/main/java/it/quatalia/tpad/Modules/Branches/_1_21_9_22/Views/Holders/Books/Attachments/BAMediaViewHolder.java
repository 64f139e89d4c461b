/*
 * Shows a book attachment as a media row: after the base refresh it reads the bound
 * BAttachmentModel's file, logs that file's path at debug level and then asks the base holder to
 * load a thumbnail from the file.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Views.Holders.Books.Attachments;

import android.util.Log;
import android.view.View;

import java.io.File;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Attachments.BAttachmentModel;

public class BAMediaViewHolder extends ABAttachmentViewHolder<BAMediaViewHolder> {

    public BAMediaViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        BAttachmentModel mdl = this.asModel();
        File baseFile = mdl.getFile();
        Log.d("Prova", baseFile.getPath());
        this.loadThumbnail(mdl.getFile());
    }

}
