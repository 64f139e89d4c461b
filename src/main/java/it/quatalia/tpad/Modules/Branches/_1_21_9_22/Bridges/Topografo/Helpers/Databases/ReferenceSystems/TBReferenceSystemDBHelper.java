/*
 * Static helpers that pass a book's reference-system preferences to a
 * TBReferenceSystemDBController for insertion or update. They return false instead of calling the
 * controller when the preferences or the controller are null, and otherwise return the
 * controller's own result.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Helpers.Databases.ReferenceSystems;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;

public abstract class TBReferenceSystemDBHelper {

    static public boolean addEdit(TBReferenceSystemDBController controller, BPreferencesModel preferences){
        if(null == preferences)
            return false;

        // The preferences overload only unwraps the reference-system part and leaves the
        // controller check to the other overload.
        return addEdit(
            controller,
            preferences.getReferenceSystemPreferences()
        );
    }

    static public boolean addEdit(TBReferenceSystemDBController controller, BReferenceSystemPreferencesModel referenceSystem){
        if(null == controller)
            return false;

        return controller.addEdit(referenceSystem);
    }

}
