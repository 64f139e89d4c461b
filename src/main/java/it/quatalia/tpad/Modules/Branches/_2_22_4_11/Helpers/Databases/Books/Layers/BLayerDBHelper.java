/*
 * Wraps BLayerDBController calls. Each method builds one action type from its arguments and
 * returns the controller's result unchanged. A null controller makes a method return null for add
 * or false otherwise, with no controller call.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerEditDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerEditIsActiveDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerEditIsLockedDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.BLayerEditIsVisibleDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

public class BLayerDBHelper {

    /**
     * Only the name and color index come from the caller. A new layer always starts inactive,
     * unlocked and visible.
     */
    public static @Nullable
    BLayerModel add(@Nullable final BLayerDBController blDBController, @Nullable final String name, @Nullable final Integer colorIndex){
        if(blDBController == null){
            return null;
        } else {
            return blDBController.add(
                    new BLayerAddDBAction()
                            .setName(name)
                            .setColorIndex(colorIndex)
                            .setIsActive(false)
                            .setIsLocked(false)
                            .setIsVisible(true)
            );
        }
    }

    public static boolean delete(@Nullable final BLayerDBController blDBController, @Nullable final Integer id){
        if(blDBController == null){
            return false;
        } else {
            return blDBController.delete(new BLayerDeleteDBAction().setID(id));
        }
    }

    /**
     * A null model also returns false. Every editable field, plus the ID, is copied from the
     * model, so all of them are written with the model's current values, not only the ones that
     * changed.
     */
    public static boolean edit(@Nullable final BLayerDBController blDBController, @Nullable final BLayerModel blModel){
        if(blDBController == null || blModel == null){
            return false;
        } else {
            return blDBController.edit(
                    new BLayerEditDBAction()
                            .setID(blModel.getID())
                            .setColorIndex(blModel.getColorIndex())
                            .setIsActive(blModel.getIsActive())
                            .setIsLocked(blModel.getIsLocked())
                            .setIsVisible(blModel.getIsVisible())
                            .setName(blModel.getName())
            );
        }
    }

    /**
     * Sends only the ID and the active flag. A null value is passed through to the action.
     */
    public static boolean editIsActive(@Nullable final BLayerDBController blDBController, @Nullable final Integer id, @Nullable final Boolean value){
        if(blDBController == null){
            return false;
        } else {
            return blDBController.editIsActive(
                    new BLayerEditIsActiveDBAction()
                        .setID(id)
                        .setIsActive(value)
            );
        }
    }

    /**
     * Sends only the ID and the locked flag. A null value is passed through unchanged.
     */
    public static boolean editIsLocked(@Nullable final BLayerDBController blDBController, @Nullable final Integer id, @Nullable final Boolean value){
        if(blDBController == null){
            return false;
        } else {
            return blDBController.editIsLocked(
                    new BLayerEditIsLockedDBAction()
                            .setID(id)
                            .setIsLocked(value)
            );
        }
    }

    /**
     * Sends only the ID and the visible flag. A null value is passed through unchanged.
     */
    public static boolean editIsVisible(@Nullable final BLayerDBController blDBController, @Nullable final Integer id, @Nullable final Boolean value){
        if(blDBController == null){
            return false;
        } else {
            return blDBController.editIsVisible(
                    new BLayerEditIsVisibleDBAction()
                    .setID(id)
                    .setIsVisible(value)
            );
        }
    }
}
