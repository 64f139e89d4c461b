/*
 * Lets the user draw a two-point line on the CAD canvas, either by tapping on screen or from
 * points measured with a radio tool. Touch events arrive in onTouch, which routes them to draw in
 * one of three ways: directly, through the continue-knock tool's arrow events subscribed in
 * onStart, or through a knock-point dialog that first stores a measured point entity. draw holds
 * the line being built and a temporary cross marker for its first point, and uses the step counter
 * to tell a starting tap from a closing one. onStart must run first because it sets drawOnCAD,
 * which onTouch and onStop read. onStop removes the marker, the subscription and the command
 * message.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Draws;

import android.content.DialogInterface;
import android.graphics.DashPathEffect;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.CADs.Snaps.BCADSnapsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ASnappizedCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RContinueKnockPointCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.RKnockPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public class DBLLineCommandTool extends ASnappizedCommandTool<BLLineEntity> {

    private BGNSSPreferencesModel gnssPreferences;
    /**
     * Set in onStart from the GNSS preferences; true means points come from radio measurement
     * instead of touch, and onStop and onTouch branch on it.
     */
    private boolean drawOnCAD;
    private ReliefPreferencesModel reliefPreferences;
    private BPreferencesModel bookPreferences;
// Cad engine pointer to use in dialog
    private CADEngine cadEngine;
    /**
     * Looked up once at construction and kept only if that tool is already active then; when null,
     * onStart shows a measure message instead of subscribing.
     */
    private RContinueKnockPointCommandTool continueKnockTool;

    /**
     * Id returned by the subscription made in onStart and passed back to removeEntityEvent in
     * onStop; it stays null when no subscription was made.
     */
    private Integer entityEventId;
// the radio command tool
    private RadioCommandTool radioTool;
    // The db controller
    private SQLiteDBController dbController;
    private BLPointDBController pointDBController;
    // Initialize database end radioCmdTool
    public DBLLineCommandTool(CADEngine cadEngine, RadioCommandTool radioCmdTool, BGNSSPreferencesModel gnssPreferences,
                              BCADSnapsPreferencesModel snaps, ReliefPreferencesModel reliefPreferences, BPreferencesModel bookPreferences, SQLiteDBController sqLiteDBController) {
        super(cadEngine, snaps);
        this.cadEngine = cadEngine;
        this.gnssPreferences = gnssPreferences;
        this.radioTool = radioCmdTool;
        this.reliefPreferences = reliefPreferences;
        this.bookPreferences = bookPreferences;
        this.dbController = sqLiteDBController;
        // Used to hand out the next point name when a measured point is stored from the knock
        // dialog.
        pointDBController = new BLPointDBController(dbController);
        if(this.cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class))
            continueKnockTool = (RContinueKnockPointCommandTool) this.cadEngine.getActiveCommandTool(RContinueKnockPointCommandTool.class);
        else
            continueKnockTool = null;
    }
    // the event point on line to intercept
    private AEventTModel<BLPointEntity> eventPointModel;
    /**
     * Optional listener that receives each point entity created from the knock dialog, before the
     * line is drawn through that point.
     */
    public void setEventPointOnLine(AEventTModel<BLPointEntity> eventPointModel) {
        this.eventPointModel = eventPointModel;
    }


    // Line entity to draw
    private BLLineEntity lineEntity;
    // Marker of the first line point
    private BLPointEntity knockPointEntity = null;

    // Draw line on layer
    private boolean draw(TEAction action, final Double eventPointX, final Double eventPointY){

        // Without an action and both coordinates nothing can be placed, so the call reports no
        // change.
        if(action == TEAction.UNKNOWN || eventPointX == null || eventPointY == null ) // if is not filled out chek
            return false;

        // Define model
        Line3DGmtModel lineModel = null;
        if(lineEntity != null)
            lineModel = lineEntity.asModel();
        //Set point0 and point1 if are defined and diff than previous move
        Point3DGmtModel point0 = null, point1 = null;
        if(lineModel != null) {
           point0 = lineModel.getPoint0();
           point1 = lineModel.getPoint1();
        }
        // Check if is the same previous touch move
        boolean isTouchDiff = (point0 != null && (eventPointX != point0.getX() || eventPointY != point0.getY()));

        // Set paint as move
        if(action == TEAction.MOVE && isTouchDiff){
            cadEngine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MOVE);
            lineEntity.getPaintAttributes()
                    .setPathEffect(new DashPathEffect(new float[]{8f, 8f}, 16f))
                    .setStrokeWidth(2f)
                    .setColor(Application.Color.GREEN__FLUO__0);
        }
        // If user touch up draw layer point, remaing move
        if(action == TEAction.TAP){

            // Draw user touch points
            if(getStep() < 2){


                // Create nw line entity
                BLLineEntity newLineEntity = cadEngine.newEntity(BLLineEntity.class);
                lineEntity = newLineEntity;
                // lineEntity has already been overwritten at this point, so when newEntity returns
                // null, later calls also see no line.
                if(newLineEntity == null)
                    return false;
                // Define new model and start point
                lineModel = lineEntity.asModel();
                // The line stays non-grabbable until the closing tap below makes it grabbable.
                lineEntity.setIsGrabbable(false);
                lineModel.getPoint0()
                        .setX(eventPointX)
                        .setY(eventPointY);

                //Draw knock point
                knockPointEntity = (BLPointEntity) cadEngine.newEntity(BLPointEntity.class);
                BLPointModel pointModel = (BLPointModel) knockPointEntity.asModel();
                pointModel
                        .getCartesianPoint()
                        .setX(eventPointX)
                        .setY(eventPointY)
                        .setZ(0.0);

                knockPointEntity.getPaintAttributes().setColor(Application.Color.GREEN__FLUO__0);
                knockPointEntity.asModel().setType(APointTpgModel.EType.KNOCKING);
                knockPointEntity.asModel().setDrawSymbol(TPDrawSymbol.CROSS);
                knockPointEntity.asModel().setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                knockPointEntity.complete();
                // Redraws so the marker shows at once.
                cadEngine.invalidate();

                cadEngine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__ACTION_DOWN);
                nextStep();
                return true;
            }

            // Draw last point
            else if(getStep() >= 2 && isTouchDiff){
                knockPointEntity.delete();
                lineModel = (BLLineModel) lineEntity.asModel();
                lineEntity.setIsGrabbable(false);
                lineModel.getPoint1()
                        .setX(eventPointX)
                        .setY(eventPointY);

                lineEntity.getPaintAttributes().clear();
                lineEntity.setIsGrabbable(true);

                // setEntity registers the finished line as this tool's result for the listeners
                // dispatched next, and onStop then ends the command.
                setEntity(lineEntity);
                lineEntity.complete();
                dispatchEntityEvents(); // dispatch after complete
                onStop();
            }
        }

        // Update end point
        if(!isTouchDiff) // if sam point > return false
            return false;
        if(getStep() > 1) {
            point1.setX(eventPointX)
                    .setY(eventPointY);
            lineEntity.complete();
            nextStep();
        }

        return true;
    }

    @Override
    public boolean onStart() {

        if(!super.onStart()){
            onStop();
                return false;
        }
        // Null GNSS preferences mean drawing by touch.
        drawOnCAD = (gnssPreferences != null && gnssPreferences.getIsDrawOnCADEnabled());
        // onStop turns the highlight off in every mode.
        cadEngine.setIsCursorHighlight(true);
        // Draw by touch
        if(!drawOnCAD){
            cadEngine.setIsTranslatingEnabled(true);
            cadEngine.setIsScalingEnabled(true);
            cadEngine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MESSAGE);
        }
        // Draw on CAD should be true
        else  {
            // Measuring needs a radio tool that is started and not stopped; otherwise the command
            // ends at once.
            if(!isRadioToolActive()) {
                onStop();
                return false;
            }
            // Listen continue measure click point
            if(continueKnockTool != null)
                entityEventId = continueKnockTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                    @Override
                    public boolean dispatch(RArrowEntity arrowEntity) {
                        if(arrowEntity == null)
                            return false;
                        // reset message
                        cadEngine.setCommandMessage("");
                        // draw point
                        Point3DGmtModel arrowPoint = arrowEntity.asModel().getCartesianPoint();
                        return draw(TEAction.TAP, arrowPoint.getX(), arrowPoint.getY());
                    }
                });
            // view message
            else
                cadEngine.setCommandMessage(Application.String.DBLLINECOMMANDTOOL__MEASURE_GNSS);
        }
        return true;
    }

    @Override
    public boolean onStop() {
        // The cursor highlight is turned off in every mode. Translating and scaling stay enabled
        // on stop, matching how onStart sets them.
        cadEngine.setIsCursorHighlight(false);
        if(!drawOnCAD) {
            cadEngine.setIsTranslatingEnabled(true);
            cadEngine.setIsScalingEnabled(true);
        }
        // Deletes the first-point marker if one is held, then redraws.
        if(knockPointEntity != null) {
            knockPointEntity.delete();
            cadEngine.invalidate();
        }
        // Unsubscribes the arrow listener added in onStart, using its stored id.
        if(continueKnockTool != null)
            continueKnockTool.removeEntityEvent(entityEventId);
        cadEngine.setCommandMessage("");
        return super.onStop();
    }


    private boolean isRadioToolActive(){
        // A null radio tool counts as inactive.
        return (radioTool != null && radioTool.getIsStarted() && !radioTool.getIsStopped());
    }
    // Avoid double call dialog more times
    private boolean isDialogOpen = false;

    @Override
    public boolean onTouch(final TouchEventModel touchEvent)  {

        if(!super.onTouch(touchEvent)) // check if start
            return false;

        // DOWN never draws; only later actions of a gesture are handled.
        if(touchEvent.getAction() != TEAction.DOWN) {
            if (!drawOnCAD)
                return draw(touchEvent.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY());

            // The engine is checked live here, unlike the one-time lookup in the constructor.
            if (cadEngine.isCommandToolActive(RContinueKnockPointCommandTool.class))
                return draw(touchEvent.getAction(), getTERealPoint1().getX(), getTERealPoint1().getY());

            else if (touchEvent.getAction() != TEAction.DOWN && touchEvent.getAction() != TEAction.MOVE && touchEvent.getAction() != TEAction.UP) {
                // Measure point with radio
                if(!isRadioToolActive()){
                    onStop();
                    return false;
                }
                if(isDialogOpen)
                    return false;
                isDialogOpen = true;
                final RKnockPointDialog dialog = new RKnockPointDialog(radioTool);
                dialog.setTitle(Application.String.BOOKAPP__SET_TITLE_DIALOG_MESURE_POINT_AND_SAVE_DLGRKNOWCKPOINT);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                    Point3DTpgModel point = dialog.getKnockedPoint();
                    // Dismissing without a measured point stops the command.
                    if(point == null) {
                        onStop();
                        return;
                    }
                    // Create point
                    BLPointEntity pointEntity = (BLPointEntity) cadEngine.newEntity(BLPointEntity.class);
                    if(pointEntity != null) {
                        pointEntity.asModel()
                                .getCartesianPoint()
                                .setX(point.getCartesianPoint().getX())
                                .setY(point.getCartesianPoint().getY())
                                .setZ(point.getCartesianPoint().getZ());
                        pointEntity.asModel()
                                .setAcquisitionTime(TimeStamp.getCurrent());
                        pointEntity.asModel()
                                .setFixQuality(point.getFixQuality());
                        // Name, acquisition time, fix quality and KNOCKING type are set before the
                        // model is extended with relief and book preferences; the extended model
                        // is then loaded back into the entity.
                        pointEntity.asModel()
                                .setName(pointDBController.getNextName());
                        pointEntity.asModel()
                                .setType(APointTpgModel.EType.KNOCKING);

                        // Extend with book preferences
                        BLPointModel pointModelExtended = BLPointHelper.extend(pointEntity.toModel(), reliefPreferences, bookPreferences, new BMetaDBController(dbController), new TBReferenceSystemDBController(dbController));
                        pointEntity.shallowLoadFromModel(pointModelExtended);
                        pointEntity.complete();
                        if(eventPointModel != null)
                            eventPointModel.dispatch(pointEntity);
                        // The canvas redraw is posted to the foreground thread.
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                cadEngine.invalidate();
                            }
                        });
                    }

                    // The measured point is then fed to draw with the original touch action, so
                    // the stored point also becomes the line's start or end.
                    draw(touchEvent.getAction(), point.getCartesianPoint().getX(), point.getCartesianPoint().getY());
                    isDialogOpen = false;
                    }
                });
                dialog.show();
                return true;
            }
            return false;
        }
        return false;
    }
}
