/*
 * Base for attachment database actions whose model is a BAttachmentModel, built through its
 * no-argument constructor when the action is created.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Attachments.BAttachmentModel;

abstract public class ABAttachmentDBAction extends AEntityDBAction<BAttachmentModel>
{

    public ABAttachmentDBAction(){ super(BAttachmentModel.class); }

}
