package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextEditImportFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts.Text3DGmtModel;

/**
 * Static helpers for layer text records. Every method returns null or false when the controller it
 * needs is null, without building an action.
 */
public class BLTextDBHelper {

    //region Static Public Helper Methods

    /**
     * Wrapper method to add a BL Text to the Active BLayer and return the entity model added.
     *
     * @param layerController   BLayer API
     * @param textController    BL Text API
     * @param text              Text 3D Geometric Entity
     * @return                  BL Text Model added to Database
     */
    public static @Nullable BLTextModel add(
            final BLayerDBController layerController,
            final BLTextDBController textController,
            final Text3DGmtModel text) {
        if (layerController == null)
            return null;

        // The active layer is passed on as is. If it is null, the overload below returns null
        // without writing.
        return BLTextDBHelper.add(layerController.getActive(), textController, text);
    }

    /**
     * Wrapper Method to Delete record from Database.
     *
     * @param textController    BL Text API
     * @param id                BL Text ID
     * @return                  True if Success or False if failure
     */
    public static boolean delete(
            final BLTextDBController textController,
            final Integer id) {
        // A null controller means nothing is deleted. The id itself is not checked and may be
        // null.
        if (textController == null)
            return false;

        return textController.delete(new BLTextDeleteDBAction().setID(id));
    }

    /**
     * Wrapper Method to Edit ImportedFrom Value.
     *
     * @param textController    BL Text API
     * @param id                BL Text ID
     * @param importedFrom      ImportedFrom New Value
     * @return                  True if Success or False if Failure
     */
    public static boolean editImportFrom(
            final BLTextDBController textController,
            final Integer id,
            final EImportedFrom importedFrom) {
        if (textController == null)
            return false;

        // importedFrom is stored exactly as given. Unlike add, there is no UNKNOWN default when it
        // is null.
        return textController.editImportFrom(new BLTextEditImportFromDBAction().setID(id).setImportedFrom(importedFrom));
    }

    /**
     * Wrapper Method to Edit Text Position data.
     *
     * @param textController    BL Text API
     * @param id                BL Text ID
     * @param x                 BL Text X Coordinate
     * @param y                 BL Text Y Coordinate
     * @param z                 BL Text Z Coordinate
     * @return                  True if Success or False if Failure
     */
    public static boolean editPosition(
            final BLTextDBController textController,
            final Integer id,
            final Double x,
            final Double y,
            final Double z) {
        if (textController == null)
            return false;

        // Each coordinate goes into the action unchanged. A null axis is not replaced with the
        // current value or with zero.
        return textController.editPosition(new BLTextEditPositionDBAction().setID(id).setX(x).setY(y).setZ(z));
    }

    /**
     * Wrapper method to Add Text to database.
     *
     * @param layer             BLayer Model
     * @param textController    BL Text API
     * @param text              Text 3D data Entity
     * @return                  BLText Model Added to the Database
     */
    public static @Nullable BLTextModel add(
            final BLayerModel layer,
            final BLTextDBController textController,
            final Text3DGmtModel text) {
        // Layer, controller and text are all required. Size, content, position and rotation are
        // copied from text at call time. importedFrom is always UNKNOWN, and no overload lets a
        // caller set another value on add.
        return layer == null || textController == null || text == null ? null :
                textController.add(
                        new BLTextAddDBAction()
                        .setSize(text.getSize())
                        .setText(text.getText())
                        .setX(text.getX())
                        .setY(text.getY())
                        .setZ(text.getZ())
                        .setRotation(text.getRotation())
                        .setBLayer(layer)
                        .setImportedFrom(EImportedFrom.UNKNOWN));
    }

    //endregion
}
