/*
 * Implements a CAD command that places a new knocking point on the extension of the line through
 * two picked points. The point is computed from the second point, the line's angle and a distance
 * signed along the direction from the first point to the second. onTouch fills firstPoint and then
 * a different secondPoint, then opens a distance dialog. That dialog's listener computes and
 * completes the point and opens REditPointDialog, whose listener applies the edits, logs the
 * result and calls onStop. Any cancel leads to onStop, which clears highlights and the message and
 * publishes extensionPoint through setEntity and dispatchEntityEvents.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CPointOnExtensionDialog;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import unnamed.ArcMathX;
import unnamed.ArcMathY;
import unnamed.LogHeaderWriter;

public class CPointForExtension extends ACommandTool<BLPointEntity> {


    public final String commandName = "PointForExtensionCOGO";
    public String loggerId = null;
    /**
     * Signed per-axis copies of the entered distance. Both start equal to it, and each is negated
     * unless the line runs toward increasing X (or Y) from the first point.
     */
    public double OffsetX = 0;
    public double OffsetY = 0;

    public CADEngine engine = null;

    //Tool
    public BLPointEntity firstPoint = null;
    public BLPointEntity secondPoint = null;

    //Temp Tools
    public BLPointEntity extensionPoint = null;

    //Diclog
    public CPointOnExtensionDialog dialog;


    public CPointForExtension(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }

    @Override
    public boolean onStart() {
        // The base class can refuse to start; onStop still runs so that state and messages are
        // reset.
        boolean started = super.onStart();
        if(!started){
            this.onStop();
            return false;
        }
        // A true result means the point-limit dialog was shown, so no point may be created and the
        // tool stops.
        boolean check = Application.showMaxPointsToKnockDialogIfReached();
        if(check){
            this.onStop();
            return false;
        }
        engine.setCommandMessage(Application.String.CPOINTFOREXTENSION__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }


    /**
     * Publishes whatever extensionPoint holds at each stop. It is null if no point was created, or
     * after a cancelled edit, because that listener clears it first; only an uncompleted point is
     * deleted here.
     */
    @Override
    public boolean onStop() {

        //Cleaning tools
        if(extensionPoint != null && !extensionPoint.getIsCompleted())
            extensionPoint.delete();

        if(firstPoint != null)
            firstPoint.setIsHighlighted(false);

        if(secondPoint != null)
            secondPoint.setIsHighlighted(false);

        setEntity(extensionPoint);
        dispatchEntityEvents();
        engine.setCommandMessage(null);
        engine.invalidate();
        LoggerSingleton GPSLog = LoggerSingleton.getInstance();
        if(GPSLog != null)
            GPSLog.unRegisterObjFromLogger(loggerId);
        return super.onStop();
    }


    @Override
    public boolean onTouch(TouchEventModel event) {
        boolean done = super.onTouch(event);
        if(!done)
            return false;

        // Only taps and touch releases pick points; other actions are reported as not handled.
        if(event.getAction() != TEAction.TAP && event.getAction() != TEAction.UP)
            return false;

        //If this is the last point with all the feature is completed just stop
        if(dialog != null)
            return false;

        //Grab only point
        double x = engine.screenToRealX(event.getPoint0().getX());
        double y = engine.screenToRealY(event.getPoint0().getY());
        // The touch is converted to world coordinates and the first BLPointEntity among the
        // grabbed entities is taken; other entity types are skipped.
        AEntity ents[] = engine.grabEntities(new PointGmtModel().setX(x).setY(y));
        BLPointEntity point = null;
        if(ents != null)
            for (int i = 0; i < ents.length; i++)
                if(ents[i] != null && ents[i] instanceof BLPointEntity) {
                    point = (BLPointEntity) ents[i];
                    break;
                }
        if (point == null)
            return false;




        // The second pick must be a different entity from the first; tapping the first point again
        // leaves the selection unchanged but returns true. After the second pick the dialog field
        // is set, so the earlier check ignores every later tap.
        if(firstPoint == null) { //first point
            firstPoint = point;
            point.setIsHighlighted(true);
            engine.invalidate();
            engine.setCommandMessage(Application.String.CPOINTFOREXTENSION__MESSAGE_SELECT_SECOND_POINT);
        }
        else if(secondPoint == null && point != firstPoint) {
            secondPoint = point;
            point.setIsHighlighted(true);
            engine.invalidate();
            dialog = new CPointOnExtensionDialog();

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {

                    //Recupera la distanza
                    Double distance = dialog.getDistance();

                    //Se la distanza non e nulla
                    if(distance != null) {

                        // A null distance means no value was given, and the else branch stops the
                        // tool.
                        OffsetX = distance.doubleValue();
                        OffsetY = distance.doubleValue();

                        //Creiamo il punto sull'estensione
                        extensionPoint = engine.newEntity(BLPointEntity.class);
                        BLPointModel pointModel = null;
                        if (firstPoint != null && secondPoint != null) {
                            PointGmtModel point1 =firstPoint.asModel().getCartesianPoint();
                            PointGmtModel point2 =secondPoint.asModel().getCartesianPoint();

                            double P1x = point1.getX(), p2x = point2.getX(), P1y = point1.getY(), p2y = point2.getY();//wanted : distance of puntoCreato from the point2
                            // slope is dY/dX of the line. When the X coordinates are equal it is
                            // infinite and angle becomes PI/2; if both coordinates are equal it is
                            // NaN.
                            double slope = (p2y - P1y) / (p2x - P1x);
                            // abs keeps angle in 0..PI/2, so direction is carried only by the
                            // offset signs. Example: P1 (0,0), P2 (3,4), distance 5 gives slope
                            // 4/3, angle ≈ 0.927 rad, and both offsets stay +5.
                            double angle  = Math.abs(Math.atan(slope));

                            // The X offset stays positive when the second point lies at larger X
                            // than the first. An equal X falls to the else branch and is negated;
                            // Y is handled the same way below.
                            if( P1x - p2x < 0) {
                                OffsetX = OffsetX * 1.0;
                            }
                            else {
                                OffsetX = OffsetX * -1.0;
                            }

                            if( P1y - p2y < 0) {
                                OffsetY = OffsetY * 1.0;
                            }else {
                                OffsetY = OffsetY * -1.0;
                            }

                            // Both coordinates are projected from the second point with the shared
                            // angle and their own signed offsets. Only X and Y are set on the new
                            // point.
                            double x = ArcMathX.project(angle, OffsetX, p2x);
                            double y = ArcMathY.project(angle, OffsetY, p2y);

                            if (extensionPoint != null) {
                                pointModel = extensionPoint.asModel();
                                pointModel.setType(PointTpgModel.EType.KNOCKING);
                                pointModel.getCartesianPoint().setX(x).setY(y);
                                // The point is completed before the edit dialog opens, so a
                                // cancelled edit deletes it itself: onStop deletes only
                                // uncompleted points.
                                extensionPoint.complete();
                            }
                        }

                        // pointModel is still null if newEntity returned null; then the tool stops.
                        if (pointModel == null) {
                            onStop();
                            return;
                        }
                        REditPointDialog editDialog = new REditPointDialog(pointModel);
                        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface arg0) {

                                //Update the extensionPoint with point modificated
                                PointTpgModel model = editDialog.getEditedPoint();

                                // Cancelling the edit deletes the already completed point
                                // explicitly and clears the field, so onStop neither keeps nor
                                // publishes it.
                                if (model == null) {
                                    if (extensionPoint != null)
                                        extensionPoint.delete();
                                    extensionPoint = null;
                                    onStop();
                                    return;
                                }

                                // Edited fields and attachments are copied onto the entity;
                                // publishing happens in onStop.
                                extensionPoint.shallowLoadFromModel(BLPointModel.parseFrom(model));
                                extensionPoint.asModel().addAttachmnets(editDialog.getMedias());
                                extensionPoint.complete();

                                //Write Log
                                LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                LoggerSingleton GPSLogger = LoggerSingleton.getInstance();
                                if(GPSLogger != null && logsPreferencesModel.isLoggerActiveCogo()){
                                    StringBuilder newValue = new StringBuilder();
                                    newValue.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", newValue, "Nome ")
                                            .append(extensionPoint.asModel().getName())
                                            .append(",PuntoCOGOX ").append(extensionPoint.asModel().getCartesianPoint().getX())
                                            .append(",PuntoCOGOY ").append(extensionPoint.asModel().getCartesianPoint().getY())
                                            .append(",PuntoCOGOZ ").append(extensionPoint.asModel().getCartesianPoint().getZ())
                                            .append(",PuntoCOGOGeoLat ").append(extensionPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                            .append(",PuntoCOGOGeoLon ").append(extensionPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                            .append(",PuntoCOGOGeoZ ").append(extensionPoint.asModel().getGeographicPoint().getAltitude())
                                            .toString());

                                    loggerId = GPSLogger.registerToLogger(commandName);
                                    GPSLogger.addNewValue(commandName, newValue.toString());
                                    GPSLogger.writeOnFile(commandName, Module.getBook().getName() + "/COGO");
                                    GPSLogger.unRegisterObjFromLogger(loggerId);
                                }
                                // Ends the tool after success; onStop publishes the completed
                                // point.
                                onStop();
                            }
                        });
                        editDialog.show();
                    }
                    else
                        onStop();
                }
            });

            // The prompt is set as the distance dialog opens, before any value is entered.
            engine.setCommandMessage(Application.String.CPOINTFOREXTENSION__MESSAGE_COMPLETE_IFORMATION);
            dialog.show();
        }

        // Returns true for any tap that hit a point, even when it only repeated the first pick.
        return true;
    }


}
