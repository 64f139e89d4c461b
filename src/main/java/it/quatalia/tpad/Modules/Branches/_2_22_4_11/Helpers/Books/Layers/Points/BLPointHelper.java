/*
 * Static helpers for book-layer points. One part splits a point name into a letter prefix and a
 * digit suffix. The two extend overloads hand a point to PointTpgHelper.extend and cast the result
 * back to BLPointModel. The five-argument extend always turns defaults off, and every other case
 * is handled by the six-argument version.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.Layers.Points;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

public abstract class BLPointHelper {

    /**
     * Same as the six-argument extend with applyDefaults set to false.
     */
    public static @Nullable BLPointModel extend (@Nullable final BLPointModel blPointModel,
                                                 @Nullable final ReliefPreferencesModel reliefPreferencesModel,
                                                 @Nullable final BPreferencesModel bookPreferencesModel,
                                                 @NonNull final BMetaDBController metaDBController,
                                                 @NonNull final TBReferenceSystemDBController referenceSystemDBController){
        return extend(blPointModel, reliefPreferencesModel, bookPreferencesModel, metaDBController, referenceSystemDBController, false);
    }

    public static @Nullable String  extrapolatePrefixFromName(@Nullable final String pointName){
        if(StringUtils.isNullOrEmpty(pointName)){
            return null;
        } else {
            // Removes every digit wherever it occurs, not only at the end. For example, "PT12A3"
            // gives "PTA", and a name made only of digits, such as "123", gives an empty string.
            return pointName.replace("0", "")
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

    public static @Nullable String  extrapolateSuffixFromName(@Nullable final String pointName){
        if(StringUtils.isNullOrEmpty(pointName)){
            return null;
        } else {
            final String prefix = extrapolatePrefixFromName(pointName);

            // The suffix depends on the prefix check, so a name made only of digits, whose prefix
            // is empty, yields null rather than its digits.
            if(StringUtils.isNullOrEmpty(prefix)){
                return null;
            } else {
                // Keeps all the digits in order and joins them, so "PT12A3" gives "123". A name
                // with letters but no digits gives an empty string, not null.
                return pointName.replaceAll("[^0-9]", "");
            }
        }
    }

    public static @Nullable BLPointModel extend (@Nullable final BLPointModel blPointModel,
                                                 @Nullable final ReliefPreferencesModel reliefPreferencesModel,
                                                 @Nullable final BPreferencesModel bookPreferencesModel,
                                                 @NonNull final BMetaDBController metaDBController,
                                                 @NonNull final TBReferenceSystemDBController referenceSystemDBController,
                                                 final boolean applyDefaults){
        if(blPointModel == null){
            return null;
        } else {
            // The first argument is the test getID() < 1, computed here from the point's own ID.
            // The cast throws ClassCastException if PointTpgHelper.extend returns an object that
            // is not a BLPointModel.
            return (BLPointModel)PointTpgHelper.extend(blPointModel.getID() < 1, blPointModel.asPoint3DTpgModel(), reliefPreferencesModel, bookPreferencesModel, metaDBController, referenceSystemDBController, applyDefaults);
        }
    }
}
