/*
 * Looks up a section sheet through the sheet SQL controller, and builds the fetch action that
 * drives that lookup. A sheet is found either by remote ID or by its name together with its
 * section ID. The toFetchDBAction overloads copy those values from a model, and the one that takes
 * a section first stores the section on the sheet.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections.Sheets;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetFetchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetGetUsingPseudoUniqueIndexDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetGetUsingRemoteIDDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.CSSheetDBController;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Module;

public abstract class CSSheetDBHelper {
    @Nullable
    public static CSSheetModel fetch(CSSheetFetchDBAction action) {
        return fetch(Module.getSQLDBController(CSSheetDBController.class), action);
    }

    /**
     * Changes the passed sheet by assigning the section before copying, so the section ID in the
     * action is read after that assignment; a null sheet skips the assignment and yields null.
     */
    @Nullable
    public static CSSheetFetchDBAction toFetchDBAction(CSectionModel section, CSSheetModel sheet) {
        if (sheet != null) {
            sheet.setCSection(section);
        }
        return toFetchDBAction(sheet);
    }

    @Nullable
    public static CSSheetModel fetch(CSSheetDBController controller, CSSheetFetchDBAction action) {
        if (action != null) {
            // A positive remote ID is used on its own. Zero or below falls through to the name
            // plus section ID pair, e.g. name and section ID 3 finds that name within section 3.
            if (action.getRemoteID() > 0) {
                return controller.getUsingRemoteID(new CSSheetGetUsingRemoteIDDBAction().setRemoteID(action.getRemoteID()));
            }
            return controller.getUsingPseudoUniqueIndex(new CSSheetGetUsingPseudoUniqueIndexDBAction()
                    .setName(action.getName()).setCSectionID(action.getCSectionID()));
        } else
            return null;
    }

    @Nullable
    public static CSSheetFetchDBAction toFetchDBAction(CSSheetModel item) {
        if (item != null) {
            CSSheetFetchDBAction fetchDBAction = new CSSheetFetchDBAction()
                    .setCSectionID(item.getCSectionID())
                    .setName(item.getName())
                    .setRemoteID(item.getRemoteID());
            return fetchDBAction;
        } else
            return null;
    }
}
