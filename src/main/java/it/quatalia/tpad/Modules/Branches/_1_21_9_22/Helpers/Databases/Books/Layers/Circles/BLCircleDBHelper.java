/*
 * Static helpers build circle action objects from geometry models and pass them to a
 * BLCircleDBController. Adding takes a Circle3DGmtModel and either an explicit layer model or the
 * active layer of a BLayerDBController. The radius is copied directly, while the center goes
 * through GeometryUtils.convert into the action's own center point, then through
 * PointAssigner.assign, and then gets a separate Z copy. Edits build single-purpose actions for
 * position or import source, and delete builds an ID-only action. Each method returns false or
 * null without calling the controller when a checked argument is null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCircleDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCircleEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCircleEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Circles.Circle3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public abstract class BLCircleDBHelper {

    @Nullable
    public static BLCircleModel add(BLayerDBController blayerController, BLCircleDBController blCircleController, Circle3DGmtModel circle3D){
        BLCircleModel blCircle = null;

        // Only blayerController is checked here. If getActive returns null, or blCircleController
        // or circle3D is null, the inner add returns null. importedFrom is passed as null, so
        // circles added through this overload get UNKNOWN as their source.
        if(blayerController != null)
            blCircle = BLCircleDBHelper.add(blayerController.getActive(), blCircleController, circle3D, null);

        return blCircle;
    }

    public static boolean delete(BLCircleDBController blCircleController, Integer blCircleID){
        boolean isAllSuccess = false;

        if(blCircleController != null){
            BLCircleDeleteDBAction deleteAction = new BLCircleDeleteDBAction();
            deleteAction.setID(blCircleID);

            isAllSuccess = blCircleController.delete(deleteAction);
        }

        return isAllSuccess;
    }

    public static boolean editImportFrom(BLCircleDBController blCircleController, Integer blCircleID, EImportedFrom via){
        boolean isAllSuccess = false;

        if(blCircleController != null){
            BLCircleEditImportedFromDBAction action = new BLCircleEditImportedFromDBAction();
            action.setID(blCircleID);
            action.setImportedFrom(via);

            // via is not defaulted here, unlike in add, so a null source goes to the controller as
            // given.
            isAllSuccess = blCircleController.editImportFrom(action);
        }
        return isAllSuccess;
    }

    public static boolean editPosition(BLCircleDBController blCircleController, Integer blCircleID, Double radius, Point3DGmtModel center){
        boolean isAllSuccess = false;

        if(blCircleController != null){
            BLCircleEditPositionDBAction action = new BLCircleEditPositionDBAction();
            action.setID(blCircleID);
            action.setRadius(radius);
            // center must be non-null because getZ is called on it. The result of converting
            // center into action.getCenterPoint() is given to PointAssigner.assign together with
            // center, and Z is then set from center on the object that assign returns.
            PointAssigner.assign(
                    center,
                    GeometryUtils.convert(center, action.getCenterPoint())
            ).setZ(center.getZ());

            isAllSuccess = blCircleController.editPosition(action);
        }

        return isAllSuccess;
    }

    @Nullable
    public static BLCircleModel add(BLayerModel blayerModel, BLCircleDBController blCircleController, Circle3DGmtModel circle3D, EImportedFrom importedFrom){
        BLCircleModel blCircle = null;

        if(blayerModel != null && blCircleController != null && circle3D != null){
            // A null importedFrom becomes EImportedFrom.UNKNOWN, so the add action never carries a
            // null source.
            importedFrom = importedFrom == null ? EImportedFrom.UNKNOWN : importedFrom;
            Point3DGmtModel centerPoint = circle3D.getCenterPoint();
            BLCircleAddDBAction blCircleAction = new BLCircleAddDBAction();

            blCircleAction.setBLayer(blayerModel)
                    .setRadius(circle3D.getRadius());
            // Copies the center the same way as editPosition: convert into the action's center
            // point, assign, then set Z from the source center. A circle whose center point is
            // null fails at getZ.
            PointAssigner.assign(
                    centerPoint,
                    GeometryUtils.convert(centerPoint, blCircleAction.getCenterPoint())
            ).setZ(centerPoint.getZ());
            blCircleAction.setImportedFrom(importedFrom);

            blCircle = blCircleController.add(blCircleAction);
        }

        return blCircle;
    }
}
