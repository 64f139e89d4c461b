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

import unnamed.LogHeaderWriter;

/**
 * Tool utilizzabile per calcolare e disegnare il rettangolo dati come punti di partenza tre punti.
 * <p/>
 * Nel disegnare un rettangolo a volte si sa già la dimensione dei die lati.
 * Un esempio è il progetto di un edificio.
 * Oltre allo spessore delle mura io conosco già le lunghezze dei 4 lati.
 * Il mio problema è trovare la corrispondenza tra i 4 angoli.
 * Avendo già tre punti posso trovare il quarto alla seguente maniera.
 * <p/>
 * A -- B<br/>
 * |     |<br/>
 * C -- D<br/>
 * In A inizio del disegno.<br/>
 * In B calcolo il punto e lo misuro in orizzontale con il punto C (due lati in orizzontale).<br/>
 * In C calcolo il punto e lo misuro in verticale con il punto B (due lati in verticale).<br/>
 * Se le misure sono state corrette allora il punto D sarà la conseguenza di quanto realizzato.<br/>
 * <p/>
 * Il punto D potrebbe anche essere già esistente.
 */
public class CFourthRectanglePoint extends ACommandTool<BLPointEntity> {

    // <editor-fold defaultstate="collapsed" desc="Enums">
    public enum Direction {
        UP, DOWN, LEFT, RIGHT;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Parameters">
    public CADEngine engine;
    /**
     * Static, so it is shared by all instances of this tool and keeps its value after onStop.
     */
    public static BLPointEntity newPoint;
    public final String loggerName = "FourthRectangularCOGO";
    public String loggerId = null;

    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    public BLPointEntity thirdPoint;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Class Management">
    public CFourthRectanglePoint(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Workflow">
    @Override
    public boolean onStart() {
        newPoint = null;

        // The tool only starts while the knocked-point limit is not reached; otherwise onStop
        // resets it.
        if (super.onStart() && !Application.showMaxPointsToKnockDialogIfReached()) {
            engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_FIRST_POINT);
            return true;
        } else {
            onStop();
            return false;
        }
    }

    @Override
    public boolean onStop() {
        // A point that was never completed, such as after a cancelled dialog, is deleted so no
        // stray entity remains.
        if (newPoint != null && !newPoint.getIsCompleted()) {
            newPoint.delete();
        }
        if (firstPoint != null)
            firstPoint.setIsHighlighted(false);
        if (secondPoint != null)
            secondPoint.setIsHighlighted(false);
        if (thirdPoint != null)
            thirdPoint.setIsHighlighted(false);
        // The new point is handed on as the tool's entity before entity events are dispatched.
        setEntity(newPoint);
        dispatchEntityEvents();
        engine.invalidate();
        engine.setCommandMessage(null);
        LoggerSingleton ls = LoggerSingleton.getInstance();
        if (ls != null) {
            ls.unRegisterObjFromLogger(loggerId);
        }

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchs) {
        if (super.onTouch(touchs) && touchs.getAction() == TEAction.TAP) {
            // Recupero le coordinate cliccate
            BLPointEntity selectedPoint = null;
            PointGmtModel pGM = new PointGmtModel()
                    .setX(engine.screenToRealX(touchs.getPoint0().getX()))
                    .setY(engine.screenToRealY(touchs.getPoint0().getY()));
            // Only the first point entity among the grabbed entities is used; other entity kinds
            // are skipped.
            AEntity[] selectedEntities = engine.grabEntities(pGM);
            if (selectedEntities != null) {
                for (int en_i = 0; en_i < selectedEntities.length; en_i++) {
                    if (selectedEntities[en_i] != null && selectedEntities[en_i] instanceof BLPointEntity) {
                        selectedPoint = (BLPointEntity) selectedEntities[en_i];
                        break;
                    }
                }
            }
            // A tap that hits no point is not consumed.
            if (selectedPoint == null)
                return false;
            if (firstPoint == null) {
                engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_SECOND_POINT);
                firstPoint = selectedPoint;
                firstPoint.setIsHighlighted(true);
                engine.invalidate();
            } else if (secondPoint == null) {
                engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_SELECT_THIRD_POINT);
                secondPoint = selectedPoint;
                secondPoint.setIsHighlighted(true);
                engine.invalidate();
            } else if (thirdPoint == null) {
                thirdPoint = selectedPoint;
                thirdPoint.setIsHighlighted(true);
                engine.invalidate();
                PointTpgModel newpm = null;
                if (firstPoint != null && secondPoint != null && thirdPoint != null) {
                    PointGmtModel aPM = ((BLPointModel) firstPoint.asModel()).getCartesianPoint();
                    PointGmtModel bPM = secondPoint.asModel().getCartesianPoint();
                    PointGmtModel cPM = thirdPoint.asModel().getCartesianPoint();
                    final double ax = aPM.getX();
                    final double ay = aPM.getY();
                    final double bx = bPM.getX();
                    final double by = bPM.getY();
                    final double cx = cPM.getX();
                    final double cy = cPM.getY();
                    // Calcolo il quantro (dx)
                    final double dx = ax + cx - bx;
                    final double dy = ay + cy - by;
                    // newEntity may return null; then newpm stays null and the tool stops.
                    newPoint = engine.newEntity(BLPointEntity.class);
                    if (newPoint != null) {
                        newpm = newPoint.asModel();
                        newpm.setType(PointTpgModel.EType.KNOCKING);
                        // Only X and Y are computed; Z is left as the new model has it.
                        newpm.getCartesianPoint().setX(dx).setY(dy);
                    }
                }
                if (newpm == null) {
                    onStop();
                    return true;
                }
                engine.setCommandMessage(Application.String.CFOURTHRECTANGLEPOINT__MESSAGE_COMPLETE_IFORMATION);
                // apro un dialog di edit di un punto e pongo i dati precedenti.
                final REditPointDialog dialog = new REditPointDialog(newpm);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        PointTpgModel newpm = dialog.getEditedPoint();
                        // A null edited point means the dialog was cancelled; onStop then deletes
                        // the uncompleted entity.
                        if (newpm == null) {
                            CFourthRectanglePoint.this.onStop();
                            return;
                        }
                        newPoint.shallowLoadFromModel(BLPointModel.parseFrom(newpm));
                        newPoint.asModel().addAttachmnets(dialog.getMedias());
                        // Marking the point complete keeps onStop from deleting it.
                        newPoint.complete();
                        LogsPreferencesModel logsPrefsModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                        LoggerSingleton ls = LoggerSingleton.getInstance();
                        if (ls != null && logsPrefsModel.isLoggerActiveCogo()) {
                            StringBuilder builderLog = new StringBuilder();
                            builderLog.append(LogHeaderWriter.writeHeader(new StringBuilder("Tempo "), ",", builderLog, "Nome ")
                                    .append(newPoint.asModel().getName())
                                    .append(",PuntoCOGOX ").append(newPoint.asModel().getCartesianPoint().getX())
                                    .append(",PuntoCOGOY ").append(newPoint.asModel().getCartesianPoint().getY())
                                    .append(",PuntoCOGOZ ").append(newPoint.asModel().getCartesianPoint().getZ())
                                    .append(",PuntoCOGOGeoLat ").append(newPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                    .append(",PuntoCOGOGeoLon ").append(newPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                    .append(",PuntoCOGOGeoZ ").append(newPoint.asModel().getGeographicPoint().getAltitude()).toString());
                            // The logger is registered and unregistered around this single write.
                            loggerId = ls.registerToLogger(loggerName);
                            ls.addNewValue(loggerName, builderLog.toString());
                            ls.writeOnFile(loggerName, Module.getBook().getName() + "/COGO");
                            ls.unRegisterObjFromLogger(loggerId);
                        }
                        CFourthRectanglePoint.this.onStop();

                    }
                });
                dialog.show();
            }
            return true;
        }
        return false;
    }
    // </editor-fold>

}
