/*
 * Lets the user pick two existing points by touch and creates a new knocking point at the midpoint
 * of their Cartesian coordinates. onStart prompts for the first point. In onTouch, each accepted
 * tap or up event fills firstPoint and then secondPoint and highlights it; the second pick
 * computes the midpoint, creates resultPoint through the engine and opens an edit dialog on its
 * model. Dismissing the dialog either stops the tool or applies the edited values, completes the
 * point and dispatches entity events before stopping. onStop clears the message and highlights,
 * deletes a result that was never completed, and can log a completed one.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class CAveragePointCommandTool extends ACommandTool<BLPointEntity> {

    /**
     * Set by the first accepted pick and highlighted until onStop; the second pick is only taken
     * once this is non-null.
     */
    public BLPointEntity firstPoint = null;
    public BLPointEntity secondPoint = null;

    /**
     * Null until both points are picked; once it is set, onTouch ignores further picks, and onStop
     * deletes it unless it was completed.
     */
    public BLPointEntity resultPoint = null;

    public CADEngine engine = null;
    public final String logName = "AvaragePointCOGO";
    /**
     * Identifier returned by registerToLogger; it is only assigned in the logging branch of
     * onStop.
     */
    public String loggerId;

    public CAveragePointCommandTool(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }

    @Override
    public boolean onStart() {
        // Stops at once when the base start fails or when the maximum-points dialog is shown, so
        // no picking begins.
        if (!super.onStart() || Application.showMaxPointsToKnockDialogIfReached()) {
            this.onStop();
            return false;
        }

        this.engine.setCommandMessage(Application.String.CAVERAGEPOINT__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }

    @Override
    public boolean onStop() {
        this.engine.setCommandMessage(null);

        // A result created on the second pick but never completed, for example when the dialog
        // returns no edited point, is removed so no half-made point stays in the drawing.
        if (this.resultPoint != null && !this.resultPoint.getIsCompleted()) {
            this.resultPoint.delete();
        }

        if (this.firstPoint != null) {
            this.firstPoint.setIsHighlighted(false);
        }

        if (this.secondPoint != null) {
            this.secondPoint.setIsHighlighted(false);
        }

        this.engine.invalidate();

        final LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
        final LoggerSingleton logger = LoggerSingleton.getInstance();
        // The log line is written only when the logger exists, COGO logging is on and a result
        // point was made and completed.
        if (logger != null && logsPreferencesModel.isLoggerActiveCogo() && resultPoint != null && resultPoint.getIsCompleted()) {
            // Builds one comma-separated record with the time in milliseconds, the name, the
            // Cartesian coordinates, and the geographic latitude and longitude in decimal degrees
            // plus altitude.
            StringBuilder header = new StringBuilder();
            header.append("Tempo ").append(System.currentTimeMillis());
            header.append(",").append("Nome ").append(resultPoint.asModel().getName());
            header.append(",").append("PuntoCOGOX ").append(resultPoint.asModel().getCartesianPoint().getX());
            header.append(",").append("PuntoCOGOY ").append(resultPoint.asModel().getCartesianPoint().getY());
            header.append(",").append("PuntoCOGOZ ").append(resultPoint.asModel().getCartesianPoint().getZ());
            header.append(",").append("PuntoCOGOGeoLat ").append(resultPoint.asModel().getGeographicPoint().getLatitude().toDDAngle());
            header.append(",").append("PuntoCOGOGeoLon ").append(resultPoint.asModel().getGeographicPoint().getLongitude().toDDAngle());
            header.append(",").append("PuntoCOGOGeoZ ").append(resultPoint.asModel().getGeographicPoint().getAltitude());
            loggerId = logger.registerToLogger(logName);

            logger.addNewValue(logName, header.toString());
            // The record is written into a COGO subfolder under the current book's name.
            String subFolder = it.quatalia.tpad.Modules.Root.Module.getBook().getName() + "/COGO";
            logger.writeOnFile(logName, subFolder);
        }
        // Unregistering runs whenever a logger exists, even when nothing was logged in this call.
        if (logger != null) logger.unRegisterObjFromLogger(loggerId);
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {
        if (super.onTouch(event)) {
            // Only taps and finger-up events count, and only while no result exists, so at most
            // two picks are used.
            if ((event.getAction() == TEAction.TAP || event.getAction() == TEAction.UP) && this.resultPoint == null) {
                // The first touch point is converted from screen to real coordinates before hit
                // testing.
                double x = engine.screenToRealX(event.getPoint0().getX());
                double y = engine.screenToRealY(event.getPoint0().getY());

                AEntity[] entities = this.engine.grabEntities(new PointGmtModel().setX(x).setY(y));
                BLPointEntity point = null;

                // The first BLPointEntity among the grabbed entities is used; null entries and
                // other entity kinds are skipped.
                if (entities != null)
                    for (AEntity entity : entities) {
                        if (entity != null && entity instanceof BLPointEntity) {
                            point = (BLPointEntity) entity;
                            break;
                        }
                    }

                // A touch that hits no point is rejected and leaves the picks unchanged.
                if (point == null) {
                    return false;
                }

                if (this.firstPoint == null) {
                    this.firstPoint = point;
                    this.firstPoint.setIsHighlighted(true);
                    this.engine.invalidate();
                    this.engine.setCommandMessage(Application.String.CAVERAGEPOINT__MESSAGE_SELECT_SECOND_POINT);
                } else if (this.secondPoint == null) {
                    this.secondPoint = point;
                    this.secondPoint.setIsHighlighted(true);
                    this.engine.invalidate();

                    PointGmtModel a = firstPoint.asModel().getCartesianPoint();
                    PointGmtModel b = secondPoint.asModel().getCartesianPoint();

                    double aX = a.getX();
                    double aY = a.getY();
                    double aZ = a.getZ();

                    double bX = b.getX();
                    double bY = b.getY();
                    double bZ = b.getZ();

                    // Midpoint on each axis: a=(10,4,2) and b=(20,8,6) give (15,6,4).
                    double newX = (aX + bX) / 2;
                    double newY = (aY + bY) / 2;
                    double newZ = (aZ + bZ) / 2;

                    // salvo e mi segno un punto di knocking
                    this.resultPoint = this.engine.newEntity(BLPointEntity.class);
                    // If the engine cannot create the entity, the tool stops and the touch is
                    // rejected.
                    if (this.resultPoint == null) {
                        this.onStop();
                        return false;
                    }

                    PointTpgModel model = resultPoint.asModel();
                    model.setType(PointTpgModel.EType.KNOCKING);

                    model.getCartesianPoint().setX(newX).setY(newY).setZ(newZ);

                    this.engine.setCommandMessage(Application.String.CAVERAGEPOINT__MESSAGE_COMPLETE_IFORMATION);

                    // The dialog edits the new point's model; the listener below runs on every
                    // dismissal.
                    REditPointDialog showDialogStake = new REditPointDialog(model);
                    showDialogStake.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            PointTpgModel m = showDialogStake.getEditedPoint();

                            // No edited point came back, so the tool stops and onStop deletes the
                            // incomplete result.
                            if (m == null) {
                                CAveragePointCommandTool.this.onStop();
                                return;
                            }

                            // Edited values and media are applied before complete(), so the onStop
                            // call below sees a completed point, keeps it and may log it.
                            CAveragePointCommandTool.this.resultPoint.shallowLoadFromModel(BLPointModel.parseFrom(m));
                            resultPoint.asModel().addAttachmnets(showDialogStake.getMedias());
                            CAveragePointCommandTool.this.resultPoint.complete();

                            CAveragePointCommandTool.this.engine.invalidate();
                            // The result becomes this tool's entity and entity events are
                            // dispatched before stopping.
                            CAveragePointCommandTool.this.setEntity(resultPoint);
                            CAveragePointCommandTool.this.dispatchEntityEvents();

                            CAveragePointCommandTool.this.onStop();
                        }
                    });

                    showDialogStake.show();

                    return true;
                }

                // Reached after the first pick is stored; true marks the touch as handled.
                return true;
            }
        }

        return false;
    }
}
