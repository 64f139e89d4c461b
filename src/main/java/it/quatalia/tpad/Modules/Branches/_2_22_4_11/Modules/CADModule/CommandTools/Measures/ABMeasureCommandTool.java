/*
 * Base class for measuring tools. onStart creates a temporary measure entity of the given type,
 * and each tap adds a point to it. onStop shows the computed value, or a cancellation notice, in a
 * toast and then deletes the entity. A point that BLPointHelper.grab finds at the tap is reused;
 * otherwise a new MEASURING point is created. Deletion is scheduled about one second after onStop
 * and runs on the foreground thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Measures;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Measures.BMeasureEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class ABMeasureCommandTool extends ACommandTool<BMeasureEntity> {

    private CADEngine engine;
    /**
     * Set by subclasses; the value UNKNOWN makes onStart fail.
     */
    protected BMeasureModel.EType measureType;
    private BMeasureEntity measureEntity;
    private BMeasureModel measureModel;

    public ABMeasureCommandTool(CADEngine cadEngine, BMeasureModel.EType type) {
        super(cadEngine, false);
        engine = cadEngine;
        measureType = type;
    }

    @Override
    public boolean onStart() {
        if(!super.onStart()
                || measureType == BMeasureModel.EType.UNKNOWN) {
            onStop();
            return false;
        }
        // This one measure entity lasts for the whole command, and every accepted tap adds to it.
        measureEntity = engine.newEntity(BMeasureEntity.class);
        if(measureEntity == null) {
            onStop();
            return false;
        }
        measureModel = measureEntity.asModel();
        measureModel.setType(measureType);
        return true;
    }

    @Override
    public boolean onStop() {
        // A null entity means onStart failed before creating it, so there is nothing to report or
        // delete.
        if(measureEntity == null)
            return super.onStop();

        // A null result is reported as a cancelled command; any other value is appended to the
        // value message.
        final Double value = measureModel.calcValue();

        if(value == null)
            ToastController.make(Application.String.ABMEASURECOMMANDTOOL_TOAST_COMMAND_CANCELLED, ToastController.EDuration.SHORT, true);
        else
            ToastController.make(Application.String.ABMEASURECOMMANDTOOL_TOAST_COMMAND_VALUE+" "+value, ToastController.EDuration.SHORT, true);
        // The background thread waits about one second, then deletion and redraw run on the
        // foreground thread, so the measure stays visible while the toast appears.
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, deletion just happens sooner.
                    Thread.sleep(1000);
                } catch (Exception ignored) {}
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        measureEntity.delete();
                        engine.invalidate();
                    }
                });
            }
        });
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {
        if(!super.onTouch(event)
                || event.getAction() != TEAction.TAP)
            return false;
        final double x = engine.screenToRealX(event.getPoint0().getX());
        final double y = engine.screenToRealY(event.getPoint0().getY());


        //Create point
        PointGmtModel newPoint = new PointGmtModel().setX(x).setY(y);
        // A tap at exactly the last added point is rejected, so the same point is never added
        // twice in a row.
        BMPointModel bMPointModel = measureModel.getLastPoint();
        if(bMPointModel != null) {
            BLPointModel lastPoint = bMPointModel.getBLPoint();
            if(lastPoint != null
                    && newPoint.equals(lastPoint.getCartesianPoint()))
                return false;
        }

        //Add or create point
        BLPointEntity pointEntity = BLPointHelper.grab(engine, newPoint);
        if(pointEntity == null) {
            pointEntity = engine.newEntity(BLPointEntity.class);
            if (pointEntity == null)
                return false;
            BLPointModel pointModel = pointEntity.asModel();
            pointModel.getCartesianPoint().setX(x).setY(y);
            pointModel.setType(PointTpgModel.EType.MEASURING);
            pointEntity.complete();
        }
        measureModel.addPoint(new BMPointModel().setBLPoint(pointEntity.asModel()));
        // complete is called after every added point, not only when the measure ends.
        measureEntity.complete();

        // While the step is below 2, a tap only advances the step. From step 2 on, a DISTANCE
        // measure ends on the current tap, while other types keep taking points until isClosed
        // reports true. For example, if the step starts at 0, the third tap finishes a distance.
        if(getStep() < 2)
            nextStep();
        else if(measureType == BMeasureModel.EType.DISTANCE
                || measureModel.isClosed()) {
            // Entity events are dispatched before onStop schedules the entity's deletion.
            setEntity(measureEntity);
            dispatchEntityEvents();
            onStop();
        }
        return true;
    }
}
