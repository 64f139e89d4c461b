/*
 * Holds a sheet's name, section ID and remote ID on the inherited model; each setter stores one
 * value and returns the action for chaining, and each getter reads it back.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets;

public class CSSheetFetchDBAction extends ACSSheetDBAction {
    public CSSheetFetchDBAction setName(String name) {
        _oModel.setName(name);
        return this;
    }

    public CSSheetFetchDBAction setRemoteID(Integer remoteID) {
        _oModel.setRemoteID(remoteID);
        return this;
    }

    public CSSheetFetchDBAction setCSectionID(Integer cSectionID) {
        _oModel.setCSectionID(cSectionID);
        return this;
    }

    public String getName() {
        return _oModel.getName();
    }

    public int getCSectionID() {
        return _oModel.getCSectionID();
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }
}
