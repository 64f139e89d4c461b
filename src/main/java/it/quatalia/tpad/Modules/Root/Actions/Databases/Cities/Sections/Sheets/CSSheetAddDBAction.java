/*
 * Collects the data for adding a section sheet. The sheet's own values go into the inherited model
 * through chained setters that return the action, and getters read them back. The remote section
 * ID is kept on the action itself instead of on the model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;

public class CSSheetAddDBAction extends ACSSheetDBAction {
    /**
     * Primitive int outside the model; it reads 0 until setRemoteCSectionID is called.
     */
    public int remoteCSectionID;

    public CSSheetAddDBAction setRemoteCSectionID(Integer remoteCSectionID) {
        // The boxed argument is unboxed through IntegerUtils.parseToNotNullable before it is
        // stored.
        this.remoteCSectionID = IntegerUtils.parseToNotNullable(remoteCSectionID);
        return this;
    }

    public CSSheetAddDBAction setCSection(CSectionModel cSection) {
        _oModel.setCSection(cSection);
        return this;
    }

    public CSSheetAddDBAction setName(String name) {
        _oModel.setName(name);
        return this;
    }

    public CSSheetAddDBAction setCSectionID(Integer cSectionID) {
        _oModel.setCSectionID(cSectionID);
        return this;
    }

    public CSectionModel getCSection() {
        return _oModel.getCSection();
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

    public CSSheetAddDBAction setRemoteID(Integer remoteID) {
        _oModel.setRemoteID(remoteID);
        return this;
    }

    public int getRemoteCSectionID() {
        return remoteCSectionID;
    }
}
