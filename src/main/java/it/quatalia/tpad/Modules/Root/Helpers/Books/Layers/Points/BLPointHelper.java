/*
 * Splits a point name into the characters that are not digits and the digits themselves, and
 * extends a layer point model by passing it to PointTpgHelper.extend. The prefix and suffix
 * helpers work only on the ASCII digits 0 to 9, so other Unicode digits stay in the prefix. The
 * suffix helper calls the prefix helper first and gives no suffix when the prefix comes out empty.
 * The two extend overloads differ only in the autoAddRemote flag, which the shorter one sets to
 * false.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Books.Layers.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

public abstract class BLPointHelper {

    /**
     * Same as the six-argument overload with autoAddRemote set to false.
     */
    @Nullable
    public static BLPointModel extend(BLPointModel layerPointModel, ReliefPreferencesModel reliefPreferencesModel, BPreferencesModel iPreferencesModel, BMetaDBController controller, TBReferenceSystemDBController referenceSystemsController) {
        return extend(layerPointModel, reliefPreferencesModel, iPreferencesModel, controller, referenceSystemsController, false);
    }

    /**
     * Returns null for a null or empty name, and otherwise the name with the ten ASCII digits
     * removed wherever they occur, so "P1A2" gives "PA" and "123" gives an empty string rather
     * than null.
     */
    @Nullable
    public static String extrapolatePrefixFromName(String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            return null;
        } else {
            // Each replace removes every copy of one digit, so the chain strips all ten digits
            // whatever their order or position.
            return name.replace("0", "")
                    .replace("1", "")
                    .replace("2", "")
                    .replace("3", "")
                    .replace("4", "")
                    .replace("5", "")
                    .replace("6", "")
                    .replace("7", "")
                    .replace("8", "")
                    .replace("9", "");
        }
    }

    /**
     * Returns null for a null or empty name, and also for a name made only of digits, because that
     * name leaves no prefix.
     */
    @Nullable
    public static String extrapolateSuffixFromName(String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            return null;
        } else {
            // The prefix is the name with the digits taken out.
            String prefix = extrapolatePrefixFromName(name);

            // A name such as "123" reaches this branch and gives null, not "123".
            if (StringUtils.isNullOrEmpty(prefix)) {
                return null;
            } else {
                // Keeps the digits: "PT12" gives "12", and "P1A2" gives "12".
                return name.replaceAll("[^0-9]", "");
            }
        }
    }

    /**
     * Returns null when the model is null, and otherwise the object PointTpgHelper.extend returns,
     * cast back to BLPointModel.
     */
    @Nullable
    public static BLPointModel extend(BLPointModel layerPointModel, ReliefPreferencesModel reliefPreferencesModel, BPreferencesModel iPreferencesModel, BMetaDBController controller, TBReferenceSystemDBController referenceSystemsController, boolean autoAddRemote) {
        if (layerPointModel == null) {
            return null;
        }

        // The first argument is true when the model's ID is below 1, and the model is passed on in
        // its Point3DTpg form.
        return (BLPointModel) PointTpgHelper.extend(layerPointModel.getID() < 1, layerPointModel.asPoint3DTpgModel(), reliefPreferencesModel, iPreferencesModel, controller, referenceSystemsController, autoAddRemote);
    }

}
