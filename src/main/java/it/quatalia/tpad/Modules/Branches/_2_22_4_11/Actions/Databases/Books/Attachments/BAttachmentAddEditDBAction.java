/*
 * Collects an attachment row to add or edit. Setters write straight into the BAttachmentModel.
 * setAttachment also copies file data (creation and modification time, MIME type, bucket) from an
 * AttachmentModel, and copies ID, entity and book fields as well when that object is itself a
 * BAttachmentModel. asModel repeats the file-data copy on every call, so those four fields always
 * reflect the attached object at read time. ID and entity fields set before setAttachment are
 * replaced by a BAttachmentModel's values.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Attachments.BAttachmentModel;

public class BAttachmentAddEditDBAction extends ABAttachmentDBAction {

    /** MODELS **/
    public AttachmentModel attachment;

    /**
     * Se è impostato un AttachmentModel, i suoi dati di file vengono trasferiti nel modello.
     */
    @Override
    public BAttachmentModel asModel() {
        // super.asModel returns the stored _oModel itself, so the copy below changes the held
        // model rather than a copy of it.
        BAttachmentModel oModel = super.asModel();

        //- trasferisco i dati da AttachmentModel
        if(this.attachment == null) { return oModel; }
        // Repeating the copy on each read picks up changes made to the attachment after
        // setAttachment was called.
        oModel.setCreationTime(this.attachment.getCreationTime())
                .setModificationTime(this.attachment.getModificationTime())
                .setMimeType(this.attachment.getMimeType())
                .setBucket(this.attachment.getBucket());
        return oModel;
    }

    public AttachmentModel getAttachment() {
        return this.attachment;
    }

    public String getBookName() { return _oModel.getBookName(); }

    public int getEntityID() { return _oModel.getEntityID(); }

    public String getEntityName() { return _oModel.getEntityName(); }

    public EBAEntityType getEntityType() { return _oModel.getEntityType(); }

    public int getID() { return _oModel.getID(); }

    public BAttachmentAddEditDBAction setAttachment(AttachmentModel value) {
        this.attachment = value;
        // The copy happens at once. Setters called after this override the ID, entity ID, entity
        // name, book name and entity type taken from a BAttachmentModel.
        syncFromAttachment();
        return this;
    }

    public BAttachmentAddEditDBAction setBookName(String value) {
        _oModel.setBookName(value);
        return this;
    }

    public BAttachmentAddEditDBAction setEntityID(Integer value) {
        _oModel.setEntityID(value);
        return this;
    }

    public BAttachmentAddEditDBAction setEntityName(String value) {
        _oModel.setEntityName(value);
        return this;
    }

    public BAttachmentAddEditDBAction setEntityType(EBAEntityType value) {
        _oModel.setEntityType(value);
        return this;
    }

    public BAttachmentAddEditDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }

    public final void syncFromAttachment() {
        if(this.attachment == null) { return; }
        this.asModel().setCreationTime(this.attachment.getCreationTime())
                .setModificationTime(this.attachment.getModificationTime())
                .setMimeType(this.attachment.getMimeType())
                .setBucket(this.attachment.getBucket());

        //- solo BAttachmentModel ha ID, entityID, entityName, ...
        if(!(this.attachment instanceof BAttachmentModel)) { return; }
        BAttachmentModel o = (BAttachmentModel) this.attachment;
        // Values go through the public setters, so any subclass override of them also applies
        // during the sync.
        this.setID(o.getID())
                .setEntityID(o.getEntityID())
                .setEntityName(o.getEntityName())
                .setBookName(o.getBookName())
                .setEntityType(o.getEntityType());
    }
}
