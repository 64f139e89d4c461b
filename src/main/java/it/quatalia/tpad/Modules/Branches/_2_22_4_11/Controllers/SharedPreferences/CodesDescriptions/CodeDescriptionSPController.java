/*
 * Stores code-to-description models in shared preferences, one entry per code, and maintains the
 * codes set that CodesDescriptionsSPController reads to list them. put refuses blank codes or
 * descriptions and carries the inserting time over from any prior entry. It then writes the entry,
 * records the code in the set, and undoes the entry write if saving the set fails. get and remove
 * look up or delete by code. Every method returns null or false when canExecuteAction refuses the
 * action.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionRemoveSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;

import java.util.HashSet;
import java.util.Set;

public class CodeDescriptionSPController extends ASPController {
    public CodeDescriptionSPController(@NonNull final SharedPreferencesController oController) {
        // The key string passed to the base class depends on Application.isBetaVersion: release
        // builds get the long prefixed form and beta builds the short one, so the two kinds of
        // build use different entry keys.
        super(oController, !Application.isBetaVersion()
                ? "DApplication.SharedPreference.Key.CODE_DESCRIPTION"
                : "CODE_DESCRIPTION");
    }

    @Nullable
    public CodeDescriptionModel get(@NonNull final CodeDescriptionGetSPAction action) {
        if (this.canExecuteAction(action)) {
            return this.get(CodeDescriptionModel.class, action.getCode());
        }
        return null;
    }

    public CodeDescriptionModel put(@NonNull final CodeDescriptionPutSPAction action) {
        // Both code and description must be non-empty, since the code builds the key and is listed
        // in the codes set; for example, a code of "" returns null without any write.
        if (!this.canExecuteAction(action) || StringUtils.isNullOrEmpty(action.getCode()) || StringUtils.isNullOrEmpty(action.getDescription())) {
            return null;
        }
        String sKey = this.getKey(action.getCode());
        CodeDescriptionModel model = action.asModel();
        TimeStamp now = TimeStamp.getCurrent();
        // An existing entry means an update, so its inserting time is kept and the updating time
        // is set; a first write sets the inserting time.
        CodeDescriptionModel oldModel = _oSPController.getObject(sKey, CodeDescriptionModel.class);
        if (oldModel == null) {
            model.setInsertingTime(now);
        } else {
            model.setInsertingTime(oldModel.getInsertingTime());
            model.setUpdatingTime(now);
        }
        // A failed entry write returns before the codes set is read, leaving it unchanged.
        if (!_oSPController.putObject(sKey, model)) {
            return null;
        }
        // Beta and release builds share the same codes key
        String sCODES = Application.isBetaVersion()
                ? "CodesDescriptions.CODES"
                : "CodesDescriptions.CODES";
        Set<String> tCodes = _oSPController.getObject(sCODES, new TypeToken<HashSet<String>>() {});
        if (tCodes == null) {
            tCodes = new HashSet<String>();
        }
        // Lists the model's code; a code already present is kept once by the HashSet.
        tCodes.add(model.getCode());
        // If the codes set cannot be saved, the previous entry is put back, or the entry just
        // written is removed so it is not left stored but unlisted.
        if (!_oSPController.putObject(sCODES, tCodes)) {
            if (oldModel != null) {
                _oSPController.putObject(sKey, oldModel);
            } else {
                _oSPController.remove(sKey);
            }
            return null;
        }
        return model;
    }

    public boolean remove(@NonNull final CodeDescriptionRemoveSPAction action) {
        if (this.canExecuteAction(action)) {
            return this.remove(action.getCode());
        }
        return false;
    }
}
