/*
 * Lets the user draw a straight line: the first accepted pick sets the start point and a green
 * knocking marker, MOVE events stretch a dashed preview to the pointer, and a TAP or UP away from
 * the start fixes the end and finishes the line. Picks come from touches in plain CAD mode. In
 * GNSS mode they come from the continue-knock tool's edit events or from a knock-point dialog. The
 * dialog path names each measured point from the book's point database and passes it to an
 * optional listener before drawing. onStart needs a book with a whole SQL connection, and in GNSS
 * mode a running radio. onStop undoes the cursor, marker and listener state.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;
import android.graphics.DashPathEffect;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class DBLLineCommandTool extends ASnappizedCommandTool< BLLineEntity > {
    public DBLLineCommandTool(CADEngine cadEngine, RadioCommandTool radioCommandTool, ReliefPreferencesModel reliefPreferences, BookModel book){
        // With no book, the snap preferences passed up are null, and onStart then refuses to
        // start.
        super(cadEngine, book!=null?book.getPreferences().getCADPreferences().getSnapsPreferences():null);
        engine = cadEngine;
        radioTool = radioCommandTool;
        this.book = book;
        this.reliefPreferences = reliefPreferences;
        if(cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class)){
            continueKnockTool = (RContinueKnockPointCommandTool) engine.getActiveCommandTool(RContinueKnockPointCommandTool.class);
        }else{
            continueKnockTool = null;
        }
    }
    public CADEngine engine;
    public BLLineEntity lineEntity;
    public BLPointEntity pointEntity = null;
    public RadioCommandTool radioTool;
    public BookModel book;
    public ReliefPreferencesModel reliefPreferences;
    public boolean drawOnCad;
    public RContinueKnockPointCommandTool continueKnockTool;
    public Integer editEventId;
    public boolean dialogOpen=false;
    /**
     * Optional listener set through setEventPointOnLine; it receives each dialog-measured point
     * after it has been named and before it is drawn.
     */
    public AEventTModel< PointTpgModel > pointEventModel;
    /**
     * Fetched in onStart and used only to take the next free point name for measured points.
     */
    public BLPointDBController pointDBController;

    /**
     * Returns false for an UNKNOWN action, any null coordinate, or a pick at the start point;
     * otherwise a start pick, a finishing pick or a preview move returns true.
     */
    public final boolean draw(TEAction action, Double x, Double y, Double z){
        if(action==TEAction.UNKNOWN ||
                x==null ||
                y==null ||
                z==null )
            return false;
        BLLineModel lineModel = null;
        PointGmtModel startLine = null;
        PointGmtModel endLine = null;
        if(lineEntity!=null) lineModel = lineEntity.asModel();
        if(lineModel!=null) {
            startLine = lineModel.getPoint0();
            endLine = lineModel.getPoint1();
        }
        // A point is valid when it is not the start point. For example, start (0,0) with point
        // (5,0) is accepted. This is false before a line exists.
        boolean isValidPoint = startLine!=null
                && (x.doubleValue()!=startLine.getX()
                || y.doubleValue()!=startLine.getY());
        // The first valid MOVE turns the line into a dashed fluorescent-green preview, 8 units on
        // and 8 off, with a stroke width of 2.
        if(action==TEAction.MOVE && isValidPoint){
                engine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MOVE);
                lineEntity.getPaintAttributes()
                        .setPathEffect(new DashPathEffect(new float[]{8, 8}, 16))
                        .setStrokeWidth(2)
                        .setColor(Application.Color.GREEN__FLUO__0);
        }
        if(action==TEAction.TAP||action==TEAction.UP){
            // While the step counter is below 2, each TAP or UP starts a new line at the pick and
            // places the marker there.
            if(getStep()<2) {
                lineEntity = engine.newEntity(BLLineEntity.class);
                if(lineEntity==null) return false;
                lineModel = lineEntity.asModel();
                lineEntity.setIsGrabbable(false);
                lineModel.getPoint0().setX(x).setY(y).setZ(z);
                pointEntity = engine.newEntity(BLPointEntity.class);
                pointEntity.asModel().getCartesianPoint().setX(x).setY(y).setZ(z);
                pointEntity.getPaintAttributes().setColor(Application.Color.GREEN__FLUO__0);
                pointEntity.asModel().setType(PointTpgModel.EType.KNOCKING);
                pointEntity.complete();
                engine.invalidate();
                engine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__ACTION_DOWN);
                nextStep();
                return true;
            }else if(getStep()>=2 && isValidPoint){
                pointEntity.delete();
                lineModel = lineEntity.asModel();
                lineEntity.setIsGrabbable(false);
                lineModel.getPoint1().setX(x).setY(y).setZ(z);
                lineEntity.getPaintAttributes().clear();
                lineEntity.setIsGrabbable(true);
                setEntity(lineEntity);
                lineEntity.complete();
                dispatchEntityEvents();
                onStop();
            }
        }
        // Reached by MOVE as well as by TAP or UP, so a pick on the start point, or one before any
        // line exists, is rejected here.
        if(!isValidPoint) {
            return false;
        }
        // Past the first step, the end point follows every valid pick; for MOVE this is what makes
        // the preview follow the pointer.
        if(getStep()>1) {
            endLine.setX(x).setY(y).setZ(z);
            lineEntity.complete();
            nextStep();
        }
        return true;
    }

    @Override
    public boolean onStart() {
        // A missing book or an incomplete database connection aborts the start, because naming
        // measured points needs the point database.
        if (!super.onStart() || book==null || !book.isSQLDBConnectionWhole()) {
            onStop();
            return false;
        }
        pointDBController = book.getSQLDBController(BLPointDBController.class);
        // Read from the book's GNSS preferences rather than from a separate preferences object, so
        // there is no null check on that chain.
        drawOnCad = book.getPreferences().getGNSSPreferences().getIsDrawOnCADEnabled();
        engine.setIsCursorHighlight(true);
        if(!drawOnCad){
            // Plain CAD mode keeps panning and zooming available while drawing.
            engine.setIsTranslatingEnabled(true);
            engine.setIsScalingEnabled(true);
            engine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MESSAGE);
        }else {
            if(!isRadioRunning()){
                onStop();
                return false;
            }
            if(continueKnockTool!=null){
                // Each arrow reported by the continue-knock tool is drawn as an UP pick at its
                // Cartesian point.
                editEventId = continueKnockTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                    @Override
                    public boolean dispatch(RArrowEntity arrowEntity) {
                        if(arrowEntity==null) return false;
                        engine.setCommandMessage("");
                        PointGmtModel point = arrowEntity.asModel().getCartesianPoint();
                        return draw(TEAction.UP, point.getX(), point.getY(), point.getZ());
                    }
                });
            }else engine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MEASURE_GNSS);
        }
        return true;
    }

    @Override
    public boolean onStop() {
        // The cursor highlight is turned off in every mode. In GNSS mode, translate and scale
        // settings are left as they are.
        engine.setIsCursorHighlight(false);
        if(!drawOnCad){
            engine.setIsTranslatingEnabled(true);
            engine.setIsScalingEnabled(true);
        }
        // The invalidate makes the removed marker disappear from the view at once.
        if(pointEntity!=null) {
            pointEntity.delete();
            engine.invalidate();
        }
        if(continueKnockTool!=null){
            continueKnockTool.removeEntityEvent(editEventId);
        }
        engine.setCommandMessage("");
        return super.onStop();
    }

    public final boolean isRadioRunning(){
        return radioTool!=null && radioTool.getIsStarted() && !radioTool.getIsStopped();
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setEventPointOnLine(AEventTModel< PointTpgModel > pointEventModel) {
        this.pointEventModel = pointEventModel;
    }

    @Override
    public boolean onTouch(final TouchEventModel touchEventModel) {
        if (!super.onTouch(touchEventModel)) return false;
        // DOWN is dropped in every mode, while MOVE still reaches draw in CAD mode and
        // continue-knock mode so the preview can follow the finger.
        if(touchEventModel.getAction()==TEAction.DOWN) //Per eliminare alcuni eventi che non mi interessano
            return false;
        if(!drawOnCad)
            return draw(touchEventModel.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY(), getTERealPoint1().getZ());
        if(engine.isCommandToolActive(RContinueKnockPointCommandTool.class)){
            return draw(touchEventModel.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY(), getTERealPoint1().getZ());
        }
        if(touchEventModel.getAction()==TEAction.MOVE||touchEventModel.getAction()==TEAction.DOWN) //Per eliminare alcuni eventi che non mi interessano
            return false;
        // Without a running radio a point cannot be measured, so the tool stops.
        if(!isRadioRunning()){
            onStop();
            return false;
        }
        // Blocks a second dialog while one is showing; the flag is cleared after a successful
        // pick.
        if(dialogOpen)
            return false;
        else
            dialogOpen = true;
        final RKnockPointDialog dialog = new RKnockPointDialog(radioTool);
        dialog.setTitle(Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PointTpgModel knockedpPoint = dialog.getKnockedPoint();
                // A dismissal with no measured point stops the tool.
                if(knockedpPoint==null){
                    onStop();
                    return;
                }
                //Nome punto misurato
                knockedpPoint.setName(pointDBController.getNextName());
                if(pointEventModel!=null) pointEventModel.dispatch(knockedpPoint);
                // The redraw is posted to the foreground thread.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        engine.invalidate();
                    }
                });
                // Uses the opening touch's action, so a MOVE never gets here and the pick counts
                // as a start or finish only if it was a TAP or UP.
                draw(touchEventModel.getAction(), knockedpPoint.getCartesianPoint().getX(), knockedpPoint.getCartesianPoint().getY(), knockedpPoint.getCartesianPoint().getZ());
                dialogOpen = false;
            }
        });
        dialog.show();
        return true;
    }
}
