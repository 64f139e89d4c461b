/*
 * Standalone database action, not built on the attachment model, that holds a local entity ID and
 * type together with a remote entity ID and type. Its setters accept nullable inputs and normalise
 * them before storing into primitive or enum fields: the two IDs and the remote type pass through
 * IntegerUtils.parseToNotNullable, and a null entity type becomes UNKNOWN. Each setter returns
 * this for chaining.
 */
package it.quatalia.sima.Actions.Databases.Books.Attachments;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Enums.Books.Attachments.EBAEntityType;
import it.quatalia.tpad.Modules.Root.Interfaces.Actions.Databases.IDatabaseAction;

public class BAttachmentsEditRemoteEntitiesDBAction implements IDatabaseAction {
    public int entityID = 0;
    /**
     * Starts at UNKNOWN rather than null, matching what setEntityType stores for a null argument.
     */
    public EBAEntityType entityType = EBAEntityType.UNKNOWN;
    public int remoteEntityID = 0;
    public int remoteEntityType = 0;

    // Getters \\
    public int getEntityID() {
        return entityID;
    }

    public EBAEntityType getEntityType() {
        return entityType;
    }

    public int getRemoteEntityID() {
        return remoteEntityID;
    }

    public int getRemoteEntityType() {
        return remoteEntityType;
    }
    // - Getters - //

    // Setters \\
    public BAttachmentsEditRemoteEntitiesDBAction setEntityID(Integer entityID) {
        // The fields are primitive ints, so the Integer argument goes through the helper instead
        // of being unboxed directly, which would throw on null.
        this.entityID = IntegerUtils.parseToNotNullable(entityID);
        return this;
    }

    public BAttachmentsEditRemoteEntitiesDBAction setEntityType(EBAEntityType entityType) {
        // Reassigning the parameter keeps this setter from ever storing null; for example,
        // setEntityType(null) leaves entityType as UNKNOWN.
        if(entityType == null)
            entityType = EBAEntityType.UNKNOWN;

        this.entityType = entityType;
        return this;
    }

    public BAttachmentsEditRemoteEntitiesDBAction setRemoteEntityID(Integer remoteEntityID) {
        this.remoteEntityID = IntegerUtils.parseToNotNullable(remoteEntityID);
        return this;
    }

    public BAttachmentsEditRemoteEntitiesDBAction setRemoteEntityType(Integer remoteEntityType) {
        this.remoteEntityType = IntegerUtils.parseToNotNullable(remoteEntityType);
        return this;
    }
    // - Setters - //
}
