/*
 * Holds only a remote ID on the inherited section model, written by the chained setter and read by
 * the getter.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections;

public class CSectionGetUsingRemoteIDDBAction extends ACSectionDBAction {
    public CSectionGetUsingRemoteIDDBAction setRemoteID(Integer remoteID) {
        _oModel.setRemoteID(remoteID);
        return this;
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }
}
