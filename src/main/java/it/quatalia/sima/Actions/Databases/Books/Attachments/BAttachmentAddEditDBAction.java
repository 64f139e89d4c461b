/*
 * Extends the shared add/edit attachment action with an optional remote attachment model, which a
 * chaining setter assigns and callers read back directly or as a presence flag.
 */
package it.quatalia.sima.Actions.Databases.Books.Attachments;

import it.quatalia.sima.Modules.RemoteModule.Models.Attachments.AttachmentRemoteModel;

public class BAttachmentAddEditDBAction extends it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentAddEditDBAction {
    public AttachmentRemoteModel remoteAttachment;

    // Getters \\
    public AttachmentRemoteModel getRemoteAttachment() {
        return remoteAttachment;
    }
    // - Getters - //

    // Getters \\
    public boolean isRemoteAttachmentWhole() {
        // True exactly when a remote attachment has been set; the field is public, so direct
        // assignment changes this result too.
        return remoteAttachment != null;
    }
    // - Getters - //

    // Setters \\
    public BAttachmentAddEditDBAction setRemoteAttachment(AttachmentRemoteModel remoteAttachment) {
        // Returns this, typed as the subclass, so calls can be chained; passing null is accepted
        // and makes isRemoteAttachmentWhole return false.
        this.remoteAttachment = remoteAttachment;
        return this;
    }
    // - Setters - //
}
