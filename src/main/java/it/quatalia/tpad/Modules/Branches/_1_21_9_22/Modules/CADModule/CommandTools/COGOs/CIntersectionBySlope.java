/*
 * Creates a new surveyed point where two slope lines meet in the vertical section through two
 * existing points. The first two taps pick and highlight existing points (firstPoint, then
 * secondPoint). A dialog then asks for two slopes in percent. Its dismiss listener intersects the
 * lines, puts the result back in plan along the azimuth between the points, and opens an editor on
 * a new entity. If the edit is confirmed, the point is completed, its events are dispatched, it is
 * logged if enabled, and the command stops; onStop undoes highlighting and deletes an uncompleted
 * result.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs.CIntersectionBySlopeDialog;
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
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import unnamed.LogHeaderWriter;

/**
 * State moves forward through the fields: firstPoint, then secondPoint, then dialog and slopes,
 * then resultPoint. onStop is the single cleanup path that each exit of the flow calls.
 */
public class CIntersectionBySlope extends ACommandTool<BLPointEntity> {
    /**
     * Key under which the logger groups and writes the lines of this command.
     */
    public final String commandKey = "IntersectionBySlopeCOGO";
    /**
     * Set by registerToLogger when a line is logged and passed to unRegisterObjFromLogger in
     * onStop; it stays null if nothing was logged.
     */
    public String loggerId=null;
    public CADEngine cadEngine;
    /**
     * Created on the second point tap; the slopes are read back from it when it is dismissed.
     */
    public CIntersectionBySlopeDialog dialog;
    /**
     * Punto
     */
    public BLPointEntity firstPoint;
    /**
     * In the computation this point is P1, the far end of the section, at horizontal distance
     * directDistance from firstPoint.
     */
    public BLPointEntity secondPoint;
    /**
     * Created only after a valid intersection. While not completed it is still a draft, and onStop
     * deletes it.
     */
    public BLPointEntity resultPoint;
    /**
     * Pendenza
     */
    public Double slope1;
    /**
     * Slope of the line leaving secondPoint toward firstPoint; a positive value rises in that
     * direction.
     */
    public Double slope2;

    public CIntersectionBySlope(CADEngine entity) {
        super(entity);
        cadEngine=entity;
    }

    @Override
    public boolean onStart() {
        // The command does not start if the base start fails or the maximum number of points to
        // knock has been reached, in which case a dialog is shown.
        boolean ok = super.onStart() && !Application.showMaxPointsToKnockDialogIfReached();
        if (ok) {
            cadEngine.setCommandMessage(Application.String.CINTERSECTIONBYSLOPE__MESSAGE_SELECT_FIRST_POINT);
            return true;
        } else {
            // Cleanup runs even on a failed start, so the command message and logger registration
            // are reset.
            this.onStop();
            return false;
        }
    }

    @Override
    public boolean onStop() {
        // Only an uncompleted result is deleted, so a point finished through the editor survives
        // the stop.
        if (this.resultPoint != null && !this.resultPoint.getIsCompleted()) {
            this.resultPoint.delete();
        }
        if (this.firstPoint != null) {
            this.firstPoint.setIsHighlighted(false);
        }
        if (this.secondPoint != null) {
            this.secondPoint.setIsHighlighted(false);
        }
        cadEngine.invalidate();
        cadEngine.setCommandMessage(null);
        LoggerSingleton logger = LoggerSingleton.getInstance();
        if (logger != null) {
            // loggerId may still be null here when nothing was logged.
            logger.unRegisterObjFromLogger(loggerId);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {

        if (!super.onTouch(event)) {
            return false;
        }
        // Taps are only handled until a result entity exists; other actions, or taps after that,
        // return false.
        if (event.getAction() == TEAction.TAP && resultPoint==null) {

            double rx = cadEngine.screenToRealX(event.getPoint0().getX());
            double ry = cadEngine.screenToRealY(event.getPoint0().getY());
            //Prendo il punto sotto al mirino
            BLPointEntity pointEntity=null;
            // The tap position is converted to real coordinates before the hit test. Only the
            // first BLPointEntity among the grabbed entities is kept; other entity types are
            // skipped.
            AEntity[] result = cadEngine.grabEntities(new Point2DGmtModel().setX(rx).setY(ry));
            if (result != null) {
                for (int i = 0; pointEntity == null && i < result.length; i++) {
                    AEntity entity = result[i];
                    if(entity!=null && entity instanceof BLPointEntity)
                        pointEntity = (BLPointEntity) entity;
                }
            }
            // A tap that hits no point is not consumed and leaves the selection unchanged.
            if(pointEntity==null)
                return false;

            // The first tap fills firstPoint and only updates the prompt. dialog is still null, so
            // nothing is shown below.
            if (firstPoint == null) {
                firstPoint = pointEntity;
                firstPoint.setIsHighlighted(true);
                cadEngine.invalidate();
                cadEngine.setCommandMessage(Application.String.CINTERSECTIONBYSLOPE__MESSAGE_SELECT_SECOND_POINT);
            } else if (secondPoint == null) {
                secondPoint=pointEntity;
                secondPoint.setIsHighlighted(true);
                cadEngine.invalidate();
                // On the second tap the slope dialog is created. It is shown at the end of the
                // method, once its dismiss listener is in place.
                dialog = new CIntersectionBySlopeDialog();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        slope1 = dialog.getPendenzaPoint1();
                        slope2 = dialog.getPendenzaPoint2();
                        // If either slope is missing, the dialog is treated as cancelled and the
                        // command stops.
                        if (slope1 != null && slope2 != null) {
                            Point2DGmtModel intersectionPoint = null;
                            // Cartesian coordinates of the two selected points
                            Point3DGmtModel P1 = secondPoint.asModel().getCartesianPoint();
                            Point3DGmtModel P2 = firstPoint.asModel().getCartesianPoint();

                            // Convert the slopes to angles
                            double angRadShowP1 = (Math.PI / 2) - Math.atan(slope1 / 100);
                            double angRadForwardP2=(Math.PI / 2) - Math.atan(slope2 / 100);

                            // Calculate the azimuth and direct distance between the two points
                            double x_diff = P1.getX() - P2.getX();
                            double y_diff = P1.getY() - P2.getY();
                            RAngleModel azimuth = GeodesicUtils.calcAzimutAngle(x_diff, y_diff);
                            double directDistance = Math.sqrt(Math.pow(x_diff, 2) + Math.pow(y_diff, 2));

                            // Second point of each slope line in the vertical section (distance, height)
                            Point3DGmtModel point_1 = new Point3DGmtModel();
                            // The line from P2 runs forward, rising by slope1: sin gives the
                            // horizontal step and cos gives the height step over a length of 100.
                            point_1.setX(100 * Math.sin(angRadShowP1));
                            point_1.setY(100 * Math.cos(angRadShowP1) + P2.getZ());
                            Point3DGmtModel point_2 = new Point3DGmtModel();
                            // Using 2π minus the angle flips the sine but keeps the cosine. The
                            // line from P1 therefore runs back toward P2 while rising by slope2.
                            double calculatedAngle = (2 * Math.PI) - angRadForwardP2;
                            point_2.setX(100 * Math.sin(calculatedAngle) + directDistance);
                            point_2.setY(100 * Math.cos(calculatedAngle) + P1.getZ());

                            // Calculate the intersection point between the two lines
                            Point2DGmtModel line_p_1 = new Point2DGmtModel();
                            line_p_1.setX(0d);
                            line_p_1.setY(P2.getZ());
                            Point2DGmtModel line_p_2 = new Point2DGmtModel();
                            line_p_2.setX(point_1.getX());
                            line_p_2.setY(point_1.getY());
                            Point2DGmtModel line_p_3 = new Point2DGmtModel();
                            line_p_3.setX(directDistance);
                            line_p_3.setY(P1.getZ());
                            Point2DGmtModel line_p_4 = new Point2DGmtModel();
                            line_p_4.setX(point_2.getX());
                            line_p_4.setY(point_2.getY());
                            // Worked case: P2 and P1 are 10 apart, both at height 0, with 10%
                            // slopes on each side. The lines are y=0.1x and y=0.1(10−x), which
                            // meet at x=5, y=0.5. A negative x places the point behind firstPoint,
                            // and x greater than directDistance places it beyond secondPoint.
                            intersectionPoint = GeometricUtils.getIntersectionPointOfFourPoints(line_p_1, line_p_2, line_p_3, line_p_4);
                            // Without an intersection no entity is created and the command ends.
                            if (intersectionPoint == null) {
                                CIntersectionBySlope.this.onStop();
                                return;
                            }

                            resultPoint = cadEngine.newEntity(BLPointEntity.class);
                            if (resultPoint == null)
                            {
                                CIntersectionBySlope.this.onStop();
                                return;
                            }
                            BLPointModel pointModel = (BLPointModel) resultPoint.asModel();
                            //Setto parametri del punto forzato
                            pointModel.setType(APointTpgModel.EType.KNOCKING);
                            pointModel.setDrawSymbol(TPDrawSymbol.CROSS);
                            pointModel.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                            Point3DGmtModel cp = pointModel.getCartesianPoint();
                            // The horizontal distance along the section is laid off from
                            // firstPoint along the azimuth: sine for X, cosine for Y. The section
                            // height becomes Z.
                            cp.setX(P2.getX() + (intersectionPoint.getX() * Math.sin(azimuth.getRadians())));
                            cp.setY(P2.getY() + (intersectionPoint.getX() * Math.cos(azimuth.getRadians())));
                            cp.setZ(intersectionPoint.getY());
                            //Trigger editor after dismiss window
                            REditPointDialog editDialog = new REditPointDialog(pointModel);
                            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface) {
                                    // A null edited point means the editor was cancelled. onStop
                                    // then deletes the still-uncompleted resultPoint.
                                    Point3DTpgModel editedPoint = editDialog.getEditedPoint();
                                    if (editedPoint == null) {
                                        //stop command and remove entity
                                        CIntersectionBySlope.this.onStop();
                                    } else {
                                        cadEngine.setCommandMessage(Application.String.CINTERSECTIONBYSLOPE__MESSAGE_COMPLETE_IFORMATION);
                                        // The edited values replace those of the entity, and the
                                        // attachments gathered in the editor are added before the
                                        // entity is completed.
                                        resultPoint.shallowLoadFromModel(BLPointModel.parseFrom(editedPoint));
                                        resultPoint.asModel().addAttachmnets(editDialog.getMedias());
                                        // Once completed, the entity passes the getIsCompleted
                                        // check in onStop, so the final stop keeps it.
                                        resultPoint.complete();
                                        cadEngine.invalidate();
                                        // The entity becomes this tool's entity before its events
                                        // are dispatched.
                                        CIntersectionBySlope.this.setEntity(resultPoint);
                                        //Trigger events
                                        CIntersectionBySlope.this.dispatchEntityEvents();
                                        //Add to Logger
                                        LogsPreferencesModel logger = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();
                                        // A line is logged only when a logger instance exists and
                                        // COGO logging is enabled in the developer preferences.
                                        if (loggerSingleton!=null && logger.isLoggerActiveCogo()) {
                                            // Time header, then the point's name, cartesian and geographic coordinates
                                            StringBuilder builder = new StringBuilder();
                                            StringBuilder loggerLine = builder.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",",
                                                    builder, "Nome ")
                                                    .append(resultPoint.asModel().getName())
                                                    .append(",PuntoCOGOX ")
                                                    .append(resultPoint.asModel().getCartesianPoint().getX())
                                                    .append(",PuntoCOGOY ")
                                                    .append(resultPoint.asModel().getCartesianPoint().getY())
                                                    .append(",PuntoCOGOZ ")
                                                    .append(resultPoint.asModel().getCartesianPoint().getZ())
                                                    .append(",PuntoCOGOGeoLat ")
                                                    .append(resultPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                    .append(",PuntoCOGOGeoLon ")
                                                    .append(resultPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                    .append(",PuntoCOGOGeoZ ")
                                                    .append(resultPoint.asModel().getGeographicPoint().getAltitude()).toString());
                                            // Registration, adding the value, writing and
                                            // unregistering happen in one go. The line is written
                                            // under the current book's name in a COGO folder.
                                            loggerId = loggerSingleton.registerToLogger(commandKey);
                                            //Aggiungi valore logger
                                            loggerSingleton.addNewValue(commandKey, loggerLine.toString());
                                            loggerSingleton.writeOnFile(commandKey,
                                                    it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook().getName() + "/COGO");
                                            loggerSingleton.unRegisterObjFromLogger(loggerId);
                                        }
                                        //Stop the command
                                        CIntersectionBySlope.this.onStop();
                                    }
                                }
                            });
                            // The editor opens over the computed point, and all further steps run
                            // from its dismiss listener.
                            editDialog.show();
                        } else {
                            CIntersectionBySlope.this.onStop();
                        }
                    }
                });
            }
            if (dialog != null) {
                // After the second tap this shows the slope dialog. After the first tap dialog is
                // still null.
                dialog.show();
            }
            return true;
        }
        return false;
    }
}
