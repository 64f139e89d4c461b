/*
 * Builds one layer action for each operation, copies in the arguments or the model's fields, and
 * hands it to the matching BLayerDBController method. Each method checks the controller for null
 * first and then returns null or false without building an action. The three flag editors each
 * change a single field by ID, while edit rewrites every editable field from a model.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerEditDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerEditIsActiveDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerEditIsLockedDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.BLayerEditIsVisibleDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public class BLayerDBHelper {

    /**
     * New layers are always created as inactive, unlocked and visible, whatever the caller wants,
     * and only the name and the color index come from the arguments.
     */
    @Nullable
    public static BLayerModel add(BLayerDBController controller, String name, Integer colorIndex) {
        if (controller != null) {
            BLayerAddDBAction action = new BLayerAddDBAction();

            action.setName(name);
            action.setColorIndex(colorIndex);
            action.setIsActive(false);
            action.setIsLocked(false);
            action.setIsVisible(true);

            return controller.add(action);
        }

        return null;
    }

    /**
     * A null ID is passed on to the controller unchecked; only a null controller is caught here.
     */
    public static boolean delete(BLayerDBController controller, Integer ID) {
        if(controller == null) {
            return false;
        } else {
            BLayerDeleteDBAction action = new BLayerDeleteDBAction();
            action.setID(ID);

            return controller.delete(action);
        }
    }

    /**
     * Copies the ID, color, three flags and name from the model, so any field left null on the
     * model is sent as null too.
     */
    public static boolean edit(BLayerDBController controller, BLayerModel layerModel) {
        if(controller == null || layerModel == null) {
            return false;
        } else {
            BLayerEditDBAction action = new BLayerEditDBAction();
            action.setID(layerModel.getID());
            action.setColorIndex(layerModel.getColorIndex());
            action.setIsActive(layerModel.getIsActive());
            action.setIsLocked(layerModel.getIsLocked());
            action.setIsVisible(layerModel.getIsVisible());
            action.setName(layerModel.getName());

            return controller.edit(action);
        }
    }

    /**
     * Changes only the active flag of the layer with this ID.
     */
    public static boolean editIsActive(BLayerDBController controller, Integer ID, Boolean isActive) {
        if(controller == null) {
            return false;
        } else {
            BLayerEditIsActiveDBAction action = new BLayerEditIsActiveDBAction();
            action.setID(ID);
            action.setIsActive(isActive);

            return controller.editIsActive(action);
        }
    }

    /**
     * Changes only the locked flag, using the same pattern as editIsActive.
     */
    public static boolean editIsLocked(BLayerDBController controller, Integer ID, Boolean isLocked) {
        if(controller == null) {
            return false;
        } else {
            BLayerEditIsLockedDBAction action = new BLayerEditIsLockedDBAction();
            action.setID(ID);
            action.setIsLocked(isLocked);

            return controller.editIsLocked(action);
        }
    }

    /**
     * Changes only the visible flag, using the same pattern as editIsActive.
     */
    public static boolean editIsVisible(BLayerDBController controller, Integer ID, Boolean isVisible) {
        if(controller == null) {
            return false;
        } else {
            BLayerEditIsVisibleDBAction action = new BLayerEditIsVisibleDBAction();
            action.setID(ID);
            action.setIsVisible(isVisible);

            return controller.editIsVisible(action);
        }
    }

}
