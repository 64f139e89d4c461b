/*
 * Looks up a stored city through the city SQL controller, and builds the fetch action that drives
 * that lookup from an existing city model. toFetchDBAction copies all three keys of a model, so
 * its result can go straight into fetch, which then uses the strongest key present.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityFetchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityGetUsingCadastreCodeDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.CityDBController;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Module;

public abstract class CityDBHelper {
    /**
     * Takes the controller that Module holds for CityDBController and hands it to the two-argument
     * fetch; a null action gives null.
     */
    @Nullable
    public static CityModel fetch(CityFetchDBAction action) {
        return fetch(Module.getSQLDBController(CityDBController.class), action);
    }

    @Nullable
    public static CityFetchDBAction toFetchDBAction(CityModel model) {
        if (model != null) {
            CityFetchDBAction fetchDBAction = new CityFetchDBAction()
                    .setCadastreCode(model.getCadastreCode())
                    .setID(model.getID())
                    .setRemoteID(model.getRemoteID());
            return fetchDBAction;
        } else
            return null;
    }

    @Nullable
    public static CityModel fetch(CityDBController controller, CityFetchDBAction action) {
        if (action != null) {
            // Keys are tried in order: local ID, then remote ID, then cadastre code, and an ID of
            // zero or below counts as unset. For example, an action with ID 0 and remote ID 42 is
            // looked up by remote ID 42.
            if (action.getID() > 0) {
                return controller.getUsingID(new CityGetUsingIDDBAction().setID(action.getID()));
            }
            if (action.getRemoteID() > 0) {
                return controller.getUsingRemoteID(new CityGetUsingRemoteIDDBAction().setRemoteID(action.getRemoteID()));
            }
            // Reached only when neither ID is positive; the cadastre code is passed on as it is,
            // even when empty.
            return controller.getUsingCadastreCode(new CityGetUsingCadastreCodeDBAction().setCadastreCode(action.getCadastreCode()));
        } else
            return null;
    }
}
