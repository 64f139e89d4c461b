/*
 * Holds only a city ID on the inherited model; the setter returns the action for chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities;

public class CityGetUsingIDDBAction extends ACityDBAction {
    public CityGetUsingIDDBAction setID(Integer id) {
        _oModel.setID(id);
        return this;
    }

    public int getID() {
        return _oModel.getID();
    }
}
