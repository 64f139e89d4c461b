/*
 * Static helpers turn layer operations into action objects and hand them to a BLayerDBController.
 * Each method fills one action type through chained setters, calls the matching controller method
 * and returns that call's result. A null controller, or a null model in edit, skips the call and
 * yields null or false. The add overload taking an SQLiteDBController wraps it in a new
 * BLayerDBController and delegates to the other add, so both overloads share one set of defaults.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerEditDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerEditIsActiveDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerEditIsLockedDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.BLayerEditIsVisibleDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public class BLayerDBHelper {
    /**
     * Returns null when controller is null or when the delegated add returns null. A fresh
     * BLayerDBController wrapper is built on every call, and none is kept between calls.
     */
    @Nullable
    public static BLayerModel add(SQLiteDBController controller, String name, Integer rgbColor){
        BLayerModel layer = null;

        if(controller != null)
            layer = BLayerDBHelper.add(new BLayerDBController(controller), name, rgbColor);

        return layer;
    }

    public static boolean delete(BLayerDBController controller, Integer layerID){
        boolean isAllSuccess = false;

        if(controller != null){
            BLayerDeleteDBAction action = new BLayerDeleteDBAction();

            action.setID(layerID);

            // layerID is passed through as given, null included, and the controller's boolean
            // comes back unchanged.
            isAllSuccess = controller.delete(action);
        }

        return isAllSuccess;
    }

    public static boolean edit(BLayerDBController controller, BLayerModel blayer){
        boolean isAllSuccess = false;

        if(controller != null && blayer != null){
            BLayerEditDBAction action = new BLayerEditDBAction();

            // Copies the ID, color index, all three flags and the name from the model, so the
            // action carries the whole layer state. Any field the caller did not update in blayer
            // is sent as it is.
            action  .setID(blayer.getID())
                    .setColorIndex(blayer.getColorIndex())
                    .setIsActive(blayer.getIsActive())
                    .setIsLocked(blayer.getIsLocked())
                    .setIsVisible(blayer.getIsVisible())
                    .setName(blayer.getName());

            isAllSuccess = controller.edit(action);
        }

        return isAllSuccess;
    }

    public static boolean editIsActive(BLayerDBController controller, Integer layerID, Boolean isActive){
        boolean isAllSuccess = false;

        if(controller != null){
            // Unlike edit, only the ID and this one flag go into the action, so the request has no
            // other layer fields. editIsLocked and editIsVisible follow the same pattern with
            // their own action and controller method.
            BLayerEditIsActiveDBAction action = new BLayerEditIsActiveDBAction();

            action  .setID(layerID)
                    .setIsActive(isActive);

            isAllSuccess = controller.editIsActive(action);
        }

        return isAllSuccess;
    }

    public static boolean editIsLocked(BLayerDBController controller, Integer layerID, Boolean isLocked){
        boolean isAllSuccess = false;

        if(controller != null){
            BLayerEditIsLockedDBAction action = new BLayerEditIsLockedDBAction();

            action  .setID(layerID)
                    .setIsLocked(isLocked);

            isAllSuccess = controller.editIsLocked(action);
        }

        return isAllSuccess;
    }

    public static boolean editIsVisible(BLayerDBController controller, Integer layerID, Boolean isVisible){
        boolean isAllSuccess = false;

        if(controller != null){
            BLayerEditIsVisibleDBAction action = new BLayerEditIsVisibleDBAction();

            action  .setID(layerID)
                    .setIsVisible(isVisible);

            isAllSuccess = controller.editIsVisible(action);
        }

        return isAllSuccess;
    }

    @Nullable
    public static BLayerModel add(BLayerDBController controller, String name, Integer rgbColor){
        BLayerModel layer = null;

        if(controller != null){
            BLayerAddDBAction action = new BLayerAddDBAction();

            // New layers start inactive, unlocked and visible. rgbColor is stored unchanged in the
            // color index field. For example, add(c, "Walls", 0xFF0000) sends name Walls, color
            // index 0xFF0000 and the flags false, false, true.
            action  .setName(name)
                    .setColorIndex(rgbColor)
                    .setIsActive(false)
                    .setIsLocked(false)
                    .setIsVisible(true);

            // The controller's model is the result, so a null from the controller reaches the
            // caller as null, just like a null controller does.
            layer = controller.add(action);
        }

        return layer;
    }
}
