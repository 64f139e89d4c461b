/*
 * Filter and paging inputs for listing attachments. It inherits page number and rows per page, and
 * adds an entity ID plus an entity type and a file type, each set by a setter that returns this.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.AEntitiesDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Files.EFType;

public class BAttachmentsGetDBAction extends AEntitiesDBAction<BAttachmentsGetDBAction>
{

    /**
     * Unlike the other IDs, entityID stays a nullable Integer and starts as null, while both types
     * start as UNKNOWN.
     */
    public Integer entityID  = null;
    public EBAEntityType entityType = EBAEntityType.UNKNOWN;
    public EFType type = EFType.UNKNOWN;

    public Integer getEntityID(){ return this.entityID; }
    public EBAEntityType getEntityType(){ return this.entityType; }
    public EFType getType(){ return this.type; }

    public BAttachmentsGetDBAction setEntityID(Integer value){ this.entityID = value; return this; }
    public BAttachmentsGetDBAction setEntityType(EBAEntityType value){ this.entityType = value; return this; }
    public BAttachmentsGetDBAction setType(EFType value){ this.type = value; return this; }

}
