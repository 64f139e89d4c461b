/*
 * Base for attachment database actions; its no-argument constructor builds an empty
 * BAttachmentModel through the reflective path, and subclasses fill it through their setters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments.BAttachmentModel;

public abstract class ABAttachmentDBAction extends AEntityDBAction<BAttachmentModel> {

    public ABAttachmentDBAction() {
        super(BAttachmentModel.class);
    }
}
