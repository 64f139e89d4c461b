/*
 * Carries the ID of the attachment to delete; the value is stored in the inner BAttachmentModel
 * created by the base constructor and read back by getID.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The Action for deleting an Attachment.
 */
public class BAttachmentDeleteDBAction
    extends ABAttachmentDBAction
{

    public int getID() {
        return _oModel.getID();
    }

    @NonNull
    public BAttachmentDeleteDBAction setID(@Nullable Integer oNewValue) {
        _oModel.setID(oNewValue);
        return this;
    }
}
