/*
 * Action for changing an attachment's remote state and pending remote action, keyed by its local
 * ID. The ID, state and action live in the inherited model, the ID directly and the other two in
 * its remote metas, so setting them here writes into that model. The ifNotRemoteState condition is
 * the one value kept in a field of this class instead.
 */
package it.quatalia.sima.Actions.Databases.Books.Attachments;

import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Attachments.ABAttachmentDBAction;

public class BAttachmentEditRemoteStateAndRemoteActionDBAction extends ABAttachmentDBAction  {
    /**
     * Public and unset by default, so it is null unless setIfNotRemoteState or a direct assignment
     * gives it a value.
     */
    public ERemoteState ifNotRemoteState;

    // Getters \\
    public int getID() {
        return  _oModel.getID();
    }

    public ERemoteState getIfNotRemoteState() {
        return ifNotRemoteState;
    }

    public String getRemoteAction2Perform() {
        return _oModel.getSiMaRemoteMetas().getRemoteAction2Perform();
    }

    public ERemoteState getRemoteState() {
        return _oModel.getSiMaRemoteMetas().getRemoteState();
    }
    // - Getters - //

    // Setters \\
    public BAttachmentEditRemoteStateAndRemoteActionDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }

    /**
     * Stores the value as given, including null, and returns this for chaining.
     */
    public BAttachmentEditRemoteStateAndRemoteActionDBAction setIfNotRemoteState(ERemoteState val) {
        ifNotRemoteState = val;
        return this;
    }

    public BAttachmentEditRemoteStateAndRemoteActionDBAction setRemoteAction2Perform(String Remote2Perform) {
        _oModel.getSiMaRemoteMetas().setRemoteAction2Perform(Remote2Perform);
        return this;
    }

    public BAttachmentEditRemoteStateAndRemoteActionDBAction setRemoteState(ERemoteState RemoteState) {
        _oModel.getSiMaRemoteMetas().setRemoteState(RemoteState);
        return this;
    }
    // - Setters - //
}
