/*
 * Holds only a remote ID on the inherited city model, read by the getter and written by the
 * chained setter.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities;

public class CityGetUsingRemoteIDDBAction extends ACityDBAction {
    public int getRemoteID() {
        return _oModel.getRemoteID();
    }

    public CityGetUsingRemoteIDDBAction setRemoteID(Integer remoteID) {
        _oModel.setRemoteID(remoteID);
        return this;
    }
}
