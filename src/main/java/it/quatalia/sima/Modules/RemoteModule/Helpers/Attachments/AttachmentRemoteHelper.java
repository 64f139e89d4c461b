/*
 * Turns a local attachment model into the actions the remote service receives for adding or
 * editing it and for deleting it, copying identifiers from its remote metadata. Both builders
 * return null when the model is null or its local ID is below 1.
 */
package it.quatalia.sima.Modules.RemoteModule.Helpers.Attachments;

import androidx.annotation.Nullable;

import it.quatalia.sima.Models.Books.Attachments.Remotes.BASiMaRemoteMetasModel;
import it.quatalia.sima.Modules.RemoteModule.Actions.Attachments.AttachmentAddEditRemoteAction;
import it.quatalia.sima.Modules.RemoteModule.Actions.Attachments.AttachmentDeleteRemoteAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;

import java.io.File;

@SuppressWarnings("unused")
public abstract class AttachmentRemoteHelper {

    @Nullable
    public static AttachmentAddEditRemoteAction newAddEditRemoteAction(BAttachmentModel iModel)
    {
        AttachmentAddEditRemoteAction lOutput = null;

        // IDs below 1 are rejected, e.g. a getID() of 0 returns null before the file is even read.
        if(iModel== null || iModel.getID()<1)
        {
            return lOutput;
        }

        File lFile = iModel.getFile();

        // A missing file also yields null; only the file's path is placed in the action.
        if(lFile == null)
        {
            return null;
        }

        lOutput = new AttachmentAddEditRemoteAction();
        BASiMaRemoteMetasModel lSiMaRemoteMetas = iModel.getSiMaRemoteMetas();
        lOutput.ID = lSiMaRemoteMetas.getRemoteID();
        lOutput.EntityID = lSiMaRemoteMetas.getRemoteEntityID();
        lOutput.EntityType = lSiMaRemoteMetas.getRemoteEntityType();
        lOutput.File = lFile.getPath();

        return lOutput;
    }

    @Nullable
    public static AttachmentDeleteRemoteAction newDeleteRemoteAction(BAttachmentModel iModel)
    {
        AttachmentDeleteRemoteAction lOutput = null;

        if(iModel== null || iModel.getID()<1)
        {
            return lOutput;
        }

        lOutput = new AttachmentDeleteRemoteAction();
        // Only the remote ID is sent for deletion; the local ID is used just for the guard above.
        lOutput.ID = iModel.getSiMaRemoteMetas().getRemoteID();

        return lOutput;
    }

}
