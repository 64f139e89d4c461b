package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Attachments.BAttachmentModel;

/**
 * Database's Action for add an Attachment, that is a File that is saved into a Book.
 */
public class BAttachmentAddEditDBAction
    extends ABAttachmentDBAction
{

    /** The Attachment whose file properties are copied into the Model. */
    @Nullable
    public AttachmentModel attachment;

    /**
     * Copy the common properties of {@link #attachment} into the {@link #_oModel}.
     */
    public final void copyAttachmentToModel() {
        // A null attachment changes nothing, so clearing it keeps the values copied before.
        if (attachment == null) {
            return;
        }

        // Copies the four file properties shared by every AttachmentModel.
        asModel()
            .setCreationTime(attachment.getCreationTime())
            .setModificationTime(attachment.getModificationTime())
            .setMimeType(attachment.getMimeType())
            .setBucket(attachment.getBucket())
        ;

        // Only a BAttachmentModel carries ID, entity name, book name and entity type, and a plain
        // AttachmentModel leaves those and the entity ID as they were.
        if (!(attachment instanceof BAttachmentModel)) {
            return;
        }
        BAttachmentModel bookModel = (BAttachmentModel)attachment;

        setID(bookModel.getID());
        setEntityID(bookModel.getEntityID());
        setEntityName(bookModel.getEntityName());
        setBookName(bookModel.getBookName());
        setEntityType(bookModel.getEntityType());
    }

    /** Constructor. */
    public BAttachmentAddEditDBAction() { super(); }

    /**
     * @inheritDoc
     */
    @NonNull
    @Override
    public BAttachmentModel asModel() {
        // Each call re-applies the attachment's four file properties, so later changes to the
        // attachment show up and override values set directly on the model for those fields.
        BAttachmentModel oModel = super.asModel();
        if (attachment != null) {
            oModel
                .setCreationTime(attachment.getCreationTime())
                .setModificationTime(attachment.getModificationTime())
                .setMimeType(attachment.getMimeType())
                .setBucket(attachment.getBucket())
            ;
        }

        return oModel;
    }

    /**
     * @return the inner {@link AttachmentModel} instance.
     */
    @Nullable
    public AttachmentModel getAttachment() { return attachment; }

    /**
     * Requires a non-null model, as do all the model accessors here.
     */
    public String getBookName() {
        return _oModel.getBookName();
    }

    public int getEntityID() {
        return _oModel.getEntityID();
    }

    public String getEntityName() {
        return _oModel.getEntityName();
    }

    public EBAEntityType getEntityType() {
        return _oModel.getEntityType();
    }

    public int getID() {
        return _oModel.getID();
    }

    @NonNull
    public BAttachmentAddEditDBAction setAttachment(@Nullable AttachmentModel sAttachment) {
        attachment = sAttachment;
        // The copy happens now, so ID and names taken from the attachment can still be overwritten
        // by later setter calls.
        copyAttachmentToModel();

        return this;
    }

    @NonNull
    public BAttachmentAddEditDBAction setBookName(@Nullable String sNewValue) {
        _oModel.setBookName(sNewValue);
        return this;
    }

    @NonNull
    public BAttachmentAddEditDBAction setEntityID(@Nullable Integer oNewValue) {
        _oModel.setEntityID(oNewValue);
        return this;
    }

    @NonNull
    public BAttachmentAddEditDBAction setEntityName(@Nullable String sNewValue) {
        _oModel.setEntityName(sNewValue);
        return this;
    }

    @NonNull
    public BAttachmentAddEditDBAction setEntityType(@Nullable EBAEntityType sNewValue) {
        _oModel.setEntityType(sNewValue);
        return this;
    }

    @NonNull
    public BAttachmentAddEditDBAction setID(@Nullable Integer oNewValue) {
        _oModel.setID(oNewValue);
        return this;
    }

}
