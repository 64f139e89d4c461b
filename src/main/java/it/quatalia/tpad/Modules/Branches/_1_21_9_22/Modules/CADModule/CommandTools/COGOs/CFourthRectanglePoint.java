/*
 * Builds the fourth corner of a parallelogram from three tapped points. It uses D = A + C − B, so
 * the second point tapped is the corner opposite the new one. The new entity is created straight
 * away and then opened in an edit dialog. A confirmed edit completes the point and may log it,
 * while a cancel leaves it incomplete so onStop deletes it. onStop also passes the created point
 * to the base class's entity events before clearing it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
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

import unnamed.LogHeaderWriter;

public class CFourthRectanglePoint extends ACommandTool<BLPointEntity> {
    /**
     * Key used to register with the logger, add values and write the log file.
     */
    private final String cogoName = "FourthRectangularCOGO";
    /**
     * Set only while a log line is written; onStop passes it to the logger's unregister call.
     */
    private String loggerId = null;

    private BLPointEntity firstPoint, secondPoint, thirdPoint;
    /**
     * Static, so the value is shared by every instance of this tool; onStop clears it at the end of a run.
     */
    private static BLPointEntity createdPoint;
    private CADEngine engine;

    public CFourthRectanglePoint(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }

    @Override
    public boolean onStart() {
        // Unlike the divide tool, no database connection is checked here; only the point limit can
        // block the start.
        if (super.onStart()) {
            if (!Application.showMaxPointsToKnockDialogIfReached()) {
                engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_FIRST_POINT);
                return true;
            }
        }
        onStop();
        return false;
    }

    @Override
    public boolean onStop() {
        // An entity that was never completed belongs to a cancelled or failed run, so it is
        // removed.
        if (createdPoint != null && !createdPoint.getIsCompleted()) {
            createdPoint.delete();
        }
        if (firstPoint != null) {
            firstPoint.setIsHighlighted(false);
        }
        if (secondPoint != null) {
            secondPoint.setIsHighlighted(false);
        }
        if (thirdPoint != null) {
            thirdPoint.setIsHighlighted(false);
        }
        // The entity is handed on before the static field is cleared, so the entity events are
        // dispatched with this run's point, or with null if none was created.
        setEntity(createdPoint);
        dispatchEntityEvents();
        createdPoint = null;
        engine.invalidate();
        engine.setCommandMessage(null);
        LoggerSingleton lgr = LoggerSingleton.getInstance();
        if (lgr != null) {
            lgr.unRegisterObjFromLogger(loggerId);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {
        if (super.onTouch(event)) {
            if (event.getAction() == TEAction.TAP) {
                double realX = engine.screenToRealX(event.getPoint0().getX());
                double realY = engine.screenToRealY(event.getPoint0().getY());
                // Of all entities at the tap position, the first point entity in the returned
                // array is taken, and any other kinds are skipped.
                AEntity[] ents = engine.grabEntities(new Point2DGmtModel().setX(realX).setY(realY));
                BLPointEntity pt = null;
                if (ents != null) {
                    for (int i = 0; i < ents.length; i++) {
                        if (ents[i] != null && ents[i] instanceof BLPointEntity) {
                            pt = (BLPointEntity) ents[i];
                            break;
                        }
                    }
                }
                if (pt == null) {
                    return false;
                }
                if (firstPoint == null) {
                    engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_SECOND_POINT);
                    firstPoint = pt;
                    firstPoint.setIsHighlighted(true);
                    engine.invalidate();
                } else if (secondPoint == null) {
                    engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_THIRD_POINT);
                    secondPoint = pt;
                    secondPoint.setIsHighlighted(true);
                    engine.invalidate();
                } else if (thirdPoint == null) {
                    thirdPoint = pt;
                    thirdPoint.setIsHighlighted(true);
                    engine.invalidate();
                    BLPointModel npt = null;
                    //Calcolo le cordinate
                    if (firstPoint != null && secondPoint != null && thirdPoint != null) {
                        Point3DGmtModel pt1 = ((BLPointModel) firstPoint.asModel()).getCartesianPoint();
                        Point3DGmtModel pt2 = secondPoint.asModel().getCartesianPoint();
                        Point3DGmtModel pt3 = thirdPoint.asModel().getCartesianPoint();

                        double _x1 = pt1.getX();
                        double _y1 = pt1.getY();
                        double _x2 = pt2.getX();
                        double _y2 = pt2.getY();
                        double _x3 = pt3.getX();
                        double _y3 = pt3.getY();

                        // Fourth corner equals first plus third minus second. For A(0,0), B(10,0),
                        // C(10,5), it gives (0,5).
                        double _x = _x1 + _x3 - _x2;
                        double _y = _y1 + _y3 - _y2;

                        // The entity is created before the dialog so the dialog can edit its model
                        // directly. onStop deletes it if the edit is not confirmed.
                        createdPoint = engine.newEntity(BLPointEntity.class);
                        if (createdPoint != null) {
                            npt = createdPoint.asModel();
                            npt.setType(APointTpgModel.EType.KNOCKING);
                            npt.getCartesianPoint().setX(_x).setY(_y);
                        }
                    }
                    // npt stays null only when no entity could be created; the tool then ends.
                    if (npt == null) {
                        onStop();
                        return true;
                    }
                    engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_COMPLETE_IFORMATION);

                    final REditPointDialog editDialog = new REditPointDialog(npt);
                    editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            Point3DTpgModel pt = editDialog.getEditedPoint();
                            // A null edited point means the dialog was cancelled. onStop then
                            // deletes the still-incomplete entity.
                            if (pt == null) {
                                onStop();
                                return;
                            }
                            // The dialog's values are loaded into the existing entity instead of a
                            // new one. The symbol and mode are set after the load, so they always
                            // end as cross with text.
                            createdPoint.shallowLoadFromModel(BLPointModel.parseFrom(pt));
                            createdPoint.asModel().addAttachmnets(editDialog.getMedias());
                            createdPoint.asModel().setDrawSymbol(TPDrawSymbol.CROSS);
                            createdPoint.asModel().setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                            // Completing the point before onStop keeps it from being deleted
                            // there.
                            createdPoint.complete();

                            LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                            LoggerSingleton lgr = LoggerSingleton.getInstance();
                            if (lgr != null && logsPreferencesModel.isLoggerActiveCogo()) {
                                StringBuilder str = new StringBuilder();
                                str.append(LogHeaderWriter.writeHeader(new StringBuilder("Tempo "), ",", str, "Nome ")
                                        .append(createdPoint.asModel().getName())
                                        .append(",PuntoCOGOX ").append(createdPoint.asModel().getCartesianPoint().getX())
                                        .append(",PuntoCOGOY ").append(createdPoint.asModel().getCartesianPoint().getY())
                                        .append(",PuntoCOGOZ ").append(createdPoint.asModel().getCartesianPoint().getZ())
                                        .append(",PuntoCOGOGeoLat ").append(createdPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                        .append(",PuntoCOGOGeoLon ").append(createdPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                        .append(",PuntoCOGOGeoZ ").append(createdPoint.asModel().getGeographicPoint().getAltitude())
                                        .toString());
                                loggerId = lgr.registerToLogger(cogoName);
                                lgr.addNewValue(cogoName, str.toString());
                                // The log line for the point is written to a file under the
                                // current book's name plus "/COGO".
                                lgr.writeOnFile(cogoName,
                                        Module.getBook().getName()
                                                + "/COGO");
                                lgr.unRegisterObjFromLogger(loggerId);
                            }
                            // Runs for every confirmed edit, whether or not logging is enabled,
                            // and ends the command.
                            onStop();
                        }
                    });
                    editDialog.show();
                }
                return true;
            }
        }
        return false;
    }

    public enum Direction {
        UP, DOWN, LEFT, RIGHT
    }
}
