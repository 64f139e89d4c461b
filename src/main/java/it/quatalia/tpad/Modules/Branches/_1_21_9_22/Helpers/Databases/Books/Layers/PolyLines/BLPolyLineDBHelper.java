package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLineDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.PolyLine3DGmtModel;

/**
 * Static helpers that wrap polyline database actions. Each method returns null or false, without
 * building an action, when a controller or a required argument is null.
 */
public abstract class BLPolyLineDBHelper {

    //region Static Public Helper Methods

    /**
     * Wrapper method to add a PolyLine to the active BLayer and return the added model.
     *
     * @param polyLineController  PolyLine API
     * @param polyLine            PolyLine 3D Entity to Add
     * @return                    PolyLine Model Added to the Database
     */
    public static BLPolyLineModel add(
            final BLayerDBController layerController,
            final BLPolyLineDBController polyLineController,
            final PolyLine3DGmtModel polyLine) {
        // Adds to the layer the controller reports as active and passes null for importedFrom, so
        // the record is stored as UNKNOWN. A null layer controller returns null and writes
        // nothing.
        return layerController != null ?
                BLPolyLineDBHelper.add(layerController.getActive(), polyLineController, polyLine, null) :
                null;
    }

    /**
     * Wrapper method to delete a PolyLine from Database.
     *
     * @param polyLineController  PolyLine API
     * @param id                  PolyLine ID
     * @return                    True if success or False if failure
     */
    public static boolean delete(
            final BLPolyLineDBController polyLineController,
            final Integer id) {
        // Short-circuits on a null controller, so no delete action is built. The id is passed
        // through as given, null included.
        return polyLineController != null && polyLineController.delete(new BLPolyLineDeleteDBAction().setID(id));
    }

    /**
     * Wrapper method to edit PolyLine ImportedFrom Status data.
     *
     * @param polyLineController  PolyLine API
     * @param id                  PolyLine ID
     * @param importedFrom        New ImportedFrom Status
     * @return                    True if success or False if failure
     */
    public static boolean editImportedFrom(
            final BLPolyLineDBController polyLineController,
            final Integer id,
            final EImportedFrom importedFrom) {
        if (polyLineController == null)
            return false;

        // The id and importedFrom go into the action unchanged. Unlike add, a null importedFrom
        // gets no UNKNOWN default here.
        final BLPolyLineEditImportedFromDBAction action = new BLPolyLineEditImportedFromDBAction();
        action.setID(id);
        action.setImporetedFrom(importedFrom);
        return polyLineController.editImportedFrom(action);
    }

    /**
     * Wrapper of Database Add record for PolyLine.
     *
     * @param layer             BLayer Model
     * @param polyLineController   PolyLine API
     * @param polyLine             PolyLine to Add
     * @param importedFrom         ImportedFrom value
     * @return                     BLPolyLineModel Added
     */
    public static BLPolyLineModel add(
            final BLayerModel layer,
            final BLPolyLineDBController polyLineController,
            final PolyLine3DGmtModel polyLine,
            EImportedFrom importedFrom) {
        // All three inputs are required. The null importedFrom case is handled below rather than
        // rejected.
        if (layer == null || polyLineController == null || polyLine == null)
            return null;

        // Gives the stored record a value in every case. Callers that don't know the source can
        // pass null.
        if (importedFrom == null)
            importedFrom = EImportedFrom.UNKNOWN;

        final BLPolyLineAddDBAction action = new BLPolyLineAddDBAction().setBLayer(layer);

        // Vertexs
        for (final Point3DGmtModel v : polyLine.getVertexs()) {
            // Null vertices are skipped, so the stored polyline can have fewer points than the
            // input. An empty vertex list still sends an add request.
            if (v != null)
                action.addVertex(v);
        }

        // ImportedFrom Value
        action.setImportedFrom(importedFrom);

        // Add entity to database
        return polyLineController.add(action);
    }

    //endregion
}
