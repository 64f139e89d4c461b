/*
 * Writes book-layer line geometry through a line database controller: add, delete, change of
 * import origin and endpoint moves. Each operation fills a new action object and makes one
 * controller call. The two endpoints are filled one after the other, each going through
 * PointCoordinateCopier.copy into the action's own point, then through PointAligner.align, with Z
 * then set from the source point. The convenience add resolves the active layer and then calls the
 * four-argument add, which does all the filling.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines.BLLineEditPositionDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

/**
 * DATABASE BOOK LAYER LINE HELPER
 */

public abstract class BLLineDBHelper {
    //Azioni
    public static BLLineModel add(BLayerDBController pBLayerDBController, BLLineDBController pBLLineDBController, LineGmtModel yLineGmtModel){
        // Targets the layer controller's active layer and passes UNKNOWN as the origin directly. A
        // null layer controller gives null.
        return pBLayerDBController != null ? BLLineDBHelper.add(pBLayerDBController.getActive(), pBLLineDBController, yLineGmtModel, EImportedFrom.UNKNOWN) : null;
    }
    public static boolean delete(BLLineDBController pBLLineDBController, Integer pID){
        // Short-circuits to false when there is no controller. Otherwise the controller decides
        // the result for the given ID, which may be null.
        return pBLLineDBController != null && pBLLineDBController.delete(new BLLineDeleteDBAction().setID(pID));
    }

    /**
     * The origin is stored exactly as passed, so a null here is not replaced by UNKNOWN the way
     * add replaces it.
     */
    public static boolean editImportedFrom(BLLineDBController pBLLineDBController, Integer pID, EImportedFrom eImportedFrom){
        if(pBLLineDBController == null)return false;

        BLLineEditImportedFromDBAction mAction = new BLLineEditImportedFromDBAction();
        mAction.setID(pID);
        mAction.setImportedFrom(eImportedFrom);
        return pBLLineDBController.editImportedFrom(mAction);
    }
    /**
     * Both endpoints are read for their Z without checks, so callers must supply two points. Point
     * 0 is filled before point 1, each into its own slot of the action.
     */
    public static boolean editPosition(BLLineDBController pBLLineDBController, Integer ID, PointGmtModel pPoint0, PointGmtModel pPoint1){
        if(pBLLineDBController == null)return false;

        BLLineEditPositionDBAction mAction = new BLLineEditPositionDBAction();
        mAction.setID(ID);
        {
            //Punto 0
            PointGmtModel ctp = mAction.getPoint0();
            PointAligner.align(pPoint0, PointCoordinateCopier.copy(pPoint0, ctp)).setZ(pPoint0.getZ());
        }
        {
            //Punto 1
            PointGmtModel ctp = mAction.getPoint1();
            PointAligner.align(pPoint1, PointCoordinateCopier.copy(pPoint1, ctp)).setZ(pPoint1.getZ());
        }

        return pBLLineDBController.editPosition(mAction);
    }

    //Statiche
    public static BLLineModel add(BLayerModel pBLayerModel, BLLineDBController pBLLineDBController, LineGmtModel yLineGmtModel, EImportedFrom pEImportedFrom){
        // Returns null and writes nothing when the controller, the layer or the line is missing.
        if(pBLLineDBController == null || pBLayerModel == null || yLineGmtModel == null)return null;
        // A null origin is stored as UNKNOWN, so every added line carries an origin value.
        if(pEImportedFrom == null)pEImportedFrom = EImportedFrom.UNKNOWN;
        BLLineAddDBAction script_action = new BLLineAddDBAction().setBLayer(pBLayerModel);

        {//Settaggio punto 0
            // The destination is the action's own point 0; copy's return value is the point that
            // align works on.
            PointGmtModel ctdb_point_source = yLineGmtModel.getPoint0();
            PointGmtModel ctdb_point_dest = PointCoordinateCopier.copy(ctdb_point_source, script_action.getPoint0());
            // The point that align returns gets the source's Z, so the Z it carries comes from the
            // input line.
            PointAligner.align(ctdb_point_source, ctdb_point_dest).setZ(ctdb_point_source.getZ());
        }
        {//Settaggio punto 1
            // Point 1 follows the same copy, align and Z steps as point 0, using the line's second
            // endpoint.
            PointGmtModel ctdb_point_source = yLineGmtModel.getPoint1();
            PointGmtModel ctdb_point_dest = PointCoordinateCopier.copy(ctdb_point_source, script_action.getPoint1());
            PointAligner.align(ctdb_point_source, ctdb_point_dest).setZ(ctdb_point_source.getZ());
        }

        //Settaggio importazione
        script_action.setImportedFrom(pEImportedFrom);
        // The controller's add result is returned as is, possibly null.
        return pBLLineDBController.add(script_action);
    }
}
