/*
 * Runs a tap-driven COGO command that places a new point on a circular arc, at a given developed
 * (arc) length from a start point. The circle's centre is the second point tapped. The first tap
 * on a point entity picks the start and the second tap, on a different point, picks the centre;
 * both are highlighted and a length dialog opens. When that dialog closes, the radius is the
 * start-to-centre distance. The length is turned into a swept angle, and the start direction is
 * rotated by that angle to give the new coordinates. A new point entity is then created and a
 * point-edit dialog opens to finish it. onStop is the common exit for success, cancel and failure.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CPointOnDevelopArcDialog;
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
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.MathUtils;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;

import unnamed.LogHeaderWriter;
import unnamed.ArcMathX;
import unnamed.ArcMathY;

/**
 * Command state moves forward in order through firstPoint, secondPoint and newPoint. onTouch uses
 * these fields to decide what a tap means.
 */
public class CPointOnDevelopArc extends ACommandTool<BLPointEntity> {

    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    public BLPointEntity newPoint;
    /**
     * Set to 0.0 in the constructor and replaced by the dialog value. A null from the dialog ends
     * the command.
     */
    public Double length;
    public CPointOnDevelopArcDialog dialog;
    public CADEngine engine;

    // Logger
    public final String loggerKey = "PointOnDeveloperCOGO";
    /**
     * Keeps the id from the last logger registration so that onStop can unregister it as well.
     */
    public String loggerId = null;

    /**
     * Constructors
     */
    public CPointOnDevelopArc(CADEngine engine) {
        super(engine);
        length = 0.0;
        this.engine = engine;
    }

    // Overrides
    @Override
    public boolean onStart() {
        // The command proceeds only when the base start succeeds and the max-points check returns
        // false. Otherwise onStop resets everything and false is returned.
        if(super.onStart()){
            if(!Application.showMaxPointsToKnockDialogIfReached()){
                engine.setCommandMessage(Application.String.CPOINTONDEVELOPARC__MESSAGE_SELECT_FIRST_POINT);
                return true;
            }
        }
        this.onStop();
        return false;
    }
    @Override
    public boolean onStop() {
        // A created but uncompleted point, left behind when the edit dialog is cancelled, is
        // deleted. A completed point stays.
        if(newPoint != null && !newPoint.getIsCompleted())
            newPoint.delete();
        if(firstPoint != null)
            firstPoint.setIsHighlighted(false);
        if(secondPoint != null)
            secondPoint.setIsHighlighted(false);
        // Redraw so the removed highlights appear at once.
        engine.invalidate();

        engine.setCommandMessage(null);

        // Set logger close
        LoggerSingleton logger = LoggerSingleton.getInstance();
        if(logger != null){
            logger.unRegisterObjFromLogger(loggerId);
        }

        return super.onStop();
    }
    @Override
    public boolean onTouch(TouchEventModel touchEventModel) {
        if(super.onTouch(touchEventModel)){
            // Only TAP and UP actions are handled. All other actions return false.
            if(touchEventModel.getAction() == TEAction.TAP || touchEventModel.getAction() == TEAction.UP){
                // While newPoint is set, the command is in its dialog phase and taps are not used
                // to pick points.
                if(newPoint == null) {
                    // Check points on engine
                    double x = engine.screenToRealX(touchEventModel.getPoint0().getX());
                    double y = engine.screenToRealY(touchEventModel.getPoint0().getY());
                    // The screen position is converted to real coordinates and hit-tested. The
                    // first BLPointEntity found is used, and null entries and non-point entities
                    // are skipped.
                    AEntity[] entities = engine.grabEntities(new PointGmtModel().setX(x).setY(y));
                    BLPointEntity selectedPoint = null;
                    if (entities != null) {
                        for (int i = 0; i < entities.length; i++) {
                            AEntity entity = entities[i];
                            if (entity != null && entity instanceof BLPointEntity) {
                                selectedPoint = (BLPointEntity) entity;
                                // Finded the point
                                break;
                            }
                        }
                    }

                    // No point under the tap means the event is not handled and the step does not
                    // change.
                    if(selectedPoint == null)
                        return false;

                    // The first pick is the arc's start and the second is its centre; the centre
                    // must be a different entity. Tapping the start again, or tapping after both
                    // are set, changes nothing but still returns true.
                    if(firstPoint == null){
                        // Set first point
                        firstPoint = selectedPoint;

                        // Highlighted first point
                        firstPoint.setIsHighlighted(true);
                        engine.invalidate();

                        // Set New Message
                        engine.setCommandMessage(Application.String.CPOINTONDEVELOPARC__MESSAGE_SELECT_SECOND_POINT);
                    }else if(secondPoint == null && selectedPoint != firstPoint){
                        // Set second point
                        secondPoint = selectedPoint;

                        // Highlighted second point
                        secondPoint.setIsHighlighted(true);
                        engine.invalidate();

                        // Call dialog
                        dialog = new CPointOnDevelopArcDialog();
                        // The arc is computed only once the length dialog has been dismissed.
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Getting value
                                length = dialog.getLunghezza();

                                // A missing length is a cancel. No entity exists yet, so onStop
                                // only clears highlights and the prompt.
                                if(length == null)
                                    CPointOnDevelopArc.this.onStop();
                                else {
                                    // Do calc
                                    PointGmtModel firstPoint = CPointOnDevelopArc.this.firstPoint.asModel().getCartesianPoint();
                                    // These locals shadow the entity fields and hold only the
                                    // cartesian models.
                                    PointGmtModel secondPoint = CPointOnDevelopArc.this.secondPoint.asModel().getCartesianPoint();
                                    double fx = firstPoint.getX();
                                    double fy = firstPoint.getY();
                                    double sx = secondPoint.getX();
                                    double sy = secondPoint.getY();
                                    // Center will be in "S" point (secondPoint)
                                    double cx = sx;
                                    double cy = sy;
                                    // Substract 180 for the opposite angle
                                    double alfa = Math.toRadians(GeodesicUtils.calcAngle(cx - fx, cy - fy).getDecimalDegrees() - 180);
                                    // The radius is the straight distance between centre and
                                    // start.
                                    double dc = MathUtils.calcDistanceUsingPitagora(cx, cy, fx, fy);
                                    // Two different entities can still share coordinates. A zero
                                    // radius would give a zero circumference and a division by
                                    // zero in the next steps, so the command stops instead.
                                    if (dc == 0) {
                                        CPointOnDevelopArc.this.onStop();
                                        return;
                                    }
                                    double l = length;
                                    double p = 2 * Math.PI * dc;
                                    // The swept angle is l*360/(2*pi*r) degrees, which equals l/r
                                    // radians. For example, r = 10 and l = 5 give a circumference
                                    // of about 62.83 and about 28.65 degrees, which is 0.5 rad.
                                    double beta = Math.toRadians((l * 360) / p);
                                    // Rotating the start direction by the swept angle gives the
                                    // direction from the centre to the new point, and it is then
                                    // projected at radius dc from the centre.
                                    alfa = alfa - beta;
                                    double dx = ArcMathX.project(alfa, dc, cx);
                                    double dy = ArcMathY.project(alfa, dc, cy);

                                    // Instance new point
                                    newPoint = engine.newEntity(BLPointEntity.class);
                                    // If the engine cannot create an entity, the command ends with
                                    // no point.
                                    if (newPoint == null) {
                                        CPointOnDevelopArc.this.onStop();
                                        return;
                                    }

                                    // Set base info
                                    BLPointModel iPoint = newPoint.asModel();
                                    // The new point is typed as KNOCKING and given the computed
                                    // X/Y before the edit dialog opens, so the user begins from
                                    // the arc position.
                                    iPoint.setType(PointTpgModel.EType.KNOCKING);

                                    // Set coord
                                    iPoint.getCartesianPoint().setX(dx).setY(dy);

                                    final REditPointDialog editDialog = new REditPointDialog(iPoint);
                                    editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface1) {
                                            // A null edited point is a cancel. onStop then deletes
                                            // newPoint, because it is still uncompleted.
                                            PointTpgModel point = editDialog.getEditedPoint();
                                            if(point == null) {
                                                CPointOnDevelopArc.this.onStop();
                                                return;
                                            }

                                            // Complete the point info
                                            newPoint.shallowLoadFromModel(BLPointModel.parseFrom(point));
                                            // The edited fields are copied into the entity and the
                                            // dialog's media are attached before the point is
                                            // completed.
                                            newPoint.asModel().addAttachmnets(editDialog.getMedias());

                                            // Set due data
                                            newPoint.complete();

                                            // Update the engine
                                            engine.invalidate();

                                            // Set done entity
                                            CPointOnDevelopArc.this.setEntity(newPoint);
                                            // The completed point is set as the result of the
                                            // command and its entity events are dispatched.
                                            CPointOnDevelopArc.this.dispatchEntityEvents();

                                            // Logger the point
                                            LogsPreferencesModel logsPreferences = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                            LoggerSingleton logger = LoggerSingleton.getInstance();
                                            // Logging happens only when a logger instance exists
                                            // and COGO logging is enabled in the developer
                                            // preferences.
                                            if(logger != null && logsPreferences.isLoggerActiveCogo()){
                                                StringBuilder s = new StringBuilder();
                                                StringBuilder line = s.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", s, "Nome ")
                                                        .append(newPoint.asModel().getName())
                                                        .append(",PuntoCOGOX ").append(newPoint.asModel().getCartesianPoint().getX())
                                                        .append(",PuntoCOGOY ").append(newPoint.asModel().getCartesianPoint().getY())
                                                        .append(",PuntoCOGOZ ").append(newPoint.asModel().getCartesianPoint().getZ())
                                                        .append(",PuntoCOGOGeoLat ").append(newPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoLon ").append(newPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoZ ").append(newPoint.asModel().getGeographicPoint().getAltitude())
                                                        .toString());

                                                // The logger is registered, the value is added, the
                                                // file is written under the book name plus "/COGO",
                                                // and the logger is unregistered. The id stays in
                                                // loggerId for onStop.
                                                loggerId = logger.registerToLogger(loggerKey);
                                                logger.addNewValue(loggerKey, line.toString());
                                                logger.writeOnFile(loggerKey, Module.getBook().getName() + "/COGO");
                                                logger.unRegisterObjFromLogger(loggerId);
                                            }

                                            // Close command
                                            CPointOnDevelopArc.this.onStop();
                                        }
                                    });
                                    editDialog.show();
                                }
                            }
                        });
                        // Once the dialog is shown, the prompt changes to ask for the missing
                        // information.
                        dialog.show();

                        // Set New Message
                        engine.setCommandMessage(Application.String.CPOINTONDEVELOPARC__MESSAGE_COMPLETE_IFORMATION);
                    }
                    // Any tap that lands on a point counts as handled, whether or not the step
                    // advanced.
                    return true;
                }
            }
        }

        // Reached for unhandled actions, for a base class that rejects the touch, and for taps
        // made during the dialog phase.
        return false;
    }

}
