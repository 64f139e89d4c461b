/*
 * Holds a city's ID, cadastre code and remote ID on the inherited model; each setter stores one
 * value and returns the action for chaining, and each getter reads it back.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities;

public class CityFetchDBAction extends ACityDBAction {
    public CityFetchDBAction setID(Integer iID) {
        _oModel.setID(iID);
        return this;
    }

    public CityFetchDBAction setCadastreCode(String cadastreCode) {
        _oModel.setCadastreCode(cadastreCode);
        return this;
    }

    public CityFetchDBAction setRemoteID(Integer iID) {
        _oModel.setRemoteID(iID);
        return this;
    }

    public int getID() {
        return _oModel.getID();
    }

    public String getCadastreCode() {
        return _oModel.getCadastreCode();
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }
}
