/*
 * Adds remote-ID access to the shared delete-attachment action; both accessors read and write the
 * remote ID kept in the inherited model's remote metas, not in a field of this class.
 */
package it.quatalia.sima.Actions.Databases.Books.Attachments;

public class BAttachmentDeleteDBAction extends it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.BAttachmentDeleteDBAction  {
    // Getters \\
    public int getRemoteID() {
        return _oModel.getSiMaRemoteMetas().getRemoteID();
    }
    // - Getters - //

    // Setters \\
    public BAttachmentDeleteDBAction setRemoteID(Integer RemoteID) {
        _oModel.getSiMaRemoteMetas().setRemoteID(RemoteID);
        return this;
    }
    // - Setters - //
}
