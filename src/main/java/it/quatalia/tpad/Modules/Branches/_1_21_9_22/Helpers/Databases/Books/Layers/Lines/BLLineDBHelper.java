/*
 * Static helpers build line action objects from geometry models and pass them to a
 * BLLineDBController. Adding takes a Line3DGmtModel and either an explicit layer model or the
 * active layer of a BLayerDBController. Each endpoint goes separately through
 * GeometryUtils.convert into its slot in the action, then through PointAssigner.assign, and then
 * gets its own Z copy. Edits build single-purpose actions for the two endpoints or the import
 * source, and delete builds an ID-only action. Each method returns false or null without calling
 * the controller when a checked argument is null.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLineAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLineDeleteDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLineEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLineEditPositionDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

import unnamed.GeometryUtils;
import unnamed.PointAssigner;

public abstract class BLLineDBHelper {

    public static BLLineModel add(BLayerDBController blayerController, BLLineDBController blLineController, Line3DGmtModel line3D){
        BLLineModel blLine = null;

        if(blayerController != null)
            blLine = BLLineDBHelper.add(blayerController.getActive(), blLineController, line3D, null);

        return blLine;
    }

    public static boolean delete(BLLineDBController blLineController, Integer blLineID){
        boolean isAllSuccess = false;

        if(blLineController != null){
            BLLineDeleteDBAction deleteAction = new BLLineDeleteDBAction();
            deleteAction.setID(blLineID);

            isAllSuccess = blLineController.delete(deleteAction);
        }

        return isAllSuccess;
    }

    public static boolean editImportedFrom(BLLineDBController blLineController, Integer blLineID, EImportedFrom via){
        boolean isAllSuccess = false;

        if(blLineController != null){
            BLLineEditImportedFromDBAction action = new BLLineEditImportedFromDBAction();
            action.setID(blLineID);
            action.setImportedFrom(via);

            // via is passed through without defaulting, unlike in add.
            isAllSuccess = blLineController.editImportedFrom(action);
        }
        return isAllSuccess;
    }

    public static boolean editPosition(BLLineDBController blLineController, Integer blLineID, Point3DGmtModel point0, Point3DGmtModel point1){
        boolean isAllSuccess = false;

        if(blLineController != null){
            BLLineEditPositionDBAction action = new BLLineEditPositionDBAction();
            action.setID(blLineID);
            // Each endpoint is copied on its own: point0 into action.getPoint0() and point1 into
            // action.getPoint1(). Both must be non-null because getZ is called on them.
            PointAssigner.assign(
                    point0,
                    GeometryUtils.convert(point0, action.getPoint0())
            ).setZ(point0.getZ());
            PointAssigner.assign(
                    point1,
                    GeometryUtils.convert(point1, action.getPoint1())
            ).setZ(point1.getZ());

            isAllSuccess = blLineController.editPosition(action);
        }

        return isAllSuccess;
    }

    public static BLLineModel add(BLayerModel blayerModel, BLLineDBController blLineController, Line3DGmtModel line3D, EImportedFrom importedFrom){
        BLLineModel blLine = null;

        if(blayerModel != null && blLineController != null && line3D != null){
            // A null importedFrom becomes EImportedFrom.UNKNOWN before it reaches the action.
            importedFrom = importedFrom == null ? EImportedFrom.UNKNOWN : importedFrom;
            BLLineAddDBAction blLineAction = new BLLineAddDBAction();

            blLineAction.setBLayer(blayerModel);
            // The endpoints are read from line3D once and copied with the same convert, assign and
            // Z steps as editPosition. A line whose getPoint0 or getPoint1 is null fails at getZ.
            Point3DGmtModel point0 = line3D.getPoint0();
            Point3DGmtModel point1 = line3D.getPoint1();
            PointAssigner.assign(
                    point0,
                    GeometryUtils.convert(point0, blLineAction.getPoint0())
            ).setZ(point0.getZ());
            PointAssigner.assign(
                    point1,
                    GeometryUtils.convert(point1, blLineAction.getPoint1())
            ).setZ(point1.getZ());
            blLineAction.setImportedFrom(importedFrom);

            // The controller's model, possibly null, is what the caller receives.
            blLine = blLineController.add(blLineAction);
        }

        return blLine;
    }
}
