/*
 * Creates a new knocking point at the midpoint of two existing points that the user picks by
 * tapping the CAD canvas. onStart checks the point limit and asks for the first point. onTouch
 * records the first and then the second tapped point, highlights both, builds the averaged entity
 * and opens an edit dialog on it. When the dialog closes, its listener either completes and
 * dispatches the entity or cancels, and both paths end in onStop. The three point fields are
 * shared state that decides which step a tap belongs to.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

public class CAveragePointCommandTool extends ACommandTool<BLPointEntity> {

    public final String loggerTag = "AvaragePointCOGO";

    /**
     * Set by the first and the second successful tap. Both stay highlighted until onStop clears
     * them.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    /**
     * Non-null once the midpoint entity exists, and from then on every tap is ignored. It counts
     * as finished only after complete() runs in the dialog listener, and that decides whether
     * onStop deletes it or logs it.
     */
    public BLPointEntity averagePoint;
    /**
     * Key returned by the logger registration in onStop and passed back when unregistering.
     */
    public String loggerKey;

    public CADEngine engine;

    public CAveragePointCommandTool(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }

    @Override
    public boolean onStart() {
        // Starting fails, and the tool is stopped, when the base class refuses or when the
        // maximum-points dialog has to be shown.
        if(super.onStart()) {
            if(!Application.showMaxPointsToKnockDialogIfReached()) {
                engine.setCommandMessage(Application.String.CAVERAGEPOINT__MESSAGE_SELECT_FIRST_POINT);
                return true;
            }
        }
        onStop();
        return false;
    }

    @Override
    public boolean onStop() {
        engine.setCommandMessage(null);
        // An average point that never reached complete(), as after a cancelled edit dialog, is
        // deleted so that no unfinished point stays in the drawing.
        if(averagePoint != null && !averagePoint.getIsCompleted()) {
            averagePoint.delete();
        }
        if(firstPoint != null) {
            firstPoint.setIsHighlighted(false);
        }
        if(secondPoint != null) {
            secondPoint.setIsHighlighted(false);
        }
        engine.invalidate();
        LogsPreferencesModel logSetting = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
        LoggerSingleton log = LoggerSingleton.getInstance();
        // Logging needs a completed average point and the COGO log preference turned on.
        if (log != null && averagePoint != null && averagePoint.getIsCompleted() && logSetting.isLoggerActiveCogo()){
            StringBuilder sb = new StringBuilder();
            sb.append("Tempo ").append(System.currentTimeMillis()).append(","
                    ).append("Nome ").append(averagePoint.asModel().getName()).append(","
                    ).append("PuntoCOGOX ").append( averagePoint.asModel().getCartesianPoint().getX()).append(","
                    ).append("PuntoCOGOY ").append( averagePoint.asModel().getCartesianPoint().getY()).append(","
                    ).append("PuntoCOGOZ ").append( averagePoint.asModel().getCartesianPoint().getZ()).append(","
                    ).append("PuntoCOGOGeoLat ").append( averagePoint.asModel().getGeographicPoint().getLatitude().toDDAngle()).append(","
                    ).append("PuntoCOGOGeoLon ").append( averagePoint.asModel().getGeographicPoint().getLongitude().toDDAngle()).append(","
                    ).append("PuntoCOGOGeoZ ").append( averagePoint.asModel().getGeographicPoint().getAltitude());
            // The line is written using the current book's name followed by /COGO as the
            // writeOnFile target.
            loggerKey = log.registerToLogger(loggerTag);
            log.addNewValue(loggerTag, sb.toString());
            log.writeOnFile(loggerTag, Module.getBook().getName() + "/COGO");
        }
        // Unregistration runs even when nothing was logged in this call.
        if (log != null) {
            log.unRegisterObjFromLogger(loggerKey);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEventModel) {
        if(super.onTouch(touchEventModel)) {

            // Only taps count, and only until the average point is created; other gestures and
            // later taps return false.
            if(touchEventModel.getAction() == TEAction.TAP && averagePoint == null) {

                double queriedPointX = engine.screenToRealX(touchEventModel.getPoint0().getX());
                double queriedPointY = engine.screenToRealY(touchEventModel.getPoint0().getY());
                // Grabs the entities at the tapped drawing position and keeps the first one that
                // is a point; other entity kinds are skipped.
                AEntity[] queriedEntities = engine.grabEntities(new PointGmtModel().setX(queriedPointX).setY(queriedPointY));
                BLPointEntity queriedPoint = null;
                if(queriedEntities != null) {
                    for(int i = 0; i < queriedEntities.length; i++) {
                        AEntity grabbedEntity = queriedEntities[i];
                        if(grabbedEntity != null && grabbedEntity instanceof BLPointEntity) {
                            queriedPoint = (BLPointEntity)grabbedEntity;
                            break;
                        }
                    }
                }
                // A tap that finds no point leaves the state unchanged.
                if(queriedPoint == null) {
                    return false;
                }

                // The first hit fills firstPoint and the second fills secondPoint. Tapping the
                // same point twice is accepted, and the average then equals that point.
                if(firstPoint == null) {
                    firstPoint = queriedPoint;
                    firstPoint.setIsHighlighted(true);
                    engine.invalidate();
                    engine.setCommandMessage(Application.String.CAVERAGEPOINT__MESSAGE_SELECT_SECOND_POINT);
                }
                else if(secondPoint == null) {
                    secondPoint = queriedPoint;
                    secondPoint.setIsHighlighted(true);
                    engine.invalidate();

                    PointGmtModel firstPointCoordinate = firstPoint.asModel().getCartesianPoint();
                    PointGmtModel secondPointCoordinate = secondPoint.asModel().getCartesianPoint();

                    double firstPointX = firstPointCoordinate.getX();
                    double firstPointY = firstPointCoordinate.getY();
                    double firstPointZ = firstPointCoordinate.getZ();
                    double secondPointX = secondPointCoordinate.getX();
                    double secondPointY = secondPointCoordinate.getY();
                    double secondPointZ = secondPointCoordinate.getZ();

                    // Plain arithmetic mean per axis, height included: the points (10, 20, 5) and
                    // (14, 26, 7) give (12, 23, 6).
                    double averagePointX = (firstPointX + secondPointX) / 2.0;
                    double averagePointY = (firstPointY + secondPointY) / 2.0;
                    double averagePointZ = (firstPointZ + secondPointZ) / 2.0;

                    // The entity is stored in averagePoint before the dialog opens, so onStop can
                    // delete it if the edit is cancelled. The final local lets the listener reach
                    // it.
                    final BLPointEntity fAverage = averagePoint = engine.newEntity(BLPointEntity.class);
                    // If the engine cannot create an entity, the command ends here without adding
                    // a point.
                    if(fAverage == null) {
                        onStop();
                        return false;
                    }

                    final BLPointModel pointModel = fAverage.asModel();
                    pointModel.setType(PointTpgModel.EType.KNOCKING);
                    pointModel.getCartesianPoint().setX(averagePointX).setY(averagePointY).setZ(averagePointZ);

                    engine.setCommandMessage(Application.String.CAVERAGEPOINT__MESSAGE_COMPLETE_IFORMATION);
                    // The dialog receives the model that already carries the averaged coordinates
                    // and the knocking type.
                    final REditPointDialog dialog = new REditPointDialog(pointModel);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            final PointTpgModel pointModel = dialog.getEditedPoint();
                            // A null edited point means the dialog was cancelled
                            if(pointModel == null) {
                                onStop();
                            }
                            else {
                                // The edited values replace the entity's data and the dialog's
                                // media are attached. complete() marks the point finished, so
                                // onStop keeps it and logs it instead of deleting it.
                                fAverage.shallowLoadFromModel(BLPointModel.parseFrom(pointModel));
                                fAverage.asModel().addAttachmnets(dialog.getMedias());
                                fAverage.complete();
                                engine.invalidate();

                                // The entity and its events are published before onStop ends the
                                // command.
                                setEntity(fAverage);
                                dispatchEntityEvents();
                                onStop();
                            }
                        }
                    });
                    dialog.show();
                }

                return true;
            }

        }
        return false;
    }
}
