/*
 * Turns an existing file into an attachment by building a model with the file's detected mime type
 * and optional bucket. The file is then moved to the path the model reports, and the file's old
 * parent directory is deleted.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Attachments;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Modules.Root.Models.Attachments.ABucketModel;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;

import java.io.File;

public class AttachmentHelper {
    /* *****************************************************************************************
     * STATIC METHODS
     *******************************************************************************************/
    public static AttachmentModel parse(final File newFile) {
        return parse(null, newFile);
    }

    public static AttachmentModel parse(final ABucketModel bucket, final File newFile) {
        // A null or absent file returns null before any model is built.
        if (newFile == null || !newFile.exists()) {
            return null;
        }

        AttachmentModel m = new AttachmentModel()
                .setMimeType(DMimeType.parse(newFile))
                .setBucket(bucket);

        File d = m.getFile();

        if (d == null) {
            return null;
        }

        // The old parent directory is deleted only after a successful move; a failed move returns
        // null.
        if (FileController.rename(newFile, d)) {
            DirectoryController.delete(newFile.getParentFile());

            return m;
        }

        return null;
    }
}
