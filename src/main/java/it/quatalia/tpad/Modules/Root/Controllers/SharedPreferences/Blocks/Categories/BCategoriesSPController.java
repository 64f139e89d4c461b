/*
 * Lists and deletes all block categories as a group. A stored set of names is the index, and each
 * entry is read or removed through the BCategorySPController that Application returns. get reads
 * the name set and loads each named category, skipping names that are empty or fail to load.
 * delete calls get first, then removes each returned category by its name.
 */
package it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryDeleteSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryGetSPAction;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;

import java.util.ArrayList;
import java.util.HashSet;

public class BCategoriesSPController extends ASPController
{
    /**
     * Returns true only when at least one category was found and every removal succeeded.
     */
    public boolean delete()
    {
        if(! this.canExecuteAction())
            return false;

        final BCategorySPController spController;

        if((spController = Application.getSPController(BCategorySPController.class)) == null)
            return false;

        final BCategoryModel[] categoryModels;

        // An empty store counts as failure here, so deleting when nothing is saved returns false
        // rather than true.
        if((categoryModels = this.get()) == null || categoryModels.length < 1)
            return false;

        for(int count = 0; count < categoryModels.length; count++)
        {
            if(categoryModels[count] == null)
                continue;

            // The first failed removal ends the loop with false. Categories already removed stay
            // removed, and later ones are not tried.
            if(! spController.remove(new BCategoryDeleteSPAction().setName(categoryModels[count].getName())))
                return false;
        }

        return true;
    }

    @Nullable
    public BCategoryModel[] get()
    {
        if(! this.canExecuteAction())
            return null;

        final HashSet<String> names;

        // A missing set and an empty set both give null, not an empty array.
        if((names = this._oSPController.getObject("DApplication.SharedPreferences.Key.Blocks.Categories.NAMES", new TypeToken<HashSet<String>>() {})) == null || names.size() < 1)
            return null;

        final BCategorySPController spController;
        final ArrayList<BCategoryModel> models;

        models = new ArrayList<>();
        spController = Application.getSPController(BCategorySPController.class);

        // Order follows HashSet iteration, so it is not the order in which names were added.
        for(final String name : names)
        {
            if(StringUtils.isNullOrEmpty(name))
                continue;

            final BCategoryModel model;

            // A name whose entry no longer loads is skipped, so the array can be shorter than the
            // set, and even empty.
            if((model = spController.get(new BCategoryGetSPAction().setName(name))) == null)
                continue;

            models.add(model);
        }

        return models.toArray(new BCategoryModel[0]);
    }

    public BCategoriesSPController(@NonNull final SharedPreferencesController oSPController)
    {
        super(oSPController);
    }
}
