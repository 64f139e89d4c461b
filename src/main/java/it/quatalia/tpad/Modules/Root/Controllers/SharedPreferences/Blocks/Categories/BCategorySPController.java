/*
 * Reads, writes and removes a single block category, each stored as an object under a key that the
 * base class builds from the name and the prefix given to the constructor. put also maintains the
 * shared set of names that BCategoriesSPController reads. Each write stamps times, saves the
 * entry, then adds the name to the set, and undoes the entry write if the set cannot be saved.
 */
package it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryDeleteSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryGetSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryPutSPAction;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;

import java.util.HashSet;

public class BCategorySPController extends ASPController
{
    @Nullable
    public BCategoryModel get(@Nullable final BCategoryGetSPAction action)
    {
        // The action's name is read only after canExecuteAction accepts the action.
        return this.canExecuteAction(action) ? this.get(BCategoryModel.class, action.getName()) : null;
    }

    @Nullable
    public BCategoryModel put(@Nullable final BCategoryPutSPAction action)
    {
        if(! this.canExecuteAction(action))
            return null;

        final BCategoryModel model;
        final String name, key;

        // The key is built from the name, and the bare name is kept separately for the names set.
        key = this.getKey(name = action.getName());
        model = action.asModel();

        final TimeStamp timeStamp;

        timeStamp = TimeStamp.getCurrent();

        final BCategoryModel previous;

        // An existing entry keeps its inserting time and gets an updating time, and a new one gets
        // only an inserting time.
        if((previous = this._oSPController.getObject(key, BCategoryModel.class)) == null)
            model.setInsertingTime(timeStamp);
        else
            model.setInsertingTime(previous.getInsertingTime()).setUpdatingTime(timeStamp);

        if(! this._oSPController.putObject(key, model))
            return null;

        HashSet<String> names;

        // When no set is stored yet, the first put starts an empty one. Because it is a HashSet,
        // putting an existing name again leaves the set unchanged.
        if((names = this._oSPController.getObject("DApplication.SharedPreferences.Key.Blocks.Categories.NAMES", new TypeToken<HashSet<String>>() {})) == null)
            names = new HashSet<>();

        names.add(name);

        // If the set can't be saved, the previous entry is put back, or the new one removed, so no
        // entry is left without its name in the set.
        if(! this._oSPController.putObject("DApplication.SharedPreferences.Key.Blocks.Categories.NAMES", names))
        {
            // The result of this restoring write is not checked. Either way the method returns
            // null.
            if(previous == null)
                this._oSPController.remove(key);
            else
                this._oSPController.putObject(key, previous);
            return null;
        }

        return model;
    }

    public boolean remove(@Nullable final BCategoryDeleteSPAction action)
    {
        // The && stops before action.getName() when the action is rejected, and the base-class
        // removal result is returned as is.
        return this.canExecuteAction(action) && this.remove(action.getName());
    }

    public BCategorySPController(@NonNull final SharedPreferencesController oSPController)
    {
        // This prefix is combined with each category name by getKey to form the entry key.
        super(oSPController, "DApplication.SharedPreferences.Key.Block.CATEGORY");
    }
}
