/*
 * Carries only the ID of the attachment row to delete, held in the BAttachmentModel built by the
 * base class.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments;

public class BAttachmentDeleteDBAction extends ABAttachmentDBAction {
    public int getID() { return _oModel.getID(); }

    public BAttachmentDeleteDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }
}
