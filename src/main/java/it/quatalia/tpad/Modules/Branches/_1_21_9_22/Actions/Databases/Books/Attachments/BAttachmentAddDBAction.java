/*
 * Carries the inputs for adding an attachment. The attachment itself is kept in a separate field,
 * while the book name and the owning entity's ID, name and type are read from and written to the
 * underlying BAttachmentModel. Each setter returns this so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;

public class BAttachmentAddDBAction extends ABAttachmentDBAction
{

    /**
     * Held on the action rather than on the model, so asModel() does not carry it.
     */
    public AttachmentModel attachment;

    public AttachmentModel getAttachment(){ return this.attachment; }
    public String getBookName(){ return this._oModel.getBookName(); }
    public int getEntityID(){ return this._oModel.getEntityID(); }
    public String getEntityName(){ return this._oModel.getEntityName(); }
    public EBAEntityType getEntityType(){ return this._oModel.getEntityType(); }

    public BAttachmentAddDBAction setAttachment(AttachmentModel value){ this.attachment = value; return this; }
    public BAttachmentAddDBAction setBookName(String value){ this._oModel.setBookName(value); return this; }
    public BAttachmentAddDBAction setEntityID(Integer value){ this._oModel.setEntityID(value); return this; }
    public BAttachmentAddDBAction setEntityName(String value){ this._oModel.setEntityName(value); return this; }
    public BAttachmentAddDBAction setEntityType(EBAEntityType value){ this._oModel.setEntityType(value); return this; }

}
