/*
 * Stores code-description pairs, one object per code under a key built from the prefix given to
 * the constructor. put also maintains the set of codes kept under "CodesDescriptions.CODES", which
 * CodesDescriptionsSPController reads. A put is refused when the code or description is empty. It
 * stamps times, writes the entry, then adds the code to the set. If the set cannot be saved, the
 * entry goes back to its previous state.
 */
package it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionGetSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionRemoveSPAction;
import it.quatalia.tpad.Modules.Root.Models.CodesDescriptions.CodeDescriptionModel;

import java.util.HashSet;

public class CodeDescriptionSPController extends ASPController
{
    @Nullable
    public CodeDescriptionModel get(@Nullable final CodeDescriptionGetSPAction action)
    {
        return this.canExecuteAction(action) ? this.get(CodeDescriptionModel.class, action.getCode()) : null;
    }

    @Nullable
    public CodeDescriptionModel put(@Nullable final CodeDescriptionPutSPAction action)
    {
        // Both code and description must be non-empty before anything is written, so a rejected
        // put changes no stored data.
        if(! this.canExecuteAction(action) || StringUtils.isNullOrEmpty(action.getCode()) || StringUtils.isNullOrEmpty(action.getDescription()))
            return null;

        final CodeDescriptionModel model;
        final String key;

        key = this.getKey(action.getCode());
        model = action.asModel();

        final TimeStamp timeStamp;

        timeStamp = TimeStamp.getCurrent();

        // The first store of a code sets the inserting time, and later stores keep it and set the
        // updating time.
        final CodeDescriptionModel previous = this._oSPController.getObject(key, CodeDescriptionModel.class);

        if(previous == null)
            model.setInsertingTime(timeStamp);
        else
        {
            model.setInsertingTime(previous.getInsertingTime());
            model.setUpdatingTime(timeStamp);
        }

        if(! this._oSPController.putObject(key, model))
            return null;

        HashSet<String> names;

        // Both branches of the beta check give the same key, so the codes set is shared by beta
        // and non-beta runs.
        if((names = this._oSPController.getObject((Application.isBetaVersion() ? "CodesDescriptions.CODES" : "CodesDescriptions.CODES"), new TypeToken<HashSet<String>>() {})) == null)
            names = new HashSet<>();

        // Adding a code that is already present leaves the set unchanged.
        names.add(model.getCode());

        if(! this._oSPController.putObject((Application.isBetaVersion() ? "CodesDescriptions.CODES" : "CodesDescriptions.CODES"), names))
        {
            // This rollback mirrors the block-category put: a new entry is removed and a replaced
            // one is restored. The rollback's own result is not checked.
            if(previous == null)
                this._oSPController.remove(key);
            else
                this._oSPController.putObject(key, previous);
            return null;
        }

        return model;
    }

    public boolean remove(@Nullable final CodeDescriptionRemoveSPAction action)
    {
        return this.canExecuteAction(action) && this.remove(action.getCode());
    }

    public CodeDescriptionSPController(@NonNull final SharedPreferencesController oSPController)
    {
        // The entry prefix depends on the beta flag, so beta and non-beta runs store entries under
        // different keys while sharing one codes set.
        super(oSPController, ! Application.isBetaVersion() ? "DApplication.SharedPreference.Key.CODE_DESCRIPTION" : "CODE_DESCRIPTION");
    }
}
