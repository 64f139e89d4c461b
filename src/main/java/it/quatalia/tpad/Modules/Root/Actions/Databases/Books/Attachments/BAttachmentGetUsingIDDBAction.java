/*
 * Carries the ID used to look up one attachment; the value lives in the inner BAttachmentModel, so
 * getID and setID both go through it.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The Action for getting an Attachment using its ID.
 */
public class BAttachmentGetUsingIDDBAction
    extends ABAttachmentDBAction
{

    public int getID() {
        return _oModel.getID();
    }

    @NonNull
    public BAttachmentGetUsingIDDBAction setID(@Nullable Integer oNewValue) {
        _oModel.setID(oNewValue);
        return this;
    }

}
