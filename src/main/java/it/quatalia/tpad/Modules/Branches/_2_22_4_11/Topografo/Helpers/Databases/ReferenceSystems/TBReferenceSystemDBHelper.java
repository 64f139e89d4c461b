/*
 * Bridges book preferences to a reference-system database controller. The preferences overload
 * takes out the reference-system section and passes it to the second overload, which forwards it
 * to the controller's addEdit. A null preferences object or a null controller yields false without
 * any call.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Helpers.Databases.ReferenceSystems;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.ReferenceSystems.BReferenceSystemPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

public abstract class TBReferenceSystemDBHelper
{

    public static boolean addEdit
            (
                    TBReferenceSystemDBController  referenceSystemController,
                    BPreferencesModel preferences
            )
    {
        return preferences != null && TBReferenceSystemDBHelper.addEdit(referenceSystemController, preferences.getReferenceSystemPreferences());
    }

    public static boolean addEdit
            (
                    TBReferenceSystemDBController  referenceSystemController,
                    BReferenceSystemPreferencesModel referenceSystemPreferences
            )
    {
        // The controller's own result is returned unchanged, and a null reference-system section
        // is still passed through to it.
        return referenceSystemController != null && referenceSystemController.addEdit(referenceSystemPreferences);
    }

}
