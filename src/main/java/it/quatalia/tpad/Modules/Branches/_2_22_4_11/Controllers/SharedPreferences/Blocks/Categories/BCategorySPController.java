/*
 * Stores one block category per name in shared preferences and keeps the categories names set that
 * BCategoriesSPController reads to list them. get and remove act on a single entry by name. put
 * carries the inserting time over from a prior entry and writes the entry. It then adds the name
 * to the set, and undoes the entry write when the set cannot be saved. Any action refused by
 * canExecuteAction returns null or false before storage is read.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.Blocks.Categories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.Categories.BCategoryDeleteSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.Categories.BCategoryGetSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.Categories.BCategoryPutSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.Categories.BCategoryModel;

import java.util.HashSet;
import java.util.Set;

public class BCategorySPController extends ASPController {
    public BCategorySPController(@NonNull final SharedPreferencesController oController) {
        // Gives the base class the preferences controller and this controller's category key
        // string.
        super(oController, "DApplication.SharedPreferences.Key.Block.CATEGORY");
    }

    @Nullable
    public BCategoryModel get(@NonNull final BCategoryGetSPAction action) {
        if (!this.canExecuteAction(action)) {
            return null;
        }
        // Typed lookup of the entry for the action's name through the inherited get.
        return this.get(BCategoryModel.class, action.getName());
    }

    public BCategoryModel put(@NonNull final BCategoryPutSPAction action) {
        if (!this.canExecuteAction(action)) {
            return null;
        }
        String sName = action.getName();
        String sKey = this.getKey(sName);
        BCategoryModel model = action.asModel();
        TimeStamp now = TimeStamp.getCurrent();
        // A prior entry means an update, so its inserting time is kept and the updating time is
        // set; otherwise this is a first write and gets the inserting time.
        BCategoryModel oldModel = _oSPController.getObject(sKey, BCategoryModel.class);
        if (oldModel == null) {
            model.setInsertingTime(now);
        } else {
            model.setInsertingTime(oldModel.getInsertingTime());
            model.setUpdatingTime(now);
        }
        // A failed entry write returns null here, before the names set is read, so the set stays
        // unchanged.
        if (!_oSPController.putObject(sKey, model)) {
            return null;
        }
        // The TypeToken lets the stored set come back as HashSet<String> despite erasure; when
        // nothing is stored, an empty set is started.
        Set<String> tNames = _oSPController.getObject("DApplication.SharedPreferences.Key.Blocks.Categories.NAMES", new TypeToken<HashSet<String>>() {});
        if (tNames == null) {
            tNames = new HashSet<String>();
        }
        // Lists the action's name, the same one used to build the key; a name already in the set
        // is not duplicated.
        tNames.add(sName);
        // On failure the previous entry is put back, or the entry just written is removed so it
        // is not stored without being listed.
        if (!_oSPController.putObject("DApplication.SharedPreferences.Key.Blocks.Categories.NAMES", tNames)) {
            if (oldModel != null) {
                _oSPController.putObject(sKey, oldModel);
            } else {
                _oSPController.remove(sKey);
            }
            return null;
        }
        return model;
    }

    public boolean remove(@NonNull final BCategoryDeleteSPAction action) {
        if (!this.canExecuteAction(action)) {
            return false;
        }
        // Only the per-name entry goes through the inherited remove; the names set is not edited
        // here.
        return this.remove(action.getName());
    }
}
