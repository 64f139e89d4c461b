/*
 * Holds just two values on the inherited section model, a name and a city ID; both setters return
 * the action for chaining, and both getters read from the model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections;

public class CSectionGetUsingPseudoUniqueIndexDBAction extends ACSectionDBAction {
    public CSectionGetUsingPseudoUniqueIndexDBAction setName(String name) {
        _oModel.setName(name);
        return this;
    }

    public CSectionGetUsingPseudoUniqueIndexDBAction setCityID(Integer cityID) {
        _oModel.setCityID(cityID);
        return this;
    }

    public String getName() {
        return _oModel.getName();
    }

    public int getCityID() {
        return _oModel.getCityID();
    }
}
