/*
 * Builds the list of every stored code description from the codes set, fetching each code's entry
 * through the single-entry controller obtained from Application. It returns null when the action
 * check fails or the set is missing or empty. Blank codes and codes whose entry cannot be read are
 * skipped.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CodesDescriptionsSPController extends ASPController {
    @Nullable
    public CodeDescriptionModel[] get() {
        if (!this.canExecuteAction()) {
            return null;
        }
        // Beta and release builds share the same codes key
        String sCODES = Application.isBetaVersion()
                ? "CodesDescriptions.CODES"
                : "CodesDescriptions.CODES";
        Set<String> tCodes = _oSPController.getObject(sCODES, new TypeToken<HashSet<String>>() {});
        // Null, not an empty array, signals that no codes are listed.
        if (tCodes == null || tCodes.size() < 1) {
            return null;
        }
        ArrayList<CodeDescriptionModel> aModels = new ArrayList<>();
        CodeDescriptionSPController oCDSPController = Application.getSPController(CodeDescriptionSPController.class);
        for (String sCode : tCodes) {
            if (StringUtils.isNullOrEmpty(sCode)) {
                continue;
            }
            // Each lookup runs through the other controller's get, so its own action check applies
            // per code and a refused code is skipped.
            CodeDescriptionModel model = oCDSPController.get(new CodeDescriptionGetSPAction().setCode(sCode));
            if (model == null) {
                continue;
            }
            aModels.add(model);
        }
        // Element order follows HashSet iteration, not the order in which codes were stored.
        return aModels.toArray(new CodeDescriptionModel[]{});
    }

    public CodesDescriptionsSPController(@NonNull final SharedPreferencesController oController) {
        super(oController);
    }
}
