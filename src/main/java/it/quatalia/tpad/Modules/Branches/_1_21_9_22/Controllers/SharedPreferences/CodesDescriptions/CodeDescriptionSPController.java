/*
 * Stores, reads and deletes one code-description model per code in shared preferences, keyed by
 * scope and upper-cased code. It also keeps a separate set of known codes that the collection
 * controller reads. The scope for model keys depends on Application.isBetaVersion(), so beta and
 * other builds keep models under different keys, while the code set uses one key in both. put is
 * the only method here that writes the code set: it writes the model first, then the set, and
 * undoes the model write if the set write fails.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.CodesDescriptions;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionRemoveSPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.CodesDescriptions.CodeDescriptionModel;

import java.util.HashSet;

public class CodeDescriptionSPController extends ASPController
{
    public CodeDescriptionSPController (SharedPreferencesController oSPController)
    {
        super(oSPController);
    }

    @Nullable
    public CodeDescriptionModel get (CodeDescriptionGetSPAction oCodeDescriptionGetSPAction)
    {
        // A null action, an unready controller, or a null or empty code returns null before any
        // key is built.
        if (this.canExecuteAction(oCodeDescriptionGetSPAction) == false
            || StringUtils.isNullOrEmpty(oCodeDescriptionGetSPAction.getCode())) return null;

        // !------------------------------------------------------------------------------------------------------ Scope

        String strScope = null;

        // The same scope choice appears in put and remove; all three must agree, or a model
        // written by one cannot be found by the others.
        if (Application.isBetaVersion()){
            strScope = "CODE_DESCRIPTION";
        }
        else {
            strScope = "DApplication.SharedPreference.Key.CODE_DESCRIPTION";
        }

        // !-------------------------------------------------------------------------------------------------- Settings

        String strCodeDescriptionSetting = this.getSetting(strScope, oCodeDescriptionGetSPAction.getCode().toUpperCase());

        // The key is the scope, a colon and the upper-cased code, so codes ab1 and AB1 read the
        // same entry, for example CODE_DESCRIPTION:AB1 in a beta build; getObject then yields null
        // when nothing is stored there.
        if (StringUtils.isNullOrEmpty(strCodeDescriptionSetting)) return null;

        // !------------------------------------------------------------------------------------------------------- Get

        CodeDescriptionModel nCodeDescriptionModel = this._oSPController.getObject(strCodeDescriptionSetting, CodeDescriptionModel.class);

        // !---------------------------------------------------------------------------------------------------- Return

        return nCodeDescriptionModel;
    }

    /**
     * Returns the stored model, or null when input is invalid or either write fails. The first
     * write of a code sets the inserting time; later writes keep the stored inserting time and set
     * the updating time on the new model.
     */
    public CodeDescriptionModel put (CodeDescriptionPutSPAction oCodeDescriptionPutSPAction)
    {
        // The description must also be non-empty, so an entry cannot be stored with an empty
        // description through this method.
        if (this.canExecuteAction(oCodeDescriptionPutSPAction) == false
            || StringUtils.isNullOrEmpty(oCodeDescriptionPutSPAction.getCode())
            || StringUtils.isNullOrEmpty(oCodeDescriptionPutSPAction.getDescription()))
        {
            return null;
        }

        // !------------------------------------------------------------------------------------------------------ Scope

        String strScope = null;

        if (Application.isBetaVersion()){
            strScope = "CODE_DESCRIPTION";
        }
        else {
            strScope = "DApplication.SharedPreference.Key.CODE_DESCRIPTION";
        }

        // !-------------------------------------------------------------------------------------------------- Settings

        String strCodeDescriptionSetting = this.getSetting(strScope, oCodeDescriptionPutSPAction.getCode().toUpperCase());

        if (StringUtils.isNullOrEmpty(strCodeDescriptionSetting)) return null;

        // !----------------------------------------------------------------------------------------- Building the Model

        CodeDescriptionModel nCodeDescriptionModel = oCodeDescriptionPutSPAction.asModel();

        TimeStamp oTimeStampNow = TimeStamp.getCurrent();

        // The old model is read before it is overwritten, so its inserting time can be carried
        // over and it can be restored if the code-set write fails.
        CodeDescriptionModel nOldCodeDescription = this._oSPController.getObject(strCodeDescriptionSetting, CodeDescriptionModel.class);

        if (nOldCodeDescription == null) nCodeDescriptionModel.setInsertingTime(oTimeStampNow);
        else {
            nCodeDescriptionModel.setInsertingTime(nOldCodeDescription.getInsertingTime());
            nCodeDescriptionModel.setUpdatingTime(oTimeStampNow);
        }

        // ! --------------------------------------------------------------------------------------------------- Adding

        if(this._oSPController.putObject(strCodeDescriptionSetting, nCodeDescriptionModel) == false){
            return null;
        }

        // ! ---------------------------------------------------------------------------------------------- Add Code List

        TypeToken<HashSet<String>> oTypeForStringArrayLIST = null;

        // Both branches pick the same set type and key, so the code set is shared whatever the
        // build type; strScope is reused here and no longer holds the model scope.
        if (Application.isBetaVersion()){
            oTypeForStringArrayLIST = new TypeToken<HashSet<String>>(){};

            strScope = "CodesDescriptions.CODES";
        }
        else {
            oTypeForStringArrayLIST = new TypeToken<HashSet<String>>(){};

            strScope = "CodesDescriptions.CODES";
        }

        HashSet<String> oCodesDescriptionsList = this._oSPController.getObject(strScope, oTypeForStringArrayLIST);

        // A missing set starts empty; because it is a HashSet, adding a code already present
        // leaves it unchanged, so putting a code again does not duplicate it.
        if (oCodesDescriptionsList == null) oCodesDescriptionsList = new HashSet<String>();

        // The code is added as the model returns it, not upper-cased here; the collection
        // controller upper-cases it again when it reads the entry.
        oCodesDescriptionsList.add(nCodeDescriptionModel.getCode());

        if (this._oSPController.putObject(strScope, oCodesDescriptionsList) == false){
            // Roll back: put the previous model back, or remove the new one so no orphan entry
            // remains
            if (nOldCodeDescription != null) this._oSPController.putObject(strCodeDescriptionSetting, nOldCodeDescription);
            else this._oSPController.remove(strCodeDescriptionSetting);

            return null;
        }

        // !---------------------------------------------------------------------------------------------------- Return

        return nCodeDescriptionModel;
    }

    public boolean remove (CodeDescriptionRemoveSPAction oCodeDescriptionRemoveSPAction)
    {
        // Returns false on invalid input, on an unready controller, or when the underlying remove
        // reports failure.
        if (this.canExecuteAction(oCodeDescriptionRemoveSPAction) == false
            || StringUtils.isNullOrEmpty(oCodeDescriptionRemoveSPAction.getCode())) return false;

        // !------------------------------------------------------------------------------------------------------ Scope

        String strScope = null;

        if (Application.isBetaVersion()){
            strScope = "CODE_DESCRIPTION";
        }
        else {
            strScope = "DApplication.SharedPreference.Key.CODE_DESCRIPTION";
        }

        // !-------------------------------------------------------------------------------------------------- Settings

        String strCodeDescriptionSetting = this.getSetting(strScope, oCodeDescriptionRemoveSPAction.getCode().toUpperCase());

        if (StringUtils.isNullOrEmpty(strCodeDescriptionSetting)) return false;

        // !---------------------------------------------------------------------------------------------------- Return

        boolean bResult = this._oSPController.remove(strCodeDescriptionSetting);

        // Only the model entry is deleted; the code stays in the code set, and the collection
        // controller skips codes whose entry is gone.
        return bResult;
    }
}
