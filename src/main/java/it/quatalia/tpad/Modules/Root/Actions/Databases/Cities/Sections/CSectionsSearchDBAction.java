/*
 * Section search action that adds a city ID to the generic search base; the ID is stored on this
 * action, not on any model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections;

import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesSearchDBAction;

public class CSectionsSearchDBAction extends AEntitiesSearchDBAction<CSectionsSearchDBAction> {
    public int cityID;

    public CSectionsSearchDBAction setCityID(Integer cityID) {
        // The argument is converted through IntegerUtils.parseToNotNullable so it fits the
        // primitive field.
        this.cityID = IntegerUtils.parseToNotNullable(cityID);
        return this;
    }

    public int getCityID() {
        return cityID;
    }
}
