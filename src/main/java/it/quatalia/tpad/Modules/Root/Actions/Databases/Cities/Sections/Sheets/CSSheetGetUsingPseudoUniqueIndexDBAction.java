/*
 * Holds just two values on the inherited sheet model, a name and a section ID; both setters return
 * the action for chaining, and both getters read from the model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets;

public class CSSheetGetUsingPseudoUniqueIndexDBAction extends ACSSheetDBAction {
    public CSSheetGetUsingPseudoUniqueIndexDBAction setName(String name) {
        _oModel.setName(name);
        return this;
    }

    public CSSheetGetUsingPseudoUniqueIndexDBAction setCSectionID(Integer cSectionID) {
        _oModel.setCSectionID(cSectionID);
        return this;
    }

    public String getName() {
        return _oModel.getName();
    }

    public int getCSectionID() {
        return _oModel.getCSectionID();
    }
}
