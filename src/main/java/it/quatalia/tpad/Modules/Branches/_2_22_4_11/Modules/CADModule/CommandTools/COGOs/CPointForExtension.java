/*
 * Runs an interactive command that extends the line through two tapped survey points by a
 * user-entered distance and creates a new knocking point there. onTouch collects the two picks in
 * order and highlights each one, then opens a distance dialog. That dialog's dismiss listener
 * computes the new coordinates, creates and completes the point, and opens an edit dialog. The
 * edit dialog's dismiss listener saves the edits, optionally writes a COGO log line and ends the
 * command. onStop is the common exit: it deletes an uncompleted result, clears highlights and the
 * prompt, and hands the result entity to the base tool.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs.CPointOnExtensionDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import unnamed.ArcMathX;
import unnamed.ArcMathY;
import unnamed.LogHeaderWriter;

public class CPointForExtension extends ACommandTool<BLPointEntity> {

    /**
     * Name under which the log entry is registered, filled and written to file.
     */
    private final String cogoName = "PointForExtensionCOGO";

    private BLPointEntity firstPoint;
    private BLPointEntity secondPoint;
    /**
     * The created point stays null until the distance dialog returns a value, and is set back to
     * null when the edit dialog is cancelled.
     */
    private BLPointEntity extensionPoint;
    private String loggerKey = null;
    /**
     * This is non-null from the second pick on, and onTouch uses it to ignore further taps while
     * the dialogs are running.
     */
    private CPointOnExtensionDialog extensionDialog;
    private CADEngine cadEngine;
    /**
     * Signed distances along X and Y: both start as the entered distance and take the sign of the
     * direction from the first point to the second.
     */
    private double offsetX = 0;
    private double offsetY = 0;

    public CPointForExtension(CADEngine engine) {
        super(engine);
        this.cadEngine = engine;
    }

    @Override
    public boolean onStart() {
        // The tool stops at once when the base tool refuses to start or the point limit dialog is
        // shown, so no picks are ever taken.
        if (!super.onStart() || Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }
        cadEngine.setCommandMessage(Application.String.CPOINTFOREXTENSION__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }

    @Override
    public boolean onStop() {
        // Only an uncompleted point is removed here. Once complete() has run, the point survives
        // onStop, which is why the edit dialog's cancel path deletes it itself.
        if (this.extensionPoint != null && (!this.extensionPoint.getIsCompleted()))
            this.extensionPoint.delete();
        if (this.firstPoint != null)
            this.firstPoint.setIsHighlighted(false);
        if (this.secondPoint != null)
            this.secondPoint.setIsHighlighted(false);
        // The result is handed to the base tool before it stops, and it may be null.
        setEntity(this.extensionPoint);
        dispatchEntityEvents();
        cadEngine.setCommandMessage(null);
        cadEngine.invalidate();
        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();
        if (loggerSingleton != null) {
            // loggerKey is null unless a log entry was written.
            loggerSingleton.unRegisterObjFromLogger(loggerKey);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel TouchEventModel) {
        // Only taps reach the picking logic; other gestures are reported as not handled.
        if (!super.onTouch(TouchEventModel) || TouchEventModel.getAction() != TEAction.TAP) return false;

        // After the second pick the dialogs drive the command, so taps are not consumed.
        if (extensionDialog != null)
            return false;

        double x = cadEngine.screenToRealX(TouchEventModel.getPoint0().getX());
        double y = cadEngine.screenToRealY(TouchEventModel.getPoint0().getY());

        BLPointEntity point0 = null;

        // The tap is converted to model coordinates, and the first BLPointEntity in the grabbed
        // array wins; other entity types at that spot are skipped.
        AEntity entitys[] = cadEngine.grabEntities(new PointGmtModel().setX(x).setY(y));
        if (entitys != null)
            for (int i = 0; i < entitys.length; i++) {
                AEntity entity = entitys[i];
                if (entity != null && entity instanceof BLPointEntity) {
                    point0 = (BLPointEntity) entity;
                    break;
                }
            }

        // A tap on empty space leaves the state unchanged and returns false, so the user can
        // simply tap again.
        if (point0 == null) return false;

        if (firstPoint == null) {
            // imposta primo punto
            firstPoint = point0;
            firstPoint.setIsHighlighted(true);
            cadEngine.invalidate();
            cadEngine.setCommandMessage(Application.String.CPOINTFOREXTENSION__MESSAGE_SELECT_SECOND_POINT);
        } else if (secondPoint == null) {
            // imposta il secondo punto
            secondPoint = point0;
            secondPoint.setIsHighlighted(true);
            cadEngine.invalidate();
            extensionDialog = new CPointOnExtensionDialog();
            extensionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    final Double distance = extensionDialog.getDistance();
                    // A null distance means the dialog closed without a value. No point is created
                    // and the command ends.
                    if (distance != null) {
                        offsetX = distance;
                        offsetY = distance;
                        extensionPoint = cadEngine.newEntity(BLPointEntity.class);
                        PointTpgModel pointTpgModel = null;
                        if (firstPoint != null && secondPoint != null) {
                            PointGmtModel firstPointGmtModel = firstPoint.asModel().getCartesianPoint();
                            PointGmtModel secondPointGmtModel = secondPoint.asModel().getCartesianPoint();
                            final double x0 = firstPointGmtModel.getX();
                            final double y0 = firstPointGmtModel.getY();
                            final double x1 = secondPointGmtModel.getX();
                            final double y1 = secondPointGmtModel.getY();

                            // Only the size of the line's angle to the X axis is kept, and the
                            // direction comes from the signs below. For example, first (0,0) and
                            // second (3,4) give atan(4/3) ≈ 0.927 rad. When x1 equals x0 and y1
                            // differs, the quotient is infinite and atan returns π/2.
                            double alpha = Math.abs(Math.atan((y1 - y0) / (x1 - x0)));

                            // check quadrants direcions
                            if (x0 - x1 < 0) {
                                offsetX *= 1;
                            } else {
                                offsetX *= -1;
                            }
                            if (y0 - y1 < 0) {
                                offsetY *= 1;
                            } else {
                                offsetY *= -1;
                            }

                            // The angle, the signed offset and the second point's coordinate go to
                            // the helpers, so the new point is placed relative to the second pick.
                            double newX = ArcMathX.computeX(alpha, offsetX, x1);
                            double newY = ArcMathY.computeY(alpha, offsetY, y1);
                            if (extensionPoint != null) {
                                pointTpgModel = extensionPoint.asModel();
                                // complete() here marks the point finished before the user reviews
                                // it in the edit dialog.
                                pointTpgModel.setType(PointTpgModel.EType.KNOCKING);
                                pointTpgModel.getCartesianPoint().setX(newX).setY(newY);
                                extensionPoint.complete();
                            }
                        }
                        // pointTpgModel stays null if either pick is missing or newEntity returned
                        // null; then the tool stops.
                        if (pointTpgModel == null) {
                            onStop();
                            return;
                        }
                        // The edit dialog works on the new point's own model, and the result is
                        // read only from getEditedPoint on dismiss.
                        REditPointDialog editPointDialog = new REditPointDialog(pointTpgModel);
                        editPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                PointTpgModel loaded = editPointDialog.getEditedPoint();
                                // A null result means the edit was cancelled. The point is already
                                // completed and onStop would keep it, so it must be deleted here.
                                if (loaded == null) {
                                    if (extensionPoint != null) {
                                        extensionPoint.delete();
                                        extensionPoint = null;
                                    }
                                    onStop();
                                    return;
                                }
                                // The edited values are copied into the existing entity, and
                                // attachments chosen in the dialog are added before it is
                                // completed again.
                                extensionPoint.shallowLoadFromModel(BLPointModel.parseFrom(loaded));
                                extensionPoint.asModel().addAttachmnets(editPointDialog.getMedias());
                                extensionPoint.complete();
                                LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();
                                // Logging needs both a logger instance and the COGO logging switch
                                // in the developer preferences.
                                if (loggerSingleton != null && logsPreferencesModel.isLoggerActiveCogo()) {
                                    StringBuilder logLine = new StringBuilder();

                                    // Builds one comma-separated line of labelled fields: the
                                    // name, cartesian X, Y and Z, then latitude and longitude via
                                    // toDDAngle, and the geographic altitude.
                                    StringBuilder cogoLoggedMessage = logLine.append(
                                            LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", logLine, "Nome ")
                                            .append(extensionPoint.asModel().getName())
                                            .append(",PuntoCOGOX ").append(extensionPoint.asModel().getCartesianPoint().getX())
                                            .append(",PuntoCOGOY ").append(extensionPoint.asModel().getCartesianPoint().getY())
                                            .append(",PuntoCOGOZ ").append(extensionPoint.asModel().getCartesianPoint().getZ())
                                            .append(",PuntoCOGOGeoLat ").append(extensionPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                            .append(",PuntoCOGOGeoLon ").append(extensionPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                            .append(",PuntoCOGOGeoZ ").append(extensionPoint.asModel().getGeographicPoint().getAltitude())
                                            .toString());


                                    // The entry is registered, filled, written under the current
                                    // book's name plus "/COGO", and unregistered. loggerKey is
                                    // kept so that onStop's unregister also receives it.
                                    loggerKey = loggerSingleton.registerToLogger(cogoName);
                                    loggerSingleton.addNewValue(cogoName, cogoLoggedMessage.toString());
                                    loggerSingleton.writeOnFile(cogoName, it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook().getName() + "/COGO");
                                    loggerSingleton.unRegisterObjFromLogger(loggerKey);
                                }
                                // Ends the command with the completed point, which onStop then
                                // passes to the base tool.
                                onStop();
                            }
                        });
                        editPointDialog.show();
                    }
                    else
                        onStop();
                }
            });
            // The prompt switches before the dialog appears, and the picks stay highlighted until
            // onStop.
            cadEngine.setCommandMessage(Application.String.CPOINTFOREXTENSION__MESSAGE_COMPLETE_IFORMATION);
            extensionDialog.show();
        }
        // Any tap that picked a point is reported as handled.
        return true;
    }
}
