/*
 * Stores and loads book preferences as one meta record under a fixed key, through the meta
 * controller. edit puts the preferences model into an edit-by-key action, may pass the same
 * preferences to the reference-system helper, then writes the meta value. get reads the record
 * back by the same key and casts its value. Both methods must use the same key string, or saved
 * preferences are never found.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Preferences;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Helpers.Databases.ReferenceSystems.TBReferenceSystemDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;

public abstract class BPreferencesDBHelper {

    //region Static Public Helper Methods

    /**
     * Wrapper method to edit Book Preferences
     *
     * @param metaController    Book Metas API
     * @param prefs             Book Preferences Model
     * @return                  True if success or False is failure
     */
    public static boolean edit(
            final BMetaDBController metaController,
            final TBReferenceSystemDBController referenceSystemController,
            final BPreferencesModel prefs) {
        // With no meta controller, nothing is written, not even the reference system.
        if (metaController == null)
            return false;

        final BMetaEditValueUsingKeyDBAction action = new BMetaEditValueUsingKeyDBAction<BPreferencesModel>(BPreferencesModel.class);
        action.setKey("DBook.Meta.Key.PREFERENCES");
        action.setValue(prefs);

        if (referenceSystemController != null) {
            // This runs before the meta write and its result is ignored, so edit returns only the
            // outcome of the meta write.
            TBReferenceSystemDBHelper.addEdit(referenceSystemController, prefs);
        }

        return metaController.editValue(action);
    }

    /**
     * Wrapper method to get Book Preferences
     *
     * @param metaController    Book Metas API
     * @return                  Book Preferences Model
     */
    public static @Nullable BPreferencesModel get(
            final BMetaDBController metaController) {
        if (metaController == null)
            return null;

        final BMetaGetUsingKeyDBAction action = new BMetaGetUsingKeyDBAction<BPreferencesModel>(BPreferencesModel.class);
        action.setKey("DBook.Meta.Key.PREFERENCES");

        final BMetaModel m = metaController.get(action);
        // An ID below 1 counts as no stored record; for example, ID 0 gives null.
        if (m == null || m.getID() < 1)
            return null;

        // The cast holds because edit stores the value as BPreferencesModel under this key.
        return (BPreferencesModel) m.getValue();
    }

    //endregion
}
