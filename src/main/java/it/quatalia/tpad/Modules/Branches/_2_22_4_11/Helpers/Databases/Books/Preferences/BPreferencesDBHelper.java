/*
 * Saves and loads the book preferences as a single meta entry stored under a fixed key, and the
 * value is typed as BPreferencesModel. An edit also forwards the preferences to the
 * reference-system helper when a reference-system controller is available, and does so before
 * writing the meta value. Loading reads the same key and casts the stored value back to the
 * preferences model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Preferences;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Helpers.Databases.ReferenceSystems.TBReferenceSystemDBHelper;

public abstract class BPreferencesDBHelper {
    //Edit
    public static boolean edit(BMetaDBController bMetaDBController,
                               TBReferenceSystemDBController referenceSystemDBController,
                               BPreferencesModel preferencesModel) {
        if (bMetaDBController == null)
            return false;

        // The key string must match the one used in get, or saved preferences can no longer be
        // read back.
        BMetaEditValueUsingKeyDBAction editValueUsingKeyDBAction = new BMetaEditValueUsingKeyDBAction<>(BPreferencesModel.class);
        editValueUsingKeyDBAction.setKey("DBook.Meta.Key.PREFERENCES");
        editValueUsingKeyDBAction.setValue(preferencesModel);

        // The reference-system update is optional, and its outcome does not affect the returned
        // flag, which reflects only the meta write that follows.
        if (referenceSystemDBController != null)
            TBReferenceSystemDBHelper.addEdit(referenceSystemDBController, preferencesModel);

        return bMetaDBController.editValue(editValueUsingKeyDBAction);
    }

    //Get
    @Nullable
    public static BPreferencesModel get(BMetaDBController bMetaDBController) {
        if (bMetaDBController == null)
            return null;

        BMetaGetUsingKeyDBAction getUsingKeyDBAction = new BMetaGetUsingKeyDBAction<>(BPreferencesModel.class);
        getUsingKeyDBAction.setKey("DBook.Meta.Key.PREFERENCES");

        BMetaModel metaModel = bMetaDBController.get(getUsingKeyDBAction);
        // A missing entry or an ID below 1 (for example 0) counts as no saved preferences, so null
        // is returned.
        if (metaModel == null || metaModel.getID() < 1)
            return null;

        // The cast assumes that the value stored under this key is a BPreferencesModel; any other
        // type throws a ClassCastException at this point.
        return (BPreferencesModel) metaModel.getValue();
    }
}
