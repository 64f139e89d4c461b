/*
 * Builds a measurement from points tapped on the CAD canvas, for whichever measure type the
 * subclass passes in. onStart creates the measure entity and model that the other methods share.
 * Each tap in onTouch snaps to an existing point or creates a new measuring point, then adds it to
 * the measure. A distance measure, or a closed one, finishes the command. onStop shows the
 * computed value, or a cancellation, in a toast and deletes the measure entity about a second
 * later.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Measures;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Measures.BMeasureEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class ABMeasureCommandTool extends ACommandTool<BMeasureEntity> {
    /**
     * Stays null until onStart gets an entity from the engine; onStop uses that null to skip the
     * toast and the deletion.
     */
    public BMeasureEntity measureEntity;
    public BMeasureModel measureModel;
    public CADEngine cadEngine;
    public BMeasureModel.EType type;
    public ABMeasureCommandTool(CADEngine engine, BMeasureModel.EType type) {
        super(engine, false);
        this.cadEngine = engine;
        this.type = type;
    }

    @Override
    public boolean onStart() {
        // An UNKNOWN type or a failed base start stops at once; with measureEntity still null,
        // onStop only runs the base stop.
        if(!super.onStart() || type == BMeasureModel.EType.UNKNOWN)
        {
            onStop();
            return false;
        }

        measureEntity = cadEngine.newEntity(BMeasureEntity.class);
        if(measureEntity == null)
        {
            onStop();
            return false;
        }

        measureModel = measureEntity.asModel();
        measureModel.setType(type);

        return true;
    }

    @Override
    public boolean onStop() {
        if(measureEntity == null)
            return super.onStop();
        // A null result from the model is reported as a cancelled command rather than as a value.
        final Double value = measureModel.calcValue();
        if(value == null)
            ToastController.make(Application.String.ABMEASURECOMMANDTOOL_TOAST_COMMAND_CANCELLED, ToastController.EDuration.SHORT, true);
        else
            ToastController.make(Application.String.ABMEASURECOMMANDTOOL_TOAST_COMMAND_VALUE + " " + value, ToastController.EDuration.SHORT, true);
        // Remove the temporary measure entity shortly after the result is shown
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // The pause keeps the measure on screen while the toast shows; an interrupted
                    // sleep is ignored and deletion still goes ahead.
                    Thread.sleep(1000);
                } catch (Exception e)
                {}
                // Deletion and redraw are posted back to the foreground thread instead of running
                // on the background one.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        measureEntity.delete();
                        cadEngine.invalidate();
                    }
                });

            }
        });
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {
        // Only TAP events add points; every other action is rejected.
        if(!super.onTouch(event) || event.getAction() != TEAction.TAP)
            return false;

        double x = cadEngine.screenToRealX(event.getPoint0().getX());
        double y = cadEngine.screenToRealY(event.getPoint0().getY());
        Point2DGmtModel gm = new Point2DGmtModel().setX(x).setY(y);
        BMPointModel lastBMPoint = measureModel.getLastPoint();
        if(lastBMPoint != null) {
            BLPointModel lastBLPoint = lastBMPoint.getBLPoint();
            if(lastBLPoint != null) {
                // A tap at exactly the coordinates of the last added point is ignored, so the same
                // point is never appended twice in a row.
                if(gm.equals(lastBLPoint.getCartesianPoint())) {
                    return false;
                }
            }
        }
        // Reuses a point that grab finds near the tap; only when none is found does it create a
        // new one, styled as a measuring cross with its label.
        BLPointEntity pointEntity = BLPointHelper.grab(cadEngine, gm);
        if(pointEntity == null) {
            pointEntity = cadEngine.newEntity(BLPointEntity.class);
            if(pointEntity == null)
                return false;
            BLPointModel pointModel = pointEntity.asModel();
            pointModel.getCartesianPoint().setX(x).setY(y);
            pointModel.setType(APointTpgModel.EType.MEASURING);
            pointModel.setDrawSymbol(TPDrawSymbol.CROSS);
            pointModel.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
            pointEntity.complete();
        }
        // The new point must be completed before it is wrapped and appended; the measure is then
        // completed again so it shows the extended shape.
        measureModel.addPoint(new BMPointModel().setBLPoint(pointEntity.asModel()));
        measureEntity.complete();

        // Each tap advances the step until getStep reaches 2. After that, a DISTANCE measure
        // finishes on the next tap, while other types keep adding points until the model reports
        // closed.
        if(getStep() < 2)
            nextStep();
        else if(type == BMeasureModel.EType.DISTANCE || measureModel.isClosed()) {
            // The finished measure is handed over and its events sent before onStop, which
            // schedules the entity's deletion.
            setEntity(measureEntity);
            dispatchEntityEvents();
            onStop();
        }

        return true;
    }
}
