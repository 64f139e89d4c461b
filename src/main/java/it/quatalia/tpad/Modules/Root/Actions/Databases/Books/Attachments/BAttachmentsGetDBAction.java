/*
 * Describes a paged query for book attachments, with entity ID, entity type and file type beside
 * the inherited page number and rows per page. Since the class names itself as the base type
 * argument, inherited setters such as setPageNumber return this type and chain with the ones here.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesGetDBAction;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Enums.Files.EFType;

public class BAttachmentsGetDBAction
    extends AEntitiesGetDBAction<BAttachmentsGetDBAction>
{
    /**
     * Null until set, while both enums start at UNKNOWN; their setters accept null and overwrite
     * that default.
     */
    public Integer entityID;
    public EBAEntityType entityType = EBAEntityType.UNKNOWN;
    public EFType type = EFType.UNKNOWN;

    public Integer getEntityID() {
        return entityID;
    }

    public EBAEntityType getEntityType() {
        return entityType;
    }

    public EFType getType() {
        return type;
    }

    @NonNull
    public BAttachmentsGetDBAction setEntityID(@Nullable Integer entityID) {
        this.entityID = entityID;
        return this;
    }

    @NonNull
    public BAttachmentsGetDBAction setEntityType(@Nullable EBAEntityType entityType) {
        this.entityType = entityType;
        return this;
    }

    @NonNull
    public BAttachmentsGetDBAction setType(@Nullable EFType type) {
        this.type = type;
        return this;
    }
}
