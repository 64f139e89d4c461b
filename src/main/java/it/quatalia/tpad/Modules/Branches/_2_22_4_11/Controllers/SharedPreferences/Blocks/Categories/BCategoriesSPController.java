/*
 * Lists every stored block category. It reads the shared categories names set and fetches each
 * name's entry through the single-category controller obtained from Application. Blank names and
 * names without an entry are skipped. Null is returned when the action check fails or the set is
 * missing or empty.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.Blocks.Categories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.Categories.BCategoryGetSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.Categories.BCategoryModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class BCategoriesSPController extends ASPController {
    @Nullable
    public BCategoryModel[] get() {
        if (!this.canExecuteAction()) {
            return null;
        }
        Set<String> tNames = _oSPController.getObject("DApplication.SharedPreferences.Key.Blocks.Categories.NAMES", new TypeToken<HashSet<String>>() {});
        // A missing or empty set gives null rather than an empty array, while a non-empty set
        // whose names all fail to load gives an empty array.
        if (tNames != null && tNames.size() >= 1) {
            ArrayList<BCategoryModel> aModels = new ArrayList<>();
            BCategorySPController oBCSPController = Application.getSPController(BCategorySPController.class);
            for (String sName : tNames) {
                if (StringUtils.isNullOrEmpty(sName)) {
                    continue;
                }
                // Each lookup goes through the other controller's get, so its own action check
                // applies to every name and a refused name is skipped.
                BCategoryModel model = oBCSPController.get((BCategoryGetSPAction) new BCategoryGetSPAction().setName(sName));
                if (model == null) {
                    continue;
                }
                aModels.add(model);
            }
            // Element order follows HashSet iteration, not the order in which names were added.
            return aModels.toArray(new BCategoryModel[]{});
        }
        return null;
    }

    public BCategoriesSPController(@NonNull final SharedPreferencesController oController) {
        super(oController);
    }
}
