/*
 * Static helpers that turn polyline requests into action objects and hand them to a polyline
 * database controller, returning the controller's result. Both add overloads end in the
 * four-argument add, and the first one resolves the layer from the layer controller's active
 * layer. delete and editImportedFrom each fill an action with the id and call the matching
 * controller method. A null controller or required argument gives null or false instead of a call.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLineAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLineDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.PolyLines.BLPolyLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.PolyLines.PolyLineGmtModel;

public abstract class BLPolyLineDBHelper {

    /**
     * Passes a null origin, so the stored polyline is marked UNKNOWN; a null active layer is
     * caught by the four-argument add.
     */
    public static BLPolyLineModel add(BLayerDBController layercontr, BLPolyLineDBController controller, PolyLineGmtModel polyline){
        if (layercontr != null){
            BLayerModel layer = layercontr.getActive();
            return add(layer, controller, polyline, null);
        }
        return null;
    }

    /**
     * The id is passed on as given, without any check here.
     */
    public static boolean delete(BLPolyLineDBController controller, Integer id){
        if (controller != null){
            BLPolyLineDeleteDBAction action = new BLPolyLineDeleteDBAction();
            action.setID(id);
            return controller.delete(action);
        }
        return false;
    }

    public static boolean editImportedFrom(
            BLPolyLineDBController controller, Integer id, EImportedFrom importFrom){
        if (controller != null){
            BLPolyLineEditImportedFromDBAction act = new BLPolyLineEditImportedFromDBAction();
            act.setID(id);
            act.setImporetedFrom(importFrom);
            return controller.editImportedFrom(act);
        }
        return false;
    }

    public static BLPolyLineModel add(
            BLayerModel layer, BLPolyLineDBController controller, PolyLineGmtModel polyline, EImportedFrom importedFrom){
        if (layer != null && controller != null && polyline != null){
            // The origin is optional: a null value is stored as UNKNOWN rather than left empty.
            if (importedFrom == null){
                importedFrom = EImportedFrom.UNKNOWN;
            }

            BLPolyLineAddDBAction action = new BLPolyLineAddDBAction();
            action.setBLayer(layer);
            // Vertices keep their order and null entries are dropped, so [A, null, B] gives an
            // action with A then B.
            for (PointGmtModel p : polyline.getVertexs())
                if (p != null)
                    action.addVertex(p);
            action.setImportedFrom(importedFrom);
            return controller.add(action);
        }
        return null;
    }
}
