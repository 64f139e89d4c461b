/*
 * Saves BlockModel objects in shared preferences and keeps a separate set of saved block names
 * under its own key. put writes the block first, then adds its name to the set; if saving the set
 * fails, it puts back the old block or removes the new one so the two keys stay in step. get and
 * remove check the action and hand its name to the base class.
 */
package it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks;

import com.google.gson.reflect.TypeToken;

import it.quatalia.gsark.Controllers.SharedPreferencesController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.tpad.Controllers.SharedPreferences.ASPController;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.BlockDeleteSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.BlockGetSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.BlockPutSPAction;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;

import java.util.HashSet;

public abstract class BlockSPController extends ASPController {
    public BlockSPController(SharedPreferencesController oSPController) {
        super(oSPController, "DApplication.SharedPreference.Key.BLOCK");
    }

    public BlockModel get(BlockGetSPAction action) {
        if (!canExecuteAction(action)) return null;
        return get(BlockModel.class, action.getName());
    }

    public BlockModel put(BlockPutSPAction action) {
        if (!canExecuteAction(action)) return null;
        // The storage key comes from the block name through the base class's getKey, and the same
        // key is used for the read, the write and the rollback below.
        String key = getKey(action.getName());
        BlockModel blockModel = action.asModel();
        TimeStamp nowTime = TimeStamp.getCurrent();
        // Whether a value already exists at the key decides insert versus update. An update keeps
        // the old inserting time.
        BlockModel oldModel = _oSPController.getObject(key, BlockModel.class);
        if (oldModel == null) blockModel.setInsertingTime(nowTime);
        else blockModel.setInsertingTime(oldModel.getInsertingTime()).setUpdatingTime(nowTime);
        // If the block itself can't be saved, nothing else has changed yet, so returning null is
        // enough.
        if (!_oSPController.putObject(key, blockModel)) return null;

        // The names are kept in a HashSet, so saving the same block name again adds no duplicate;
        // a missing set starts empty.
        HashSet<String> blocksNames = _oSPController.getObject("DApplication.SharedPreferences.Key.Blocks.NAMES", new TypeToken<HashSet<String>>() {
        });
        if (blocksNames == null) blocksNames = new HashSet<>();
        blocksNames.add(blockModel.getName());
        if (!_oSPController.putObject("DApplication.SharedPreferences.Key.Blocks.NAMES", blocksNames)) {
            // Restoring the previous block, or removing it again:
            if (oldModel != null) _oSPController.putObject(key, oldModel);
            else _oSPController.remove(key);
            return null;
        }

        return blockModel;
    }

    public boolean remove(BlockDeleteSPAction action) {
        if (!canExecuteAction(action)) return false;
        return remove(action.getName());
    }
}
