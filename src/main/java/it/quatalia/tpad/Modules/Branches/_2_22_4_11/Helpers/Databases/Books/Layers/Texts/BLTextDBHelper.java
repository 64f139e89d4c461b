/*
 * Stores text entities in book layers and edits them afterwards, translating each call into a text
 * database action that the text controller executes. Adds copy the size, content, position and
 * rotation from a geometry text model onto a new action, while deletes and edits address an
 * existing text only by its ID. Each method short-circuits to null or false when its controller is
 * missing, and the layer-controller add overload resolves the active layer and reuses the
 * layer-model overload.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextEditImportFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts.BLTextEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts.TextGmtModel;

public class BLTextDBHelper {
    //Add
    @Nullable
    public static BLTextModel add(BLayerDBController bLayerDBController,
                                  BLTextDBController blTextDBController,
                                  TextGmtModel textModel) {
        // Targets whichever layer the layer controller currently reports as active; a null
        // controller returns null before any lookup.
        if (bLayerDBController == null)
            return null;
        return  add(bLayerDBController.getActive(), blTextDBController, textModel);
    }
    @Nullable
    public static BLTextModel add(BLayerModel bLayerModel,
                                  BLTextDBController blTextDBController,
                                  TextGmtModel textModel) {
        // The layer, the text controller and the text model must all be non-null, otherwise null
        // is returned and nothing is written.
        if (bLayerModel == null)
            return null;
        if (blTextDBController == null)
            return null;
        if (textModel == null)
            return null;
        // New texts are always tagged EImportedFrom.UNKNOWN, and a different source can only be
        // recorded afterwards through editImportFrom.
        return  blTextDBController.add(new BLTextAddDBAction()
                .setSize(textModel.getSize())
                .setText(textModel.getText())
                .setX(textModel.getX())
                .setY(textModel.getY())
                .setZ(textModel.getZ())
                .setRotation(textModel.getRotation())
                .setBLayer(bLayerModel)
                .setImportedFrom(EImportedFrom.UNKNOWN));
    }

    //Delete
    public static boolean delete(BLTextDBController blTextDBController,
                                 Integer bl_text_id) {
        // The ID is not validated here, so a null or unknown ID is left to the controller, whose
        // boolean becomes the result.
        if (blTextDBController == null)
            return false;
        return blTextDBController.delete(new BLTextDeleteDBAction().setID(bl_text_id));
    }

    //Edit
    public static boolean editImportFrom(BLTextDBController textDBController,
                                         Integer bl_text_id,
                                         EImportedFrom eImportedFrom) {
        if (textDBController == null)
            return false;
        return textDBController.editImportFrom(new BLTextEditImportFromDBAction().setID(bl_text_id).setImportedFrom(eImportedFrom));
    }
    public static boolean editPosition(BLTextDBController textDBController,
                                       Integer bl_text_id,
                                       Double x,
                                       Double y,
                                       Double z) {
        if (textDBController == null)
            return false;
        // Writes x, y and z together in a single action, so each coordinate, null included, is
        // sent exactly as given.
        return textDBController.editPosition(new BLTextEditPositionDBAction().setID(bl_text_id).setX(x).setY(y).setZ(z));
    }
}
