/*
 * Turns circle geometry into add, delete and edit actions for the book-layer circle database
 * controller and returns that controller's result. Each method builds a new action object, fills
 * it from its arguments and hands it to a single controller call. A null controller stops the
 * method before any action is built, giving null for add and false for the others. Circle centers
 * go through PointCoordinateCopier.copy into the action's own center point, then through
 * PointAligner.align, and the point that align returns then gets its Z set from the source.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleDeleteDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleEditImportedFromDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles.BLCircleEditPositionDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import unnamed.PointAligner;
import unnamed.PointCoordinateCopier;

public abstract class BLCircleDBHelper {

    /**
     * Uses the layer controller's active layer as the target and passes a null import origin,
     * which the four-argument overload turns into UNKNOWN. A null layer controller gives null
     * without touching the circle controller.
     */
    @Nullable
    public static BLCircleModel add(BLayerDBController pBLayerDBController, BLCircleDBController pBLCircleDBController, CircleGmtModel pCircleGmtModel){
        return ((pBLayerDBController != null) ? BLCircleDBHelper.add(pBLayerDBController.getActive(), pBLCircleDBController, pCircleGmtModel, null) : null);
    }
    @Nullable
    public static BLCircleModel add(BLayerModel pBLayerModel, BLCircleDBController pBLCircleDBController, CircleGmtModel pCircleGmtModel, EImportedFrom pEImportedFrom){
        // If the layer, the controller or the circle is missing, nothing is written and null is
        // returned.
        if(pBLayerModel == null || pBLCircleDBController == null || pCircleGmtModel == null)return null;
        if(pEImportedFrom == null)pEImportedFrom = EImportedFrom.UNKNOWN;
        PointGmtModel script_circle_center_point = pCircleGmtModel.getCenterPoint();
        BLCircleAddDBAction script_action = new BLCircleAddDBAction().setBLayer(pBLayerModel).setRadius(pCircleGmtModel.getRadius());
        {//Settaggio centro
            // The action's own center point is the destination: copy receives it, copy's return
            // value goes to align, and the point that align returns has its Z set from the source
            // center.
            PointAligner.align(script_circle_center_point, PointCoordinateCopier.copy(script_circle_center_point, script_action.getCenterPoint())).setZ(script_circle_center_point.getZ());
        }
        script_action.setImportedFrom(pEImportedFrom);
        // The result is whatever the controller returns for the action, which may be null.
        return pBLCircleDBController.add(script_action);
    }
    public static boolean delete(BLCircleDBController pBLCircleDBController, Integer pID){
        // The ID, even a null one, goes into the delete action unchecked, so false comes either
        // from a null controller or from the controller itself.
        return (pBLCircleDBController != null) && pBLCircleDBController.delete(new BLCircleDeleteDBAction().setID(pID));
    }

    public static boolean editImportFrom(BLCircleDBController pBLCircleDBController, Integer ID, EImportedFrom eImportedFrom){
        if(pBLCircleDBController == null)return false;

        BLCircleEditImportedFromDBAction mAction = new BLCircleEditImportedFromDBAction();
        mAction.setID(ID);
        mAction.setImportedFrom(eImportedFrom);
        return pBLCircleDBController.editImportFrom(mAction);
    }
    /**
     * The new center is read for its Z with no null check, so callers must pass a point. The ID
     * and radius go into the action as given.
     */
    public static boolean editPosition(BLCircleDBController pBLCircleDBController, Integer pCircleID, Double pNewRadius, PointGmtModel pNewCenter){
        if(pBLCircleDBController == null)return false;
        BLCircleEditPositionDBAction mAction = new BLCircleEditPositionDBAction();
        mAction.setID(pCircleID);
        mAction.setRadius(pNewRadius);
        //Settaggio centro
        {
            PointGmtModel ctp = mAction.getCenterPoint();
            PointAligner.align(pNewCenter, PointCoordinateCopier.copy(pNewCenter, ctp)).setZ(pNewCenter.getZ());
        }
        return pBLCircleDBController.editPosition(mAction);
    }


}
