/*
 * Turns a file on disk into an AttachmentModel by moving it to the file that the new model
 * reports. The folder that held the source is then deleted. It returns null if the source is
 * missing, the model gives no target, or the move fails.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Attachments;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.ABucketModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;

import java.io.File;

public class AttachmentHelper {

    public static AttachmentModel parse( File fileInTest ) {
        // The attachment is built with a null bucket.
        return parse( null, fileInTest );
    }

    public static AttachmentModel parse( ABucketModel bucket, File fileInTest ) {
        if ( fileInTest == null || !fileInTest.exists() ) return null;
        AttachmentModel responseAttachment = new AttachmentModel()
                .setMimeType( DMimeType.parse( fileInTest ) )
                .setBucket( bucket );
        File responseFile = responseAttachment.getFile();
        // Nothing is deleted unless the move succeeded; a failed move leaves the source where it
        // was.
        if ( responseFile == null || !FileController.move( fileInTest, responseFile ) ) return null;
        // Delete the source file's parent folder
        DirectoryController.delete( fileInTest.getParentFile() );
        return responseAttachment;
    }
}
