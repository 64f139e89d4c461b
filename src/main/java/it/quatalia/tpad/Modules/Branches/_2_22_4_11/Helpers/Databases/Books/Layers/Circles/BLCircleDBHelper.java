/*
 * Wraps the circle controller's add, delete and edit calls for circles on a book layer. Each
 * method returns null or false when a required controller is missing. Otherwise it fills a
 * dedicated DB action object and returns whatever the controller gives back. The three-argument
 * add resolves the active layer and delegates to the four-argument add, which does the real work.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCircleDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCircleEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles.BLCircleEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;
import unnamed.PointBlender;

public abstract class BLCircleDBHelper {

    /**
     * Resolves the target layer through getActive() and passes no import source, so null comes
     * back both when layerDBC is null and when the delegate rejects a null active layer.
     */
    @Nullable
    public static BLCircleModel add(BLayerDBController layerDBC, BLCircleDBController circleDBC, CircleGmtModel circle) {
        if (layerDBC != null)
            return add(layerDBC.getActive(), circleDBC, circle, null);
        return null;
    }

    /**
     * A null layer, controller or circle gives null before any action is built; only the radius,
     * center and import source are copied from the inputs.
     */
    @Nullable
    public static BLCircleModel add(BLayerModel bLayer, BLCircleDBController circleDBC, CircleGmtModel circle,
                                    EImportedFrom importedFrom){
        if( bLayer == null
                || circleDBC == null
                || circle == null)
            return null;

        // A missing source becomes EImportedFrom.UNKNOWN rather than null, so the three-argument
        // add always sends UNKNOWN to the controller.
        if(importedFrom == null)
            importedFrom = EImportedFrom.UNKNOWN;

        // We extract the CircleGmtModel center
        PointGmtModel c = circle.getCenterPoint();

        // We get a BLCircleAddDBAction to add it to DB
        BLCircleAddDBAction action = new BLCircleAddDBAction()
                .setBLayer(bLayer)
                .setRadius(circle.getRadius());

        // We add proper center of circle to BLCircleAddDBAction
        PointBlender.blend(
                c,
                PointAligner.align(c, action.getCenterPoint())
        ).setZ( c.getZ() );

        // We tag the circle with its import source
        action.setImportedFrom(importedFrom);

        return circleDBC.add(action);
    }

    /**
     * Returns false without touching the controller when circleDBC is null; circleID is forwarded
     * unchecked, so a null ID reaches the delete action as is.
     */
    public static boolean delete(BLCircleDBController circleDBC, Integer circleID){
        return circleDBC != null
                && circleDBC.delete(new BLCircleDeleteDBAction()
                .setID(circleID));
    }

    /**
     * Unlike add, a null importedFrom is not replaced with UNKNOWN here but is set on the action
     * unchanged.
     */
    public static boolean editImportFrom(BLCircleDBController circleDBC, Integer circleID, EImportedFrom importedFrom){
        if(circleDBC == null)
            return false;

        BLCircleEditImportedFromDBAction action = new BLCircleEditImportedFromDBAction();
        action.setID(circleID);
        action.setImportedFrom(importedFrom);

        return circleDBC.editImportFrom(action);
    }

    /**
     * Updates the radius and center of the circle with circleID; center is dereferenced for its Z,
     * so it must not be null, while radius is passed through unchecked.
     */
    public static boolean editPosition(BLCircleDBController circleDBC, Integer circleID, Double radius, PointGmtModel center){
        if(circleDBC == null)
            return false;

        BLCircleEditPositionDBAction action = new BLCircleEditPositionDBAction();
        action.setID(circleID);
        action.setRadius(radius);
        // Same center transfer as in add: the action's own center point goes through align and
        // blend with the given center, and the blended result's Z is then set from center.getZ().
        PointBlender.blend(
                center,
                PointAligner.align(center, action.getCenterPoint())
        ).setZ( center.getZ() );

        return circleDBC.editPosition(action);
    }

}
