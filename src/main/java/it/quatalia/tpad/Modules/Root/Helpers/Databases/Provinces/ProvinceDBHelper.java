/*
 * Looks up a province through the province SQL controller, choosing one lookup key from a fetch
 * action, and builds such actions from a province model. toFetchDBAction copies name, ID, remote
 * ID and acronym, so fetch can then pick the strongest of them.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Provinces;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceFetchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceGetUsingAcronymDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceGetUsingIDDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceGetUsingNameDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Provinces.ProvinceDBController;
import it.quatalia.tpad.Modules.Root.Models.Provinces.ProvinceModel;
import it.quatalia.tpad.Modules.Root.Module;

public abstract class ProvinceDBHelper {
    /**
     * Takes the controller that Module holds for ProvinceDBController and delegates; a null action
     * yields null.
     */
    @Nullable
    public static ProvinceModel fetch(ProvinceFetchDBAction action) {
        return fetch(Module.getSQLDBController(ProvinceDBController.class), action);
    }

    @Nullable
    public static ProvinceFetchDBAction toFetchDBAction(ProvinceModel model) {
        if (model != null) {
            ProvinceFetchDBAction fetchDBAction = new ProvinceFetchDBAction()
                    .setName(model.getName())
                    .setID(model.getID())
                    .setRemoteID(model.getRemoteID())
                    .setAcronym(model.getAcronym());
            return fetchDBAction;
        } else
            return null;
    }

    @Nullable
    public static ProvinceModel fetch(ProvinceDBController controller, ProvinceFetchDBAction action) {
        if (action != null) {
            // Keys are tried in order: local ID, then remote ID (each only if positive), then
            // acronym if it is not null or empty, and finally name. For example, ID 0, remote ID 0
            // and acronym "AB" look the province up by "AB".
            if (action.getID() > 0) {
                return controller.getUsingID(new ProvinceGetUsingIDDBAction().setID(action.getID()));
            }
            if (action.getRemoteID() > 0) {
                return controller.getUsingRemoteID(new ProvinceGetUsingRemoteIDDBAction().setRemoteID(action.getRemoteID()));
            }
            if (!StringUtils.isNullOrEmpty(action.getAcronym())) {
                return controller.getUsingAcronym(new ProvinceGetUsingAcronymDBAction().setAcronym(action.getAcronym()));
            }
            // Reached when no other key is set; the name is passed on unchecked, even if null or
            // empty.
            return controller.getUsingName(new ProvinceGetUsingNameDBAction().setName(action.getName()));

        } else
            return null;
    }
}
