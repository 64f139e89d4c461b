/*
 * Action carrying a local attachment ID and a remote ID; all four accessors delegate to the
 * inherited _oModel, the ID on the model itself and the remote ID on its remote metas.
 */
package it.quatalia.sima.Actions.Databases.Books.Attachments;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.ABAttachmentDBAction;

public class BAttachmentEditRemoteIDDBAction extends ABAttachmentDBAction  {
    // Getters \\
    public int getID() {
        return _oModel.getID();
    }

    public int getRemoteID() {
        return  _oModel.getSiMaRemoteMetas().getRemoteID();
    }
    // - Getters - //

    // Setters \\
    public BAttachmentEditRemoteIDDBAction setID(Integer ID) {
        // Setters return this so an action can be built in one chained expression, for example
        // setID(5).setRemoteID(42).
        _oModel.setID(ID);
        return this;
    }

    public BAttachmentEditRemoteIDDBAction setRemoteID(Integer RemoteID) {
        _oModel.getSiMaRemoteMetas().setRemoteID(RemoteID);
        return this;
    }
    // - Setters - //
}
