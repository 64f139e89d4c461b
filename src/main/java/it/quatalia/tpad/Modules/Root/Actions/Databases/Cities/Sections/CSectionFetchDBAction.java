/*
 * Holds a city section's name, city ID and remote ID on the inherited model; each setter stores
 * one value and returns the action for chaining, and each getter reads it back.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections;

public class CSectionFetchDBAction extends ACSectionDBAction {
    public CSectionFetchDBAction setName(String name) {
        _oModel.setName(name);
        return this;
    }

    public CSectionFetchDBAction setRemoteID(Integer remoteID) {
        _oModel.setRemoteID(remoteID);
        return this;
    }

    public CSectionFetchDBAction setCityID(Integer cityID) {
        _oModel.setCityID(cityID);
        return this;
    }

    public String getName() {
        return _oModel.getName();
    }

    public int getCityID() {
        return _oModel.getCityID();
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }
}
