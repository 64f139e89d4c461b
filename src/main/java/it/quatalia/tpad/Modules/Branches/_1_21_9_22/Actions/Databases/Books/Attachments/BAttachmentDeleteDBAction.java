/*
 * Carries the ID of the attachment to delete, stored in and read from its BAttachmentModel through
 * the chained setID.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments;

public class BAttachmentDeleteDBAction extends ABAttachmentDBAction
{

    public int getID(){ return this._oModel.getID(); }
    public BAttachmentDeleteDBAction setID(Integer value){ this._oModel.setID(value); return this; }

}
