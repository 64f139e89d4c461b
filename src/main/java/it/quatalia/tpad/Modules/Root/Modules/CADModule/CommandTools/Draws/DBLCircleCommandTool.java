/*
 * Lets the user draw a circle in two picks: the first accepted tap sets the centre and shows a
 * green knocking marker, and a later tap away from the centre sets the radius and finishes the
 * circle. Picks reach draw in three ways. In plain CAD mode they come from touches. In GNSS mode
 * they come from the continue-knock tool's edit events, or from a knock-point dialog whose
 * measured point is used when it closes. onStart chooses the mode from the GNSS preferences and
 * requires a running radio in GNSS mode. onStop clears messages, listeners, flags and the marker,
 * on both the finish and the abort paths.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.MathUtils;

public class DBLCircleCommandTool extends ASnappizedCommandTool< BLCircleEntity > {
    public DBLCircleCommandTool(CADEngine cadEngine, RadioCommandTool radioCommandTool, BGNSSPreferencesModel bgnssPreferencesModel, BCADSnapsPreferencesModel cadSnapsPreferencesModel){
        super(cadEngine, cadSnapsPreferencesModel);
        engine = cadEngine;
        radioTool = radioCommandTool;
        gnssPreferences = bgnssPreferencesModel;
        // The continue-knock tool is looked up only here, so if it becomes active after
        // construction, onStart and onStop still treat it as absent.
        if(cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class)){
            continueKnockTool = (RContinueKnockPointCommandTool) engine.getActiveCommandTool(RContinueKnockPointCommandTool.class);
        }else{
            continueKnockTool = null;
        }
    }
    public CADEngine engine;
    public BLCircleEntity circleEntity;
    public BLPointEntity centerPointEntity = null;
    public RadioCommandTool radioTool;
    public BGNSSPreferencesModel gnssPreferences;
    /**
     * Set in onStart: true when GNSS preferences exist and drawing on CAD is enabled, which
     * switches picking to radio-measured points.
     */
    public boolean drawOnCad;
    public RContinueKnockPointCommandTool continueKnockTool;
    /**
     * Id returned when registering with the continue-knock tool; onStop passes it back to
     * unregister.
     */
    public Integer editEventId;
    public boolean dialogOpen=false;

    /**
     * Returns true when the pick was used, either to start a circle or to finish one; any other
     * action or an invalid second point returns false and changes nothing.
     */
    public final boolean draw(TEAction action, Double x, Double y, Double z){
        if(!(action==TEAction.TAP||action==TEAction.UP)) return false;
        BLCircleModel circleModel = null;
        PointGmtModel circleModelCenter = null;
        if(circleEntity!=null)circleModel = circleEntity.asModel();
        if(circleModel!=null) circleModelCenter = circleModel.getCenterPoint();
        // A point is valid when it is not the center. For example, center (0,0) with point (5,0)
        // is accepted. With no circle yet this is false, and the short-circuit keeps the null
        // center from being read.
        boolean isValidPoint = circleModel!=null
                && (x.doubleValue()!=circleModelCenter.getX()
                || y.doubleValue()!=circleModelCenter.getY());
        // While the step counter is below 2, each accepted pick starts a fresh circle centred on
        // it; nextStep then moves toward the radius pick.
        if(getStep()<2) {
            circleEntity = engine.newEntity(BLCircleEntity.class);
            if(circleEntity==null) return false;
            // Kept non-grabbable while half built, and made grabbable only once the radius is set.
            circleEntity.setIsGrabbable(false);
            circleEntity.asModel().getCenterPoint()
                    .setX(x)
                    .setY(y)
                    .setZ(z);
            // The marker only shows the chosen centre; onStop deletes it.
            centerPointEntity = engine.newEntity(BLPointEntity.class);
            centerPointEntity.asModel().getCartesianPoint().setX(x).setY(y).setZ(z);
            centerPointEntity.getPaintAttributes().setColor(Application.Color.GREEN__FLUO__0);
            centerPointEntity.asModel().setType(PointTpgModel.EType.KNOCKING);
            centerPointEntity.complete();
            if(!drawOnCad)engine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__ACTION_DOWN);
            else engine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__ACTION_DOWN_GNSS);
            nextStep();
            return true;
        }else if(isValidPoint){
            // The radius is the plane distance from centre to pick, ignoring z. For example,
            // centre (1,1) and pick (4,5) give dx 3 and dy 4, so the radius is 5.
            circleModel.setRadius(MathUtils.calcDistanceUsingPitagora(circleModelCenter.getX(), circleModelCenter.getY(), x, y));
            circleEntity.complete();
            circleEntity.setIsGrabbable(true);
            // The entity is handed to the base class before its events are dispatched, so
            // listeners receive the finished circle; onStop then removes the marker and ends the
            // tool.
            setEntity(circleEntity);
            dispatchEntityEvents();
            onStop();
            return true;
        }
        return false;
    }

    @Override
    public boolean onStart() {
        // A failed base start still runs onStop, so the cursor and message state are reset.
        if (!super.onStart()) {
            onStop();
            return false;
        }
        drawOnCad = gnssPreferences!=null && gnssPreferences.getIsDrawOnCADEnabled();
        engine.setIsCursorHighlight(true);
        if(!drawOnCad){
            engine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__MESSAGE);
        }else {
            // GNSS mode cannot work without a started, unstopped radio, so the tool stops at once.
            if(!isRadioRunning()){
                onStop();
                return false;
            }
            if(continueKnockTool!=null){
                // Each arrow the continue-knock tool reports is fed to draw as an UP pick at its
                // Cartesian point, which gives it the same centre-then-radius handling as a touch.
                editEventId = continueKnockTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                    @Override
                    public boolean dispatch(RArrowEntity arrowEntity) {
                        if(arrowEntity==null) return false;
                        engine.setCommandMessage("");
                        PointGmtModel point = arrowEntity.asModel().getCartesianPoint();
                        return draw(TEAction.UP, point.getX(), point.getY(), point.getZ());
                    }
                });
            }else engine.setCommandMessage(Application.String.DBLCIRCLECOMMANDTOOL__TAP_CENTER);
        }
        return true;
    }

    @Override
    public boolean onStop() {
        // The message is set to null here and to an empty string later in this method.
        engine.setCommandMessage(null);
        if(continueKnockTool!=null){
            continueKnockTool.removeEntityEvent(editEventId);
        }
        engine.setIsCursorHighlight(false);
        engine.setIsTranslatingEnabled(true);
        engine.setIsScalingEnabled(true);
        if(centerPointEntity!=null) centerPointEntity.delete();
        engine.setCommandMessage("");
        return super.onStop();
    }

    public final boolean isRadioRunning(){
        return radioTool!=null && radioTool.getIsStarted() && !radioTool.getIsStopped();
    }

    @Override
    public boolean onTouch(final TouchEventModel touchEventModel) {
        if (!super.onTouch(touchEventModel)) return false;
        // In plain CAD mode the touch goes straight to draw at the point from getTERealPoint1;
        // only TAP and UP have any effect there.
        if(!drawOnCad)
            return draw(touchEventModel.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY(), getTERealPoint1().getZ());
        if(touchEventModel.getAction()==TEAction.MOVE||touchEventModel.getAction()==TEAction.DOWN) //Per eliminare alcuni eventi che non mi interessano
            return false;
        if(!isRadioRunning()){
            onStop();
            return false;
        }
        // When continue-knock is active, touches are still drawn directly, and radio-measured
        // points arrive through the registered edit event.
        if(engine.isCommandToolActive(RContinueKnockPointCommandTool.class)){
            return draw(touchEventModel.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY(), getTERealPoint1().getZ());
        }
        // The flag stops a second dialog from opening while one is showing. It is cleared when
        // the dialog is dismissed. A dismissal with no point also stops the tool.
        if(dialogOpen)
            return false;
        else
            dialogOpen = true;
        final RKnockPointDialog dialog = new RKnockPointDialog(radioTool);
        dialog.setTitle(Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A dialog dismissed without a measured point cancels the whole tool, not just
                // this pick.
                PointTpgModel knockedpPoint = dialog.getKnockedPoint();
                if(knockedpPoint==null){
                    dialogOpen = false;
                    onStop();
                    return;
                }
                // The measured point is drawn with the action of the touch that opened the dialog,
                // so it takes effect only if that touch was a TAP or UP.
                draw(touchEventModel.getAction(), knockedpPoint.getCartesianPoint().getX(), knockedpPoint.getCartesianPoint().getY(), knockedpPoint.getCartesianPoint().getZ());
                dialogOpen = false;
            }
        });
        dialog.show();
        return true;
    }
}
