/*
 * Turns an existing file into an attachment by moving it to the path the new AttachmentModel
 * reports, then deleting the directory that held it. The one-argument parse passes a null bucket.
 * Null is returned when the source is missing, the model gives no target file, or
 * FileController.rename returns false.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Attachments;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.ABucketModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;

import java.io.File;

public class AttachmentHelper {
    public static AttachmentModel parse(File file) {
        return parse(null, file);
    }

    public static AttachmentModel parse(ABucketModel bucket, File file) {
        if (file == null || !file.exists())
            return null;

        AttachmentModel attachment = new AttachmentModel()
                .setMimeType(DMimeType.parse(file))
                .setBucket(bucket);
        File attachmentFile = attachment.getFile();

        if (attachmentFile == null || !FileController.rename(file, attachmentFile))
            return null;

        // Remove the source directory once the file has been moved
        DirectoryController.delete(file.getParentFile());

        return attachment;
    }
}
