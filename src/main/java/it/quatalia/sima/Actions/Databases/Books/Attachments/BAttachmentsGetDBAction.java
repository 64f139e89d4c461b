/*
 * Extends the shared attachment listing action with two extra values, a remote state and a
 * remote-whole flag, each with a getter and a chaining setter.
 */
package it.quatalia.sima.Actions.Databases.Books.Attachments;

import it.quatalia.sima.Enums.ERemoteState;

public class BAttachmentsGetDBAction extends it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentsGetDBAction {
    /**
     * Both fields are reference types left null by default, and the setters store their argument
     * as is, so null stays possible, unlike in the entity-edit action.
     */
    public ERemoteState remoteState;
    public Boolean isRemoteWhole;

    // Getters \\
    public Boolean getIsRemoteWhole() {
        return isRemoteWhole;
    }

    public ERemoteState getRemoteState() {
        return remoteState;
    }
    // - Getters - //

    // Setters \\
    public BAttachmentsGetDBAction setIsRemoteWhole(Boolean isRemoteWhole) {
        // Returns this so both values can be set in one chain.
        this.isRemoteWhole = isRemoteWhole;

        return this;
    }

    public BAttachmentsGetDBAction setRemoteState(ERemoteState remoteState) {
        this.remoteState = remoteState;

        return this;
    }
    // - Setters - //
}
