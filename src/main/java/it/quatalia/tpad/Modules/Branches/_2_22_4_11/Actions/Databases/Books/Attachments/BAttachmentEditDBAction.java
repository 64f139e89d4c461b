package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;

/**
 * Carries an old and a new entity ID as fields on the action, next to an entity type held in the
 * BAttachmentModel. Both IDs start at 0 until set.
 */
public class BAttachmentEditDBAction extends ABAttachmentDBAction {

    /** DATA **/
    public int entityNewID;

    public int entityOldID;

    public int getEntityNewID() { return this.entityNewID; }

    public int getEntityOldID() {  return this.entityOldID; }

    public EBAEntityType getEntityType() { return _oModel.getEntityType(); }

    public BAttachmentEditDBAction setEntityNewID(Integer value) {
        // The ID is stored as an int, so a null input is passed through
        // IntegerUtils.parseToNotNullable first.
        this.entityNewID = IntegerUtils.parseToNotNullable(value);
        return this;
    }

    public BAttachmentEditDBAction setEntityOldID(Integer value) {
        this.entityOldID = IntegerUtils.parseToNotNullable(value);
        return this;
    }

    public BAttachmentEditDBAction setEntityType(EBAEntityType value) {
        _oModel.setEntityType(value);
        return this;
    }
}
