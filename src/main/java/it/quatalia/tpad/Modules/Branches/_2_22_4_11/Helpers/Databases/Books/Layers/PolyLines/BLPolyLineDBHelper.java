/*
 * Persists polylines, which are ordered vertex lists, into book layers by wrapping each request in
 * an add, delete or imported-from edit action and passing it to the polyline database controller.
 * Every method is static and returns a neutral value (null or false) when a required controller or
 * model is null, before it builds any action. The add entry point that takes a layer controller
 * resolves that controller's active layer and then funnels into the full add overload, so all
 * inserts share one path for validation and vertex copying.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLineDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines.BLPolyLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;

public abstract class BLPolyLineDBHelper {
    //Add
    public static BLPolyLineModel add(BLayerDBController layerDBController,
                                      BLPolyLineDBController polyDBController,
                                      PolyLineGmtModel polyLineModel){
        if (layerDBController == null)
            return null;

        return add(layerDBController.getActive(),polyDBController, polyLineModel, null);
    }
    public static BLPolyLineModel add(BLayerModel layerModel,
                                      BLPolyLineDBController polyDBController,
                                      PolyLineGmtModel polyLineModel,
                                      EImportedFrom from){
        // The layer, the polyline controller and the source polyline are all required, and any of
        // them being null returns null; only the import source is optional.
        if (layerModel == null)
            return null;
        if (polyDBController == null)
            return null;
        if (polyLineModel == null)
            return null;
        if (from == null)
            from = EImportedFrom.UNKNOWN;

        BLPolyLineAddDBAction action = new BLPolyLineAddDBAction();
        action.setBLayer(layerModel);
        // Vertices are copied in their original order, and null entries are skipped rather than
        // rejected, so a polyline with vertices [A, null, B] is stored with just A and B.
        for (PointGmtModel p : polyLineModel.getVertexs()) {
            if (p == null)
                continue;

            action.addVertex(p);
        }
        action.setImportedFrom(from);
        // The returned model is whatever the controller produces for the action, so null here can
        // also mean the insert itself did not happen.
        return polyDBController.add(action);
    }

    //Delete
    public static boolean delete(BLPolyLineDBController polyDBController,
                                 Integer pl_id){
        // Only the controller is checked; the ID, null included, is handed to the delete action
        // unchanged, and the controller's result decides the returned flag.
        if (polyDBController == null)
            return false;
        BLPolyLineDeleteDBAction deleteDBAction = new BLPolyLineDeleteDBAction();
        deleteDBAction.setID(pl_id);
        return polyDBController.delete(deleteDBAction);
    }


    //Edit
    public static boolean editImportedFrom(BLPolyLineDBController polyDBController,
                                           Integer pl_id,
                                           EImportedFrom emporter){
        // Unlike add, this edit does not replace a null source with UNKNOWN, so the importer value
        // reaches the action exactly as passed.
        if (polyDBController == null)
            return false;

        BLPolyLineEditImportedFromDBAction editImportedFromDBAction = new BLPolyLineEditImportedFromDBAction();
        editImportedFromDBAction.setID(pl_id);
        editImportedFromDBAction.setImporetedFrom(emporter);
        return polyDBController.editImportedFrom(editImportedFromDBAction);
    }
}
