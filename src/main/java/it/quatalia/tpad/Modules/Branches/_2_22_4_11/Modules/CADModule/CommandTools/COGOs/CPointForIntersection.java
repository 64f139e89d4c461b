/*
 * Runs an interactive command that takes four tapped survey points, computes an intersection point
 * from them and creates a new knocking point there after the user reviews it. onTouch fills the
 * four pick slots in order, highlighting each one and updating the prompt. The fourth pick
 * triggers the calculation, creates the entity and opens an edit dialog. That dialog's dismiss
 * listener either saves the edits, publishes the entity, optionally logs it and stops, or just
 * stops. onStop deletes the new point unless it was completed, clears highlights and the prompt,
 * and unregisters the logger key.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import unnamed.LogHeaderWriter;
import unnamed.PointAligner;

public class CPointForIntersection extends ACommandTool<BLPointEntity> {

    /**
     * Name used to register, fill and write the log entry.
     */
    private final String cogoName = "PointForIntersectionCOGO";

    /**
     * Pick slots are filled strictly in this order, and each holds a highlighted existing point
     * until onStop.
     */
    private BLPointEntity firstPoint;
    private BLPointEntity secondPoint;
    private BLPointEntity thirdPoint;
    private BLPointEntity fourthPoint;
    /**
     * This is set on the fourth pick, and while it is non-null onTouch ignores taps.
     */
    private BLPointEntity intersectionPoint;
    private String loggerKey = null;
    private CADEngine cadEngine;

    public CPointForIntersection(CADEngine engine) {
        super(engine);
        this.cadEngine = engine;
    }

    @Override
    public boolean onStart() {
        // The tool refuses to start, and stops right away, when the base tool fails or the point
        // limit dialog is shown.
        if (!super.onStart() || Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }
        cadEngine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }

    @Override
    public boolean onStop() {
        // An intersection point survives only if the edit dialog completed it; a cancelled one is
        // deleted here.
        if (this.intersectionPoint != null && (!this.intersectionPoint.getIsCompleted()))
            this.intersectionPoint.delete();
        if (this.firstPoint != null)
            this.firstPoint.setIsHighlighted(false);
        if (this.secondPoint != null)
            this.secondPoint.setIsHighlighted(false);
        if (this.thirdPoint != null)
            this.thirdPoint.setIsHighlighted(false);
        if (this.fourthPoint != null)
            this.fourthPoint.setIsHighlighted(false);
        cadEngine.invalidate();
        cadEngine.setCommandMessage(null);
        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();
        if (loggerSingleton != null) {
            // loggerKey stays null when nothing was logged.
            loggerSingleton.unRegisterObjFromLogger(loggerKey);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel TouchEventModel) {
        // Non-tap gestures are not handled.
        if (!super.onTouch(TouchEventModel) || TouchEventModel.getAction() != TEAction.TAP) return false;

        // Once the result exists the edit dialog drives the command, so taps are not consumed.
        if (intersectionPoint != null)
            return false;

        double x = cadEngine.screenToRealX(TouchEventModel.getPoint0().getX());
        double y = cadEngine.screenToRealY(TouchEventModel.getPoint0().getY());

        BLPointEntity point = null;
        // Picks the first BLPointEntity in the grabbed array at the tapped model coordinates;
        // other entities there are skipped.
        AEntity entitys[] = cadEngine.grabEntities(new PointGmtModel().setX(x).setY(y));
        if (entitys != null)
            for (int i = 0; i < entitys.length; i++) {
                AEntity entity = entitys[i];
                if (entity != null && entity instanceof BLPointEntity) {
                    point = (BLPointEntity) entity;
                    break;
                }
            }

        // A miss leaves all slots unchanged and lets the user tap again.
        if (point == null) return false;

        if (firstPoint == null) {
            // imposta primo punto
            firstPoint = point;
            firstPoint.setIsHighlighted(true);
            cadEngine.invalidate();
            cadEngine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_SECOND_POINT);
        } else if (secondPoint == null) {
            // imposta il secondo punto
            secondPoint = point;
            secondPoint.setIsHighlighted(true);
            cadEngine.invalidate();
            cadEngine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_THIRD_POINT);
        } else if (thirdPoint == null) {
            // imposta il terzo punto
            thirdPoint = point;
            thirdPoint.setIsHighlighted(true);
            cadEngine.invalidate();
            cadEngine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_SELECT_FOURT_POINT);
        } else if (fourthPoint == null) {
            // imposta il quarto punto
            fourthPoint = point;
            fourthPoint.setIsHighlighted(true);
            cadEngine.invalidate();

            // Only X and Y are copied into new models, so Z plays no part and the entities' own
            // models are not passed to the helper.
            PointGmtModel firstPointGmtModel = firstPoint.asModel().getCartesianPoint();
            PointGmtModel secondPointGmtModel = secondPoint.asModel().getCartesianPoint();
            PointGmtModel thirdPointGmtModel = thirdPoint.asModel().getCartesianPoint();
            PointGmtModel fourthPointGmtModel = fourthPoint.asModel().getCartesianPoint();

            PointGmtModel point0 = new PointGmtModel();
            point0.setX(firstPointGmtModel.getX());
            point0.setY(firstPointGmtModel.getY());
            PointGmtModel point1 = new PointGmtModel();
            point1.setX(secondPointGmtModel.getX());
            point1.setY(secondPointGmtModel.getY());
            PointGmtModel point2 = new PointGmtModel();
            point2.setX(thirdPointGmtModel.getX());
            point2.setY(thirdPointGmtModel.getY());
            PointGmtModel point3 = new PointGmtModel();
            point3.setX(fourthPointGmtModel.getX());
            point3.setY(fourthPointGmtModel.getY());

            // The four copies are passed in pick order.
            PointGmtModel intersectionPointGmtModel = GeometricUtils.getIntersectionPointOfFourPoints(point0, point1, point2, point3);

            // break system if no point is availbale
            intersectionPoint = cadEngine.newEntity(BLPointEntity.class);
            // With no entity available, the command stops and the tap is reported as unhandled.
            if (intersectionPoint == null) {
                onStop();
                return false;
            }
            // The model is viewed as a BLPointModel and typed KNOCKING before editing. It is not
            // yet completed, so cancelling the dialog lets onStop delete it.
            PointTpgModel pointTpgModel = (BLPointModel) intersectionPoint.asModel();
            pointTpgModel.setType(PointTpgModel.EType.KNOCKING);
            PointGmtModel cartesianPointGmtModel = pointTpgModel.getCartesianPoint();
            // alignTo receives the intersection result and the new point's cartesian model, and Y
            // is then set from the intersection on the model it returns.
            PointAligner.alignTo(intersectionPointGmtModel, cartesianPointGmtModel).setY(intersectionPointGmtModel.getY());

            // The edit dialog works on the new point's own model, and its outcome is read from
            // getEditedPoint on dismiss.
            final REditPointDialog editPointDialog = new REditPointDialog(pointTpgModel);
            editPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    PointTpgModel loaded = editPointDialog.getEditedPoint();
                    // A null result means cancel; the point is still uncompleted, so onStop
                    // removes it.
                    if (loaded == null) {
                        onStop();
                        return;
                    }
                    // The edits are copied into the entity, the dialog's attachments are added,
                    // and the point is completed, which makes onStop keep it.
                    intersectionPoint.shallowLoadFromModel(BLPointModel.parseFrom(loaded));
                    intersectionPoint.asModel().addAttachmnets(editPointDialog.getMedias());
                    intersectionPoint.complete();
                    cadEngine.invalidate();
                    // The finished point is published to the base tool here, before logging and
                    // stopping.
                    setEntity(intersectionPoint);
                    dispatchEntityEvents();
                    LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                    LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();
                    // Logging runs only when a logger instance exists and the COGO logging switch
                    // is on.
                    if (loggerSingleton != null && logsPreferencesModel.isLoggerActiveCogo()) {
                        StringBuilder logLine = new StringBuilder();

                        // Builds one comma-separated line of labelled fields: the name, cartesian
                        // X, Y and Z, then latitude and longitude via toDDAngle, and the
                        // geographic altitude.
                        StringBuilder cogoLoggedMessage = logLine.append(
                                LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", logLine, "Nome ")
                                .append(intersectionPoint.asModel().getName())
                                .append(",PuntoCOGOX ").append(intersectionPoint.asModel().getCartesianPoint().getX())
                                .append(",PuntoCOGOY ").append(intersectionPoint.asModel().getCartesianPoint().getY())
                                .append(",PuntoCOGOZ ").append(intersectionPoint.asModel().getCartesianPoint().getZ())
                                .append(",PuntoCOGOGeoLat ").append(intersectionPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                .append(",PuntoCOGOGeoLon ").append(intersectionPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                .append(",PuntoCOGOGeoZ ").append(intersectionPoint.asModel().getGeographicPoint().getAltitude())
                                .toString());

                        // The entry is registered, filled, written under the book's name plus
                        // "/COGO", and unregistered; onStop unregisters loggerKey again.
                        loggerKey = loggerSingleton.registerToLogger(cogoName);
                        loggerSingleton.addNewValue(cogoName, cogoLoggedMessage.toString());
                        loggerSingleton.writeOnFile(cogoName, it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook().getName() + "/COGO");
                        loggerSingleton.unRegisterObjFromLogger(loggerKey);
                    }
                    onStop();
                }
            });
            editPointDialog.show();
            // The prompt is set after show(), while the dialog is open.
            cadEngine.setCommandMessage(Application.String.CPOINTFORINTERSECTION__MESSAGE_COMPLETE_IFORMATION);
        }
        // Any tap that filled a slot is reported as handled.
        return true;
    }

}
