/*
 * Saves reference-system preferences through a database controller. The overload taking the whole
 * preferences model pulls out its reference-system part and passes it to the second overload,
 * which calls the controller's addEdit and returns its result. Each overload returns false without
 * calling further when its checked argument is null.
 */
package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Helpers.Databases.ReferenceSystems;

import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

public abstract class TBReferenceSystemDBHelper {

    /**
     * A null result from getReferenceSystemPreferences is not checked here and is passed on as is.
     */
    public static boolean addEdit(TBReferenceSystemDBController db, BPreferencesModel preferences) {
        boolean response = false;

        if (preferences != null) {
            response = addEdit(db, preferences.getReferenceSystemPreferences());
        }

        return response;
    }

    public static boolean addEdit(TBReferenceSystemDBController db, BReferenceSystemPreferencesModel referenceSystemPreferences) {
        boolean response = false;

        // Only db is checked, so a null referenceSystemPreferences still reaches db.addEdit.
        if (db != null) {
            response = db.addEdit(referenceSystemPreferences);
        }

        return response;
    }

}
