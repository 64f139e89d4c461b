/*
 * Builds a new knocked point on a circle. The user taps an existing point and then a different
 * one, which becomes the centre, and enters an arc length in a dialog. The radius is the distance
 * between the two points, and the new point lies that arc length along the circle from the first
 * point. onTouch collects the two points in order. The arc dialog's dismiss handler does the
 * geometry and creates the entity, and a nested point-edit dialog lets the user confirm it before
 * it is completed, logged and the command stopped. onStop is the shared exit: it deletes an
 * unfinished new point and clears the highlights.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs.CPointOnDevelopArcDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;

import unnamed.ArcMathX;
import unnamed.ArcMathY;
import unnamed.LogHeaderWriter;

public class CPointOnDevelopArc extends ACommandTool<BLPointEntity> {

    /**
     * Logger channel name used both to register and to write the COGO log line.
     */
    public final String loggerName = "PointOnDeveloperCOGO";
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    public BLPointEntity newPoint;
    public CADEngine engine;
    /**
     * Set only when a log line is written; onStop passes it to unRegisterObjFromLogger even while
     * it is still null.
     */
    public String loggerId = null;
    /**
     * Holds the length entered in the arc dialog; a null read from the dialog cancels the command.
     */
    public Double arcLength = 0D;
    public CPointOnDevelopArcDialog arcDialog;

    public CPointOnDevelopArc(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }

    @Override
    public boolean onStart() {
        // The tool starts only when the base start succeeds and the point-limit check returns
        // false; otherwise onStop clears any state and false is returned.
        if (super.onStart() && !Application.showMaxPointsToKnockDialogIfReached()) {
            engine.setCommandMessage(Application.String.CPOINTONDEVELOPARC__MESSAGE_SELECT_FIRST_POINT);
            return true;
        }
        onStop();
        return false;
    }

    @Override
    public boolean onStop() {
        // An entity that was created but not completed (edit dialog dismissed without a point, or
        // stopped part-way) is deleted so no half-built point stays in the drawing; a completed
        // one is kept.
        if (newPoint != null && !newPoint.getIsCompleted()) {
            newPoint.delete();
        }
        if (firstPoint != null) {
            firstPoint.setIsHighlighted(false);
        }
        if (secondPoint != null) {
            secondPoint.setIsHighlighted(false);
        }
        // Runs on every exit path, including after a successful completion, so the prompt is
        // cleared and the highlights are redrawn off.
        engine.invalidate();
        engine.setCommandMessage(null);
        LoggerSingleton instance = LoggerSingleton.getInstance();
        if (instance != null) {
            instance.unRegisterObjFromLogger(loggerId);
        }
        return super.onStop();
    }


    @Override
    public boolean onTouch(TouchEventModel event) {
        // Only taps count, and only before the new point exists; other actions, and taps after
        // creation, fall through to return false.
        if (super.onTouch(event) && event.getAction() == TEAction.TAP) {
            if (newPoint == null) {
                BLPointEntity blPointEntity;
                // Screen coordinates of the first touch are turned into drawing coordinates so
                // grabEntities can hit-test against them.
                Double rtX = engine.screenToRealX(event.getPoint0().getX());
                Double rtY = engine.screenToRealY(event.getPoint0().getY());
                AEntity[] grabbedEntities = engine.grabEntities(new Point2DGmtModel().setX(rtX).setY(rtY));
                blPointEntity = null;
                if (grabbedEntities != null) {
                    // The first point entity in array order wins; null slots and other entity
                    // kinds are skipped.
                    for (int i = 0; i < grabbedEntities.length; i++) {
                        if (grabbedEntities[i] != null) {
                            if (grabbedEntities[i] instanceof BLPointEntity) {
                                blPointEntity = (BLPointEntity) grabbedEntities[i];
                                break;
                            }
                        }
                    }
                }
                // A tap that hits no point is ignored and leaves the current step unchanged.
                if (blPointEntity == null) {
                    return false;
                }
                // The first hit fills firstPoint and the next fills secondPoint; each chosen point
                // is highlighted and the prompt moves on.
                if (firstPoint == null) {
                    this.firstPoint = blPointEntity;
                    firstPoint.setIsHighlighted(true);
                    engine.invalidate();
                    engine.setCommandMessage(Application.String.CPOINTONDEVELOPARC__MESSAGE_SELECT_SECOND_POINT);
                } else if (secondPoint == null) {
                    // The second point must differ from the first, or the circle has no radius.
                    if (blPointEntity == firstPoint) {
                        return false;
                    }
                    secondPoint = blPointEntity;
                    secondPoint.setIsHighlighted(true);
                    engine.invalidate();
                    // Once both points are set, the arc length dialog is shown; all remaining work
                    // happens in its dismiss listener, not here.
                    arcDialog = new CPointOnDevelopArcDialog();
                    arcDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            arcLength = arcDialog.getLunghezza();
                            if (arcLength == null) {
                                onStop();
                                return;
                            }
                            // Only the planar X and Y of the cartesian points are used; heights
                            // play no part in the geometry.
                            Point3DGmtModel pointModel0 = firstPoint.asModel().getCartesianPoint();
                            Point3DGmtModel pointModel1 = secondPoint.asModel().getCartesianPoint();
                            Double Ax = pointModel0.getX();
                            Double Ay = pointModel0.getY();
                            Double Bx = pointModel1.getX();
                            Double By = pointModel1.getY();
                            // Azimuth of the offset from the first point to the second, as
                            // GeodesicUtils measures it, turned by 180 degrees so it points from
                            // the centre back to the first point, then converted to radians.
                            double azimuth =  Math.toRadians(GeodesicUtils.calcAngle(Bx - Ax, By - Ay).getDecimalDegrees()
                                    - 180);
                            // The radius is the planar distance between the two points; a zero
                            // radius would make the arc angle divide by zero, so the command stops
                            // instead.
                            double distance = GeometricUtils.calcDistanceUsingPitagora(Bx, By, Ax, Ay);
                            if (distance == 0) {
                                onStop();
                                return;
                            }
                            // Angle subtended by the arc length on the circle centred in the second point
                            double azimuthRad = Math.toRadians(360 * arcLength / (2 * Math.PI * distance));
                            // Worked example: an arc length of 10 on a radius of 10 gives
                            // 360*10/(2*PI*10) ≈ 57.3 degrees, which is 1 radian, subtracted from
                            // the starting azimuth; a negative arc length turns the other way.
                            azimuth = azimuth - azimuthRad;
                            // The new coordinates come from ArcMathX and ArcMathY, given the
                            // turned azimuth, the radius and the centre's X or Y.
                            double newX = ArcMathX.project(azimuth, distance, Bx);
                            double newY = ArcMathY.project(azimuth, distance, By);
                            // If newEntity returns null, the command stops without creating a
                            // point.
                            newPoint = engine.newEntity(BLPointEntity.class);
                            if (newPoint == null) {
                                onStop();
                                return;
                            }
                            BLPointModel blPointModel = (BLPointModel) newPoint.asModel();
                            // The draft is set up as a knocking point drawn as a cross with its
                            // label, at the computed X and Y; its Z is left as the entity was
                            // created.
                            blPointModel.setType(APointTpgModel.EType.KNOCKING);
                            blPointModel.setDrawSymbol(TPDrawSymbol.CROSS);
                            blPointModel.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                            blPointModel.getCartesianPoint().setX(newX).setY(newY);
                            // The user reviews the proposed point in the edit dialog, and its
                            // dismiss listener decides whether the point is kept.
                            REditPointDialog editDialog = new REditPointDialog((BLPointModel) blPointModel);
                            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Point3DTpgModel point = editDialog.getEditedPoint();
                                    // A null edited point means the edit was abandoned; onStop
                                    // then deletes the still-incomplete new point.
                                    if (point == null) {
                                        onStop();
                                        return;
                                    }
                                    // The edited values and any attached media replace the draft,
                                    // and complete() marks it finished so onStop no longer deletes
                                    // it.
                                    newPoint.shallowLoadFromModel(BLPointModel.parseFrom(point));
                                    newPoint.asModel().addAttachmnets(editDialog.getMedias());
                                    newPoint.complete();
                                    engine.invalidate();
                                    // The finished entity is handed to the base tool before its
                                    // entity events are dispatched.
                                    setEntity(newPoint);
                                    dispatchEntityEvents();
                                    LogsPreferencesModel logsPreferencesModel = Application
                                            .getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                    LoggerSingleton instance = LoggerSingleton.getInstance();
                                    // A log line is written only when a logger instance exists and
                                    // COGO logging is enabled in the developer preferences.
                                    if (instance != null && logsPreferencesModel.isLoggerActiveCogo()) {
                                        StringBuilder stringBuilder = new StringBuilder();
                                        // The line holds the header from LogHeaderWriter, followed
                                        // by the point name and its cartesian and geographic
                                        // coordinates as comma-separated labelled values.
                                        StringBuilder logLine = stringBuilder.append(LogHeaderWriter.appendHeader(
                                                new StringBuilder("Tempo "), ",", stringBuilder, "Nome ")
                                                .append(newPoint.asModel().getName())
                                                .append(",PuntoCOGOX ")
                                                .append(newPoint.asModel().getCartesianPoint().getX())
                                                .append(",PuntoCOGOY ")
                                                .append(newPoint.asModel().getCartesianPoint().getY())
                                                .append(",PuntoCOGOZ ")
                                                .append(newPoint.asModel().getCartesianPoint().getZ())
                                                .append(",PuntoCOGOGeoLat ")
                                                .append(newPoint.asModel().getGeographicPoint().getLatitude()
                                                        .toDDAngle())
                                                .append(",PuntoCOGOGeoLon ")
                                                .append(newPoint.asModel().getGeographicPoint().getLongitude()
                                                        .toDDAngle())
                                                .append(",PuntoCOGOGeoZ ")
                                                .append(newPoint.asModel().getGeographicPoint().getAltitude())
                                                .toString());
                                        // Register, add, write and unregister run in this order
                                        // within one pass; the file path is the current book's
                                        // name followed by /COGO.
                                        loggerId = instance.registerToLogger(loggerName);
                                        instance.addNewValue(loggerName, logLine.toString());
                                        instance.writeOnFile(loggerName, it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook().getName() + "/COGO");
                                        instance.unRegisterObjFromLogger(loggerId);
                                    }
                                    // Stopping after success releases the highlights and the
                                    // prompt, while the completed point is kept.
                                    onStop();
                                }
                            });
                            editDialog.show();
                        }
                    });
                    arcDialog.show();
                    // The prompt changes while the dialog is open; both dialogs' listeners run
                    // later, after this method has returned true.
                    engine.setCommandMessage(Application.String.CPOINTONDEVELOPARC__MESSAGE_COMPLETE_IFORMATION);
                }
                return true;
            }
        }
        // Reached when the base tool rejects the event, when it is not a tap, or when a new point
        // already exists.
        return false;
    }
}
