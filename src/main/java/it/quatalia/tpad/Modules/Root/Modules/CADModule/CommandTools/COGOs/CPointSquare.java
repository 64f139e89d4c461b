/*
 * Creates a new point offset from the line through two tapped points. Taps pick a first and a
 * second BLPointEntity, and a CPointSquareDialog then asks for a distance along that line and a
 * distance normal to it. Its dismiss listener computes the new coordinates, stores a KNOCKING
 * point and opens a REditPointDialog, which either deletes the point or reloads it and, when COGO
 * logging is on, writes one log line. onTouch, the nested listeners and onStop share the picked
 * points, the result point and the distances through fields. Each path in this class that ends the
 * tool calls onStop, which clears highlights and the command message.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CPointSquareDialog;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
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

/**
 * Strumento COGO che crea un punto in squadra rispetto a due punti selezionati.
 */

public class CPointSquare extends ACommandTool<BLPointEntity> {

    /**
     * Used as the logger key for registering, adding the value and writing the file in the logging
     * branch of the edit dialog listener.
     */
    private final String loggerKey = "PointSquareCOGO";

    /* VARIABILI */
    private String loggerId = null;

    /**
     * Set by the second tap on a point other than firstPoint; its presence is what makes later
     * taps change nothing.
     */
    private BLPointEntity secondPoint;

    /**
     * Set by the first tap on a point and highlighted until onStop clears the highlight.
     */
    private BLPointEntity firstPoint;
    /**
     * Created in the distance dialog listener; it stays null if either point is missing or the
     * engine returns no entity.
     */
    private BLPointEntity resultPoint;

    /**
     * Kept in a field so that its dismiss listener can read the entered distances.
     */
    private CPointSquareDialog dialog;

    /**
     * Working copies of the along-line distance, reassigned from the dialog before the direction
     * signs are applied, so earlier signs never carry over.
     */
    private double distanceX = 0;
    private double distanceY = 0;
    /**
     * Working copies of the distance normal to the line, handled the same way as distanceX and
     * distanceY.
     */
    private double distanceSquareX = -0.0;
    private double distanceSquareY = -0.0;

    /**
     * Used for screen-to-world conversion, hit testing, entity creation, redraws and the command
     * message.
     */
    private CADEngine engine;

    /* COSTRUTTORE COSTRUTTORE */

    public CPointSquare(CADEngine engine) { super(engine); this.engine = engine; }

    /* INIZIALIZAZIONE */

    /**
     * Inizializza lo strumento.
     * @return Restituisce TRUE se l'inizializzazione è andata a buon fine.
     */
    @Override public boolean onStart() {
        // The tool starts only when the base start succeeds and the point-limit dialog is not
        // shown. Both failure cases run onStop before returning false.
        if(super.onStart()) {
            if(Application.showMaxPointsToKnockDialogIfReached())
                { onStop(); return false; }
            // Prompts for the first point; the second-point prompt is set once the first tap
            // lands.
            engine.setCommandMessage(Application.String.CPOINTSQUARE__MESSAGE_SELECT_FIRST_POINT);
            return true;
        } else
            { onStop(); return false; }
    }

    /**
     * Chiude lo strumento.
     * @return Restituisce il risultato dell'interruzione.
     */
    @Override public boolean onStop() {
        // Only an uncompleted result point is removed here; once complete() has run, the point
        // survives onStop.
        if(resultPoint != null && !resultPoint.getIsCompleted())
            { resultPoint.delete(); }
        if(firstPoint != null)
            { firstPoint.setIsHighlighted(false);  }
        if(secondPoint != null)
            { secondPoint.setIsHighlighted(false); }
        // The redraw makes the removed highlights visible, and the command prompt is cleared.
        engine.invalidate();
        engine.setCommandMessage(null);
        LoggerSingleton logger = LoggerSingleton.getInstance();
        // The logger instance may be null; loggerId is still null unless the logging branch has
        // run.
        if (logger != null){
            logger.unRegisterObjFromLogger(loggerId);
        }
        return super.onStop();
    }

    /* EVENTI */

    @Override public boolean onTouch(TouchEventModel touchEvent) {
        // The base class gets the touch first, and only TAP and UP actions are handled here.
        if(super.onTouch(touchEvent)) {
            if (touchEvent.getAction() == TEAction.TAP || touchEvent.getAction() == TEAction.UP) {

                /* Prendo il punto selezionato dall'utente */
                PointGmtModel  worldPoint = new PointGmtModel()
                        .setX(engine.screenToRealX(touchEvent.getPoint0().getX()))
                        .setY(engine.screenToRealY(touchEvent.getPoint0().getY()));
                // The tap is converted to world coordinates before hit testing. grabEntities may
                // return null, and the loop keeps the first BLPointEntity in the array while
                // skipping null slots and other entity types.
                AEntity[] selectedEntities = engine.grabEntities(worldPoint);
                BLPointEntity selectedEntity = null;
                if(selectedEntities != null) {
                    for (int index=0; index < selectedEntities.length; index++) {
                        AEntity entity = selectedEntities[index];
                        if(entity != null && entity instanceof BLPointEntity)
                            { selectedEntity = (BLPointEntity)entity; break; }
                    }
                }

                /* Verifico la selezione dell'utente */
                if(selectedEntity == null) return false;
                else {
                    // The first tap fills firstPoint, and a tap on another point fills secondPoint
                    // and opens the dialog. Once both are set, further taps change nothing but
                    // still return true.
                    if (firstPoint == null) {
                        firstPoint = selectedEntity;
                        firstPoint.setIsHighlighted(true);
                        engine.invalidate();
                        engine.setCommandMessage(Application.String.CPOINTSQUARE__MESSAGE_SELECT_SECOND_POINT);
                    } else if (secondPoint == null && selectedEntity != firstPoint) {
                        secondPoint = selectedEntity;
                        secondPoint.setIsHighlighted(true);
                        engine.invalidate();
                        // The dialog is built only once both points are set, and all computation
                        // happens in its dismiss listener.
                        dialog = new CPointSquareDialog();
                        /* Gestisce la chiusura della finestra di dialogo */
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override public void onDismiss(DialogInterface dialogInterface) {

                                /* Verifico e salvo i dati del dialog*/
                                Double distanceTres=dialog.getDistance();
                                Double distanceTresSquare=dialog.getDistanceSquare();

                                // If either value is null, the tool ends without creating a point.
                                if(distanceTres==null || distanceTresSquare==null){
                                    onStop();
                                    return;
                                }else {

                                    /*Assegno ai distanziatori la distanza lungo l'allineamento*/
                                    distanceX=distanceTres;
                                    distanceY=distanceTres;
                                    /*Assegno ai distanziatori la distanza normale all'allineamento*/
                                    distanceSquareX=distanceTresSquare;
                                    distanceSquareY=distanceTresSquare;

                                    // Guards against the points having been cleared before the
                                    // dialog was dismissed; if they were, resultPoint stays null
                                    // and the check below stops the tool.
                                    if (firstPoint!=null && secondPoint!=null) {
                                        PointGmtModel firstCartesianPoint = firstPoint.asModel().getCartesianPoint();
                                        PointGmtModel secondCartesianPoint = secondPoint.asModel().getCartesianPoint();

                                        /* Coordinate, pendenza della retta e azimut della retta e della sua normale */
                                        double x1 = firstCartesianPoint.getX();
                                        double y1 = firstCartesianPoint.getY();
                                        double x2 = secondCartesianPoint.getX();
                                        double y2 = secondCartesianPoint.getY();
                                        // aLinear is the slope, and both angles are made absolute,
                                        // so they lie in [0, π/2]. Direction comes only from the
                                        // signs set below. Example: from (0,0) to (3,4), aLinear
                                        // is 4/3, azimut is about 0.927 rad and perAzimut is
                                        // |atan(-0.75)|, about 0.644 rad. If x1 == x2, aLinear is
                                        // infinite, which gives azimut π/2 and perAzimut 0. If y1
                                        // == y2, -1/aLinear is infinite, which gives azimut 0 and
                                        // perAzimut π/2.
                                        double aLinear = (y2 - y1) / (x2 - x1);
                                        double azimut = Math.atan(aLinear);
                                        azimut = Math.abs(azimut);
                                        double perAzimut = Math.atan(-1 / aLinear);
                                        perAzimut = Math.abs(perAzimut);

                                        /* Orienta la distanza lungo la retta verso il secondo punto */
                                        if ((x1 - x2) < 0) {
                                            if ((y1 - y2) < 0) {
                                                distanceX *= 1;
                                                distanceY *= 1;
                                            } else {
                                                distanceX *= 1;
                                                distanceY *= -1;
                                            }
                                        } else {
                                            if ((y1 - y2) < 0) {
                                                distanceX *= -1;
                                                distanceY *= 1;
                                            } else {
                                                distanceX *= -1;
                                                distanceY *= -1;
                                            }
                                        }

                                        // The along-line offset is projected from the first point
                                        // with the unsigned azimut, giving the intermediate point
                                        // (x0, y0).
                                        double x0=ArcMathX.project(azimut,distanceX,x1);
                                        double y0=ArcMathY.project(azimut,distanceY,y1);

                                        /* Orienta la distanza normale alla retta */
                                        if ((x1 - x2) < 0) {
                                            if ((y1 - y2) < 0) {
                                                distanceSquareX *= 1;
                                                distanceSquareY *= -1;
                                            } else {
                                                distanceSquareX *= -1;
                                                distanceSquareY *= -1;
                                            }

                                        } else {
                                            if ((y1 - y2) < 0) {
                                                distanceSquareX *= 1;
                                                distanceSquareY *= 1;
                                            } else {
                                                distanceSquareX *= -1;
                                                distanceSquareY *= 1;
                                            }
                                        }
                                        // The normal offset starts from the intermediate point
                                        // rather than the first point, so the two offsets add up.
                                        x0=ArcMathX.project(perAzimut,distanceSquareX,x0);
                                        y0=ArcMathY.project(perAzimut,distanceSquareY,y0);

                                        /* Crea il punto risultante */

                                        resultPoint = engine.newEntity(BLPointEntity.class);
                                        if(resultPoint != null) {
                                            PointTpgModel resultPointTpg = (PointTpgModel) resultPoint.asModel();
                                            // Only X and Y are set on the cartesian point; the
                                            // other coordinates keep whatever newEntity gave them.
                                            resultPointTpg.setType(PointTpgModel.EType.KNOCKING);
                                            resultPointTpg.getCartesianPoint().setX(x0);
                                            resultPointTpg.getCartesianPoint().setY(y0);
                                            // After complete(), onStop no longer deletes this
                                            // point. setEntity and dispatchEntityEvents then
                                            // publish it through the base class.
                                            resultPoint.complete();
                                            engine.invalidate();
                                            setEntity(resultPoint);
                                            dispatchEntityEvents();
                                        }
                                    }
                                }



                                // This is reached when either point was missing or entity creation
                                // failed, as well as after a normal computation.
                                if (resultPoint == null) {
                                    onStop();
                                    return;
                                }
                                // The edit dialog is prefilled from the result point's model, so
                                // the user can adjust the computed values.
                                final REditPointDialog editDialog = new REditPointDialog(resultPoint.asModel());
                                editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override public void onDismiss(DialogInterface editDialogInterface) {
                                        PointTpgModel editedPoint = editDialog.getEditedPoint();
                                        // Cancelling the edit ends the tool. The result point was
                                        // completed and stored before the dialog opened, so it is
                                        // deleted here: onStop deletes only uncompleted points.
                                        if(editedPoint == null) {
                                            // The stored record is removed by its ID through the
                                            // book's point DB controller, and the entity itself is
                                            // then deleted as well.
                                            BLPointDBHelper.delete(Module.getBook().getSQLDBController(BLPointDBController.class), resultPoint.asModel().getID());
                                            resultPoint.delete();
                                            onStop();
                                        } else {
                                            // The edited values and the medias are loaded into the
                                            // same entity, which is then completed and dispatched
                                            // again with the ID it was stored under, so it is
                                            // updated rather than stored twice.
                                            resultPoint.shallowLoadFromModel(BLPointModel.parseFrom(editedPoint).setID(resultPoint.asModel().getID()));
                                            resultPoint.asModel().addAttachmnets(editDialog.getMedias());
                                            resultPoint.complete();
                                            engine.invalidate();
                                            setEntity(resultPoint);
                                            dispatchEntityEvents();
                                            // Logging runs only when a logger instance exists and
                                            // COGO logging is on in the developer preferences.
                                            LogsPreferencesModel developerPreferences= Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                            LoggerSingleton preferenceLogger=LoggerSingleton.getInstance();
                                            if (preferenceLogger!= null && developerPreferences.isLoggerActiveCogo()) {
                                                StringBuilder values = new StringBuilder();
                                                // The line is a comma-separated list of labelled
                                                // values: name, cartesian X, Y and Z, then
                                                // geographic latitude, longitude and altitude, after
                                                // a "Tempo " header passed to LogHeaderWriter.
                                                values.append(LogHeaderWriter.appendAndContinue(new StringBuilder("Tempo "), ",", values, "Nome ")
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
                                                        .append(resultPoint.asModel().getGeographicPoint().getAltitude())
                                                        .toString());
                                                // Register, add, write and unregister run in that
                                                // order, so the id is held only for this one write.
                                                // The file path is built from the book's name plus
                                                // "/COGO".
                                                loggerId = preferenceLogger.registerToLogger(loggerKey);
                                                preferenceLogger.addNewValue(loggerKey, values.toString());
                                                preferenceLogger.writeOnFile(loggerKey, Module.getBook().getName() + "/COGO");
                                                preferenceLogger.unRegisterObjFromLogger(loggerId);
                                            }
                                            // Ends the tool after a successful edit. The point is
                                            // complete, so onStop keeps it.
                                            onStop();
                                        }
                                    }
                                });
                                // The edit dialog opens only after a result point exists, so its
                                // dismiss listener can use resultPoint without a null check.
                                editDialog.show();
                            }
                        });
                        dialog.show();
                        // The prompt is set after the dialog is shown and asks for the dialog's
                        // information; onStop clears it later.
                        engine.setCommandMessage(Application.String.CPOINTSQUARE__MESSAGE_COMPLETE_IFORMATION);
                    }
                }
                return true;
            }
        }
        // Touches rejected by the base class, and actions other than TAP or UP, are not consumed.
        return false;
    }
}
