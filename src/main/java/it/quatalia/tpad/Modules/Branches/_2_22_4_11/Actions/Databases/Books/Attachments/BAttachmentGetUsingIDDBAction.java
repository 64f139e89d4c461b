/*
 * Carries the ID of one attachment row to read, held in the BAttachmentModel created by the base
 * class.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments;

public class BAttachmentGetUsingIDDBAction extends ABAttachmentDBAction {

    public int getID() { return _oModel.getID(); }

    public BAttachmentGetUsingIDDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }
}
