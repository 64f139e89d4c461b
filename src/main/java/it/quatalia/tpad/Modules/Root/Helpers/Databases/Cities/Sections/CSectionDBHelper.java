/*
 * Looks up a city section through the section SQL controller, and builds the fetch action that
 * drives that lookup. A section is found either by remote ID or by its name together with its city
 * ID. The toFetchDBAction overloads copy those values out of a model, and the one that takes a
 * city first attaches it to the section.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionFetchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionGetUsingPseudoUniqueIndexDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.CSectionDBController;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Module;

public abstract class CSectionDBHelper {
    @Nullable
    public static CSectionModel fetch(CSectionFetchDBAction action) {
        return fetch(Module.getSQLDBController(CSectionDBController.class), action);
    }

    /**
     * Changes the passed section by setting its city before copying, so the city ID in the action
     * is read after that assignment; with a null section the city is ignored and null is returned.
     */
    @Nullable
    public static CSectionFetchDBAction toFetchDBAction(CityModel city, CSectionModel section) {
        if (section != null) {
            section.setCity(city);
        }
        return toFetchDBAction(section);
    }

    @Nullable
    public static CSectionModel fetch(CSectionDBController controller, CSectionFetchDBAction action) {
        if (action != null) {
            // A positive remote ID takes precedence. Otherwise the name and city ID together are
            // the key: remote ID 0 with city ID 7 searches for that name within city 7.
            if (action.getRemoteID() > 0) {
                return controller.getUsingRemoteID(new CSectionGetUsingRemoteIDDBAction().setRemoteID(action.getRemoteID()));
            }
            return controller.getUsingPseudoUniqueIndex(new CSectionGetUsingPseudoUniqueIndexDBAction()
                    .setName(action.getName()).setCityID(action.getCityID()));
        } else
            return null;
    }

    @Nullable
    public static CSectionFetchDBAction toFetchDBAction(CSectionModel item) {
        if (item != null) {
            CSectionFetchDBAction fetchDBAction = new CSectionFetchDBAction()
                    .setCityID(item.getCityID())
                    .setName(item.getName())
                    .setRemoteID(item.getRemoteID());
            return fetchDBAction;
        } else
            return null;
    }
}
