package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntitiesGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files.EFType;

/**
 * Holds filter and paging parameters for reading a list of attachments: an entity ID, an entity
 * type and a file type on top of page number and page size. The class names itself as the type
 * parameter, so the inherited paging setters return BAttachmentsGetDBAction and chain with its own
 * setters.
 */
public class BAttachmentsGetDBAction extends AEntitiesGetDBAction<BAttachmentsGetDBAction> {

    /** DATA **/
    public Integer entityID;

    /**
     * The enum filters start at UNKNOWN rather than null, but their setters store whatever is
     * passed, null included.
     */
    public EBAEntityType entityType = EBAEntityType.UNKNOWN;

    public EFType type = EFType.UNKNOWN;

    /**
     * entityID is an Integer, so unlike the int IDs elsewhere it can stay null when never set.
     */
    public Integer getEntityID() { return this.entityID; }

    public EBAEntityType getEntityType() { return this.entityType; }

    public EFType getType() { return this.type; }

    public BAttachmentsGetDBAction setEntityID(Integer value) {
        // Stored unchanged, with no null handling, unlike the paging setters.
        this.entityID = value;
        return this;
    }

    public BAttachmentsGetDBAction setEntityType(EBAEntityType value) {
        this.entityType = value;
        return this;
    }

    public BAttachmentsGetDBAction setType(EFType value) {
        this.type = value;
        return this;
    }

}
