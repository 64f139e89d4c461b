/*
 * Keeps block models in shared preferences, one entry per block name, plus a names set under a
 * separate key that lists the stored blocks. Each public method first passes its action to
 * canExecuteAction and returns null or false when the action is refused. put takes the inserting
 * time from any prior entry and writes the entry. It then adds the name to the set, and undoes the
 * entry write if the set cannot be saved.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.Blocks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.BlockDeleteSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.BlockGetSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.BlockPutSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;

import java.util.HashSet;
import java.util.Set;

public abstract class BlockSPController extends ASPController {
    /**
     * Hands the base class the preferences controller together with this controller's key string.
     */
    public BlockSPController(@NonNull final SharedPreferencesController oController) {
        super(oController, "DApplication.SharedPreference.Key.BLOCK");
    }

    @Nullable
    public BlockModel get(@NonNull final BlockGetSPAction action) {
        if (this.canExecuteAction(action)) {
            // Delegates to the inherited typed lookup with the action's name, asking for a
            // BlockModel.
            return this.get(BlockModel.class, action.getName());
        }
        return null;
    }

    public BlockModel put(@NonNull final BlockPutSPAction action) {
        if (this.canExecuteAction(action)) {
            String sName = action.getName();
            String sKey = this.getKey(sName);
            BlockModel model = action.asModel();
            TimeStamp now = TimeStamp.getCurrent();
            // An existing entry under the key marks this as an update, so its inserting time is
            // kept and the updating time is set; a first write sets the inserting time.
            BlockModel oldModel = _oSPController.getObject(sKey, BlockModel.class);
            if (oldModel == null) {
                model.setInsertingTime(now);
            } else {
                model.setInsertingTime(oldModel.getInsertingTime());
                model.setUpdatingTime(now);
            }
            // Returns null before the names set is read, so a failed entry write leaves the set as
            // it was.
            if (!_oSPController.putObject(sKey, model)) {
                return null;
            }
            // The TypeToken lets the stored set come back as HashSet<String> despite type erasure;
            // when nothing is stored, an empty set is started.
            Set<String> tNames = _oSPController.getObject("DApplication.SharedPreferences.Key.Blocks.NAMES", new TypeToken<HashSet<String>>() {});
            if (tNames == null) {
                tNames = new HashSet<String>();
            }
            // The name listed comes from the built model, not from the action. A HashSet ignores a
            // name already present, so updating a block twice still lists it once.
            tNames.add(model.getName());
            // If the names set cannot be saved, the previous entry is put back, or the entry just
            // written is removed so it is not left stored but unlisted.
            if (!_oSPController.putObject("DApplication.SharedPreferences.Key.Blocks.NAMES", tNames)) {
                if (oldModel != null) {
                    _oSPController.putObject(sKey, oldModel);
                } else {
                    _oSPController.remove(sKey);
                }
                return null;
            }
            return model;
        }
        return null;
    }

    public boolean remove(@NonNull final BlockDeleteSPAction action) {
        if (this.canExecuteAction(action)) {
            // Only the per-name entry goes through the inherited remove; the names set is not
            // edited here.
            return this.remove(action.getName());
        }
        return false;
    }
}
