/*
 * Stores and reads a book's preferences as one meta record under a fixed key, through a meta
 * database controller. edit writes the model and, when given a reference-system controller, also
 * records the model's reference system; get reads the record back by the same key.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Preferences;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaEditValueUsingKeyDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.BMetaModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Helpers.Databases.ReferenceSystems.TBReferenceSystemDBHelper;

public abstract class BPreferencesDBHelper {

    /**
     * The reference system is written before the meta value and its outcome is ignored; the
     * returned flag reflects only editValue.
     */
    public static boolean edit(
            BMetaDBController controller, TBReferenceSystemDBController rsController,
            BPreferencesModel model){
        if (controller != null){
            BMetaEditValueUsingKeyDBAction act = new BMetaEditValueUsingKeyDBAction(BPreferencesModel.class);
            // This is the same key that get uses; changing one without the other breaks the round
            // trip.
            act.setKey("DBook.Meta.Key.PREFERENCES");
            act.setValue(model);

            if (rsController != null)
                //RS Corrente
                TBReferenceSystemDBHelper.addEdit(rsController, model);

            return controller.editValue(act);
        }
        return false;
    }

    @Nullable
    public static BPreferencesModel get(BMetaDBController controller){
        if (controller != null){
            BMetaGetUsingKeyDBAction act = new BMetaGetUsingKeyDBAction(BPreferencesModel.class);
            act.setKey("DBook.Meta.Key.PREFERENCES");
            BMetaModel m = controller.get(act);
            // A record with an ID below 1 counts as absent, so ID 0 gives null just like a missing
            // record.
            if (m != null && m.getID() >= 1){
                return (BPreferencesModel) m.getValue();
            }
        }
        return null;
    }
}
