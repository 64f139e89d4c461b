/*
 * Action for looking up an attachment by remote ID; the value is stored on, and read from, the
 * inherited model's remote metas rather than on this class.
 */
package it.quatalia.sima.Actions.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.ABAttachmentDBAction;

public class BAttachmentGetUsingRemoteIDDBAction extends ABAttachmentDBAction {
    // Getters \\
    public int getRemoteID() {
        return _oModel.getSiMaRemoteMetas().getRemoteID();
    }
    // - Getters - //

    // Setters \\
    public BAttachmentGetUsingRemoteIDDBAction setRemoteID(Integer RemoteID) {
        // Returns this so the setter can be chained onto construction.
        _oModel.getSiMaRemoteMetas().setRemoteID(RemoteID);
        return this;
    }
    // - Setters - //
}
