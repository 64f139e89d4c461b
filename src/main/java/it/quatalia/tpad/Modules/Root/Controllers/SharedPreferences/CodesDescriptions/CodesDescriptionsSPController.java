/*
 * Lists and removes all stored code-description pairs together. The codes set is the index, and
 * each per-code read or removal goes through the CodeDescriptionSPController obtained from
 * Application. remove first collects the entries through get, then removes each one by its code.
 */
package it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionRemoveSPAction;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;

import java.util.ArrayList;
import java.util.HashSet;

public class CodesDescriptionsSPController extends ASPController
{
    @Nullable
    public CodeDescriptionModel[] get()
    {
        if(! this.canExecuteAction())
            return null;

        final HashSet<String> codes;

        // The same key is used either way. A missing or empty set returns null rather than an
        // empty array.
        if((codes = this._oSPController.getObject((Application.isBetaVersion() ? "CodesDescriptions.CODES" : "CodesDescriptions.CODES"), new TypeToken<HashSet<String>>() {})) == null || codes.size() < 1)
            return null;

        final CodeDescriptionSPController spController;
        final ArrayList<CodeDescriptionModel> models;

        models = new ArrayList<>();
        spController = Application.getSPController(CodeDescriptionSPController.class);

        for(final String code : codes)
        {
            if(StringUtils.isNullOrEmpty(code))
                continue;

            final CodeDescriptionModel model;

            // Codes whose entry cannot be loaded are skipped, so the result may be shorter than
            // the set, or empty.
            if((model = spController.get(new CodeDescriptionGetSPAction().setCode(code))) == null)
                continue;

            models.add(model);
        }

        return models.toArray(new CodeDescriptionModel[0]);
    }

    /**
     * Returns true only when entries were found and every removal succeeded.
     */
    public boolean remove()
    {
        if(! this.canExecuteAction())
            return false;

        final CodeDescriptionSPController spController;

        if((spController = Application.getSPController(CodeDescriptionSPController.class)) == null)
            return false;

        final CodeDescriptionModel[] models;

        // With nothing stored, this returns false, not true.
        if((models = this.get()) == null || models.length < 1)
            return false;

        for(int count = 0; count < models.length; count++)
        {
            if(models[count] == null)
                continue;

            // Stops at the first failed removal. Entries removed before it stay removed.
            if(! spController.remove(new CodeDescriptionRemoveSPAction().setCode(models[count].getCode())))
                return false;
        }

        return true;
    }

    public CodesDescriptionsSPController(@NonNull final SharedPreferencesController oSPController)
    {
        super(oSPController);
    }
}
