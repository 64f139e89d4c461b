/*
 * Carries the inputs for editing the attachments of one entity type. The old and new entity IDs
 * live on the action, while the entity type is stored in the BAttachmentModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Attachments;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Attachments.EBAEntityType;

public class BAttachmentEditDBAction extends ABAttachmentDBAction
{

    /**
     * Both IDs start at 0. Their setters take a nullable Integer and store it through
     * IntegerUtils.parseToNotNullable.
     */
    public int entityNewID  = 0;
    public int entityOldID  = 0;

    public int getEntityNewID(){ return this.entityNewID; }
    public int getEntityOldID(){ return this.entityOldID; }
    public EBAEntityType getEntityType(){ return this._oModel.getEntityType(); }

    public BAttachmentEditDBAction setEntityNewID(Integer value){ this.entityNewID = IntegerUtils.parseToNotNullable(value); return this; }
    public BAttachmentEditDBAction setEntityOldID(Integer value){  this.entityOldID = IntegerUtils.parseToNotNullable(value); return this; }
    public BAttachmentEditDBAction setEntityType(EBAEntityType value){ this._oModel.setEntityType(value); return this; }

}
