/*
 * Builds a temporary measurement from points the user taps on the drawing, and reports its value
 * when the measurement is complete. The measure type is fixed by the constructor and copied onto
 * the model in onStart. onStart must succeed before onTouch runs, because onTouch reads
 * measureModel and measureEntity. Each TAP or UP converts the touch to real coordinates and either
 * reuses the point entity found there or creates a new MEASURING point, then appends it to the
 * measure. When the measure is complete the entity is dispatched and onStop shows the value in a
 * toast, then deletes the measure entity one second later.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Measures;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.Measures.BMeasureEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class ABMeasureCommandTool extends ACommandTool<BMeasureEntity> {

    private CADEngine engine;
    /**
     * Both measureModel and measureEntity stay null until onStart creates the entity; measureModel
     * is the model view of measureEntity.
     */
    private BMeasureModel measureModel;
    private BMeasureModel.EType measureType;
    private BMeasureEntity measureEntity;

    public ABMeasureCommandTool(CADEngine engine, BMeasureModel.EType measureType){
        super(engine, false);
        this.engine = engine;
        this.measureType = measureType;
    }

    @Override
    public boolean onStart() {
        boolean res = super.onStart();

        // An UNKNOWN type is refused. onStop still runs so the base class cleans up; measureEntity
        // is still null, so no toast or delete happens.
        if(!res || measureType == BMeasureModel.EType.UNKNOWN){
            onStop();
            return false;
        }

        // Nuova entita
        measureEntity = engine.newEntity(BMeasureEntity.class);
        // newEntity can return null; stopping here leaves measureEntity null, so onStop skips the
        // value report.
        if(measureEntity==null){
            onStop();
            return false;
        }

        // Modello superiore
        measureModel = measureEntity.asModel();
        measureModel.setType(measureType);

        // Status
        engine.setCommandMessage("Seleziona i punti da misurare");

        return true;

    }

    @Override
    public boolean onStop() {

        // Pulisco il messaggio
        engine.setCommandMessage(null);

        // Nothing was created, so there is no value to report and no entity to delete.
        if(measureEntity == null)
            return super.onStop();

        // Get
        Double sum = measureModel.calcValue();

        // A null value from calcValue is reported as a cancelled command. Otherwise the number is
        // appended after a space to the value message.
        if (sum == null) {
            ToastController.make(Application.String.ABMEASURECOMMANDTOOL_TOAST_COMMAND_CANCELLED, ToastController.EDuration.SHORT, Boolean.TRUE);
        } else {
            ToastController.make(Application.String.ABMEASURECOMMANDTOOL_TOAST_COMMAND_VALUE + " " + sum, ToastController.EDuration.SHORT, Boolean.TRUE);
        }

        // The delete is deferred: a background thread sleeps one second so the finished measure
        // stays visible, then posts the delete and redraw to the foreground thread. An interrupted
        // sleep is swallowed and the delete still happens.
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // Aspetto un attimo prima del delete
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                }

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
    public boolean onTouch(TouchEventModel tmodel) {
        if (!super.onTouch(tmodel))
            return false;

        // Only TAP and UP actions add points; every other action is refused.
        if (tmodel.getAction() != TEAction.TAP && tmodel.getAction() != TEAction.UP)
            return false;

        // Get point
        double px = engine.screenToRealX(tmodel.getPoint0().getX());
        double py = engine.screenToRealY(tmodel.getPoint0().getY());
        PointGmtModel mRPoint = new PointGmtModel().setX(px).setY(py);

        // Check: se l'utente clicca lo stesso punto, ignoro il tocco
        {
            // A touch whose real position equals the last added point is ignored. So if a TAP and
            // an UP arrive for the same spot, only the first one adds a point.
            BMPointModel bmpm = measureModel.getLastPoint();
            if(bmpm != null){
                BLPointModel blpm = bmpm.getBLPoint();
                if(blpm != null && mRPoint.equals(blpm.getCartesianPoint())){
                    return false;
                }
            }
        }

        // Check: se esiste lo stesso punto usiamo quello
        BLPointEntity blpe =  BLPointHelper.grab(engine, mRPoint);

        // Aggiunta nuovo punto
        if(blpe == null) {
            // Nuova entita
            blpe = engine.newEntity(BLPointEntity.class);

            if(blpe==null)
                return false;

            // Modello superiore
            BLPointModel blpm = blpe.asModel();
            // A new point takes the touched coordinates and the MEASURING type; complete() then
            // applies the model change to the entity.
            blpm.getCartesianPoint().setX(px).setY(py);
            blpm.setType(PointTpgModel.EType.MEASURING);

            // Aggiorno la relativa entita
            blpe.complete();
        }

        // Aggiorno il modello principale
        BMPointModel lastpoint = new BMPointModel().setBLPoint(blpe.asModel());

        measureModel.addPoint(lastpoint);
        measureEntity.complete();

        // While the step counter is below 2, each accepted point only advances it. After that, a
        // DISTANCE measure finishes on the next point; other types finish only once the model
        // reports itself closed.
        if (getStep() < 2) {
            nextStep();
        } else {
            if( measureType == BMeasureModel.EType.DISTANCE || measureModel.isClosed()) {
                // The finished measure is published to listeners before onStop reports its value
                // and schedules the deletion.
                setEntity(measureEntity);

                dispatchEntityEvents();

                onStop();
            }
        }

        return true;
    }
}
