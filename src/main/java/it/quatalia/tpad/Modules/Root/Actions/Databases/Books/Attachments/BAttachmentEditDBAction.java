/*
 * Holds the inputs for editing book attachments: an old and a new entity ID kept in fields of this
 * class, and an entity type kept in the inner BAttachmentModel. Every setter returns this, so the
 * values can be set in one chained expression.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;

public class BAttachmentEditDBAction
    extends ABAttachmentDBAction
{

    /**
     * Kept outside the model, unlike the entity type, and 0 until set.
     */
    public int entityNewID;
    public int entityOldID;

    public BAttachmentEditDBAction() { super(); }

    public int getEntityNewID() {
        return entityNewID;
    }

    public int getEntityOldID() { return entityOldID; }

    public EBAEntityType getEntityType() {
        return _oModel.getEntityType();
    }

    @NonNull
    public BAttachmentEditDBAction setEntityNewID(@Nullable Integer oNewValue) {
        entityNewID = IntegerUtils.parseToNotNullable(oNewValue);
        return this;
    }

    @NonNull
    public BAttachmentEditDBAction setEntityOldID(@Nullable Integer oNewValue) {
        entityOldID = IntegerUtils.parseToNotNullable(oNewValue);
        return this;
    }

    @NonNull
    public BAttachmentEditDBAction setEntityType(@Nullable EBAEntityType sNewValue) {
        _oModel.setEntityType(sNewValue);
        return this;
    }

}
