/*
 * Loads every stored code-description model by reading the code set and fetching each listed code.
 * The fetching goes through a CodeDescriptionSPController that shares the same preferences
 * controller. Codes that are empty, or whose model cannot be read, are skipped, so the result may
 * be shorter than the set.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.CodesDescriptions;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.CodesDescriptions.CodeDescriptionModel;

import java.util.ArrayList;
import java.util.HashSet;

public class CodesDescriptionsSPController extends ASPController
{
    public CodesDescriptionsSPController (SharedPreferencesController oSPController)
    {
        super(oSPController);
    }

    @Nullable
    public CodeDescriptionModel[] get ()
    {
        // Returns null when the controller is unready, and also when the code set is missing or
        // empty, rather than an empty array in those cases.
        if (this.canExecuteAction() == false) return null;

        // !---------------------------------------------------------------------------------------------------- Scopes

        String strScope = null;
        TypeToken<HashSet<String>> oTypeForStringArrayLIST = null;

        // The key and type match the ones CodeDescriptionSPController.put uses when it writes the
        // set.
        if (Application.isBetaVersion()){
            oTypeForStringArrayLIST = new TypeToken<HashSet<String>>(){};

            strScope = "CodesDescriptions.CODES";
        }
        else {
            oTypeForStringArrayLIST = new TypeToken<HashSet<String>>(){};

            strScope = "CodesDescriptions.CODES";
        }

        // !------------------------------------------------------------------------------------- Get Code Description

        HashSet<String> oCodesDescriptionsList = this._oSPController.getObject(strScope, oTypeForStringArrayLIST);

        if (oCodesDescriptionsList == null || oCodesDescriptionsList.size() < 1) return null;

        ArrayList<CodeDescriptionModel> oCodeDescriptionputList = new ArrayList<CodeDescriptionModel>();

        // !------------------------------------------------------------------------------------------- Each Code Result

        CodeDescriptionSPController oCodeDescriptionSPController = new CodeDescriptionSPController(this._oSPController);

        // HashSet iteration order is unspecified, so the returned array is in no particular order.
        for (String strCode : oCodesDescriptionsList)
        {
            if (StringUtils.isNullOrEmpty(strCode)) continue;

            // get upper-cases the code and applies the build-dependent scope, so this finds
            // entries that put wrote in the same build type.
            CodeDescriptionModel nCodeDescriptionModel = oCodeDescriptionSPController.get(new CodeDescriptionGetSPAction()
                                                                                              .setCode(strCode));

            if (nCodeDescriptionModel == null) continue;

            // ! ----------------------------------------------------------------------------------------------- Output

            oCodeDescriptionputList.add(nCodeDescriptionModel);
        }

        // !---------------------------------------------------------------------------------------------------- Return

        CodeDescriptionModel[] nCodeDescriptionModels = oCodeDescriptionputList.toArray(new CodeDescriptionModel[0]);

        // If every code was skipped, the result is an empty array rather than null.
        return nCodeDescriptionModels;
    }
}
