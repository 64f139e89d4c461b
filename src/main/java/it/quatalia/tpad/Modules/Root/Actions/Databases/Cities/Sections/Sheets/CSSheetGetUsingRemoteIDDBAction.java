/*
 * Holds only a remote ID on the inherited sheet model, written by the chained setter and read by
 * the getter.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets;

public class CSSheetGetUsingRemoteIDDBAction extends ACSSheetDBAction {
    public CSSheetGetUsingRemoteIDDBAction setRemoteID(Integer remoteID) {
        _oModel.setRemoteID(remoteID);
        return this;
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }
}
