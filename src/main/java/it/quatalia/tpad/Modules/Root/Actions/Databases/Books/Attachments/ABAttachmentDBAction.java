/*
 * Base class for book attachment database actions; each starts with a BAttachmentModel created
 * reflectively, which stays null if that construction throws.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;

/**
 * Base class for any Book Attachment's DB action.
 */
public abstract class ABAttachmentDBAction
    extends AEntityDBAction< BAttachmentModel >
{

    public ABAttachmentDBAction() {
        super(BAttachmentModel.class);
    }

}
