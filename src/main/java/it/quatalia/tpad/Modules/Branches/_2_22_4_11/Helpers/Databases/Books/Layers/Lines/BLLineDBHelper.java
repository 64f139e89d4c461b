/*
 * Wraps the line controller's add, delete and edit calls for lines on a book layer. It mirrors the
 * circle helper, but each line carries two endpoints, and each endpoint is copied into the action
 * in the same way. Calls return null or false when a controller is missing; otherwise they return
 * the controller's result. The three-argument add targets the active layer and delegates to the
 * four-argument add.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLineDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines.BLLineEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;
import unnamed.PointBlender;

public abstract class BLLineDBHelper {

    /**
     * Delegates with getActive() and no import source, so the result is null when layerDBC is null
     * or has no active layer.
     */
    public static BLLineModel add(BLayerDBController layerDBC, BLLineDBController lineDBC, LineGmtModel line) {
        if (layerDBC != null)
            return add(layerDBC.getActive(), lineDBC, line, null);
        return null;
    }

    public static BLLineModel add(BLayerModel bLayerM, BLLineDBController lineDBC, LineGmtModel line, EImportedFrom importedFrom){
        if(
                bLayerM == null
                        || lineDBC == null
                        || line == null
        )
            return null;
        // A missing source is sent as UNKNOWN, so lines added through the three-argument add are
        // always tagged UNKNOWN.
        if(importedFrom == null)
            importedFrom = EImportedFrom.UNKNOWN;

        BLLineAddDBAction action = new BLLineAddDBAction().setBLayer(bLayerM);
        // Each endpoint is read once and reused for alignment and for its Z, so p0 feeds action
        // point 0 and p1 feeds action point 1, each keeping its own Z.
        PointGmtModel p0 = line.getPoint0();
        PointGmtModel p1 = line.getPoint1();

        PointBlender.blend(
                p0,
                PointAligner.align(p0, action.getPoint0())
        ).setZ( p0.getZ() );

        PointBlender.blend(
                p1,
                PointAligner.align(p1, action.getPoint1())
        ).setZ( p1.getZ() );

        action.setImportedFrom(importedFrom);
        return lineDBC.add(action);
    }

    /**
     * Returns false when lineDBC is null; the ID is passed unchecked into the delete action.
     */
    public static boolean delete(BLLineDBController lineDBC, Integer bLLine_ID){
        return lineDBC != null
                && lineDBC.delete(new BLLineDeleteDBAction()
                .setID(bLLine_ID));
    }

    /**
     * A null importedFrom is set on the action unchanged, not mapped to UNKNOWN as in add.
     */
    public static boolean editImportedFrom(BLLineDBController blLineDBController, Integer bLLine_ID, EImportedFrom importedFrom){
        if(blLineDBController == null)
            return false;

        BLLineEditImportedFromDBAction action = new BLLineEditImportedFromDBAction();
        action.setID(bLLine_ID);
        action.setImportedFrom(importedFrom);

        return blLineDBController.editImportedFrom(action);
    }

    /**
     * Parameter p1 fills action point 0 and p2 fills point 1, so the numbering is shifted by one
     * relative to add; both points are dereferenced for Z and must be non-null.
     */
    public static boolean editPosition(BLLineDBController blLineDBController, Integer bLLine_ID, PointGmtModel p1, PointGmtModel p2){
        if(blLineDBController == null)
            return false;

        BLLineEditPositionDBAction action = new BLLineEditPositionDBAction();
        action.setID(bLLine_ID);

        PointBlender.blend(
                p1,
                PointAligner.align(p1, action.getPoint0())
        ).setZ( p1.getZ() );
        PointBlender.blend(
                p2,
                PointAligner.align(p2, action.getPoint1())
        ).setZ( p2.getZ() );

        return blLineDBController.editPosition(action);
    }
}
