/*
 * Places a new point at the foot of the perpendicular dropped from a third picked point onto the
 * line through two other picked points. Each tap goes through onTouch, which takes the first point
 * entity under the finger and fills firstPoint, secondPoint and thirdPoint in that order,
 * highlighting each one. The third tap solves the two line equations, creates resultPoint and
 * opens an edit dialog on it. Dismissing that dialog with an edited point completes and dispatches
 * the entity, may write a COGO log record, and then calls onStop. onStop is also the cleanup used
 * when the tool cannot start or a calculation step fails: it removes an unfinished resultPoint,
 * clears highlights and the message, and unregisters from the logger.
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

import unnamed.LogHeaderWriter;

public class CPointForProjection extends ACommandTool<BLPointEntity> {


    /**
     * Picked points in tap order: firstPoint and secondPoint define the line, and thirdPoint is
     * the point projected onto it. Each stays null until its tap, and only its highlight flag is
     * changed here.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    public BLPointEntity thirdPoint;
    /**
     * Temporary entity that holds the second point of the perpendicular through thirdPoint; it is
     * deleted as soon as its coordinates have been read.
     */
    public BLPointEntity auxPoint;
    /**
     * The computed point. Once it is non-null, onTouch no longer handles taps, and onStop deletes
     * it unless it has been completed.
     */
    public BLPointEntity resultPoint;

    //Logger
    public final String loggerName = "PointForProjectorCOGO";
    /**
     * Set only when a log record is written, so it can still be null when onStop passes it to
     * unRegisterObjFromLogger.
     */
    public String loggerId =null;

    //Engine
    public CADEngine engine;


    //Defalt Constructor
    public CPointForProjection(CADEngine ap_engine){

        super(ap_engine);
        //Engine
        engine = ap_engine;
    }

    @Override
    public boolean onStart() {

        // The tool runs only if the base start succeeds and the max-points dialog was not shown;
        // otherwise onStop tears it down and false reports the failure.
        if (super.onStart() && !Application.showMaxPointsToKnockDialogIfReached()) {

            //Inserisce il messaggio
            engine.setCommandMessage(Application.String.CPOINTFORPROJECTION__MESSAGE_SELECT_FIRST_POINT);
            return true;

        }

        onStop();
        return false;
    }

    /**
     * Shared ending for cancel, failure and success. A resultPoint that was never completed is
     * deleted, while a completed one is kept. Highlights are cleared only on the points that were
     * actually picked, and the base onStop result is returned.
     */
    @Override
    public boolean onStop() {

        //Se il punto non è completo, lo cancella
        if (resultPoint != null && !resultPoint.getIsCompleted()) {

            resultPoint.delete();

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
        //Invalida il motore
        engine.invalidate();
        //Elimina il messaggio
        engine.setCommandMessage(null);

        //Deregistra l'oggetto dal logger
        LoggerSingleton LS = LoggerSingleton.getInstance();
        // The logger instance may be null. loggerId may also be null here if no record was written
        // during this run.
        if (LS!=null)
        {
            LS.unRegisterObjFromLogger (loggerId);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel ap_touchEvent) {

        if (super.onTouch(ap_touchEvent)) {

            // Only taps are handled; every other action falls through to return false.
            if (ap_touchEvent.getAction() == TEAction.TAP) {

                    // While the edit dialog is open, or after the result exists, taps are not
                    // consumed.
                    if (resultPoint == null) {

                        //Acquisisce i punti reali
                        double real_x = engine.screenToRealX(ap_touchEvent.getPoint0().getX());
                        double real_y = engine.screenToRealY(ap_touchEvent.getPoint0().getY());

                        //Acquisisce le entita' in quella posizione
                        AEntity[] grabbedEntities = engine.grabEntities(new PointGmtModel()
                                .setX(real_x)
                                .setY(real_y));

                        //Cerca il primo punto
                        BLPointEntity grabbed = null;
                        // Takes the first BLPointEntity in array order; null slots and other
                        // entity types are skipped.
                        if (grabbedEntities != null) {
                            for (int a = 0; a < grabbedEntities.length; a++) {

                                AEntity grabbedEntity = grabbedEntities[a];
                                if (grabbedEntity != null && grabbedEntity instanceof BLPointEntity) {

                                    grabbed = ((BLPointEntity) grabbedEntity);
                                    break;

                                }
                            }
                        }

                        // A tap on an empty spot or on a non-point returns false without changing
                        // any state, so the user can simply tap again.
                        if (grabbed == null) {
                            return false;
                        }

                        // The three slots are filled strictly in order, one per successful tap.
                        if (firstPoint == null) {

                            //Seleziona il primo punto

                            firstPoint = grabbed;
                            firstPoint.setIsHighlighted(true);
                            engine.invalidate();
                            engine.setCommandMessage(Application.String.CPOINTFORPROJECTION__MESSAGE_SELECT_SECOND_POINT);

                        } else if (secondPoint == null) {

                            //Seleziona il secondo punto
                            secondPoint = grabbed;
                            secondPoint.setIsHighlighted(true);
                            engine.invalidate();
                            engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_SELECT_THIRD_POINT);

                        } else if (thirdPoint == null) {

                            //Seleziona il terzo punto
                            thirdPoint = grabbed;
                            thirdPoint.setIsHighlighted(true);
                            engine.invalidate();


                            //trovare l'intersezione tra perpendicolare della retta passante per P1 e P2 e punto P3


                            //Acquisisce i punti di riferimento
                            PointGmtModel pointA = firstPoint.asModel().getCartesianPoint();
                            PointGmtModel pointB = secondPoint.asModel().getCartesianPoint();
                            PointGmtModel pointC = thirdPoint.asModel().getCartesianPoint();

                            double xA = pointA.getX();
                            double yA = pointA.getY();

                            double xB = pointB.getX();
                            double yB = pointB.getY();

                            double xC = pointC.getX();
                            double yC = pointC.getY();

                            //Coeff angolari
                            double m1 = (yB - yA) / (xB - xA);
                            // m2 is the negative reciprocal of m1, the slope perpendicular to AB.
                            // An m1 of exactly 0 makes m2 infinite in floating point.
                            double m2 = -1.0 / m1;

                            double xt = 1;
                            // The auxiliary point sits at x = 1 on the line of slope m2 through C,
                            // or directly above C when that line is vertical, so C and that point
                            // define the second line.
                            double yt = yC + (m2 * (xt - xC));
                            // When m1 is 0, the yt computed above is not usable because m2 is
                            // infinite, so it is replaced before it is used.
                            if (m1 == 0.0) {
                                xt = xC;
                                yt = yC + 1;
                            }

                            //Crea il punto ausiliario sulla seconda retta
                            PointTpgModel.EType type = PointTpgModel.EType.KNOCKING;
                            // If the entity cannot be created, the command stops and the tap
                            // reports false.
                            auxPoint = engine.newEntity(BLPointEntity.class);
                            if (auxPoint == null) {
                                this.onStop();
                                return false;
                            }
                            auxPoint.asModel().setType(type);
                            auxPoint.asModel().getCartesianPoint().setX(xt);
                            auxPoint.asModel().getCartesianPoint().setY(yt);

                            //Calcolo dell'intersezione delle due rette
                            double xD = auxPoint.asModel().getCartesianPoint().getX();
                            double yD = auxPoint.asModel().getCartesianPoint().getY();
                            // From here on only xD and yD are used; the entity itself is no longer
                            // needed.
                            auxPoint.delete();

                            //Calcola le costanti
                            double a = yD - yC;
                            double u = xC - xD;
                            double c = yC * u + xC * a;
                            double b = yB - yA;
                            double n = xA - xB;
                            double e = yA * n + b * xA;

                            //Controlla il parallelismo tra le due rette
                            double det = b * u - a * n;
                            if(det == 0.0) {
                                this.onStop();
                                return false;
                            }

                            //Se le rette non sono parallele, acquisisce la posizione del punto
                            resultPoint = engine.newEntity(BLPointEntity.class);
                            if (resultPoint == null) {
                                this.onStop();
                                return false;
                            }
                            // Cramer's rule. In the example, x = (1*0 - (-2)*2)/4 = 1 and y = (2*2
                            // - 1*0)/4 = 1.
                            resultPoint.asModel().getCartesianPoint().setX((u * e - n * c) / det);
                            resultPoint.asModel().getCartesianPoint().setY((b * c - a * e) / det);
                            // The result uses the same KNOCKING type given to the auxiliary point.
                            resultPoint.asModel().setType(type);

                            //Attende la chiusura della finestra per la modifica del punto.
                            engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_COMPLETE_IFORMATION);
                            //Apre la finestra di modifica del punto
                            final REditPointDialog editDialog = new REditPointDialog(resultPoint.asModel());
                            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    PointTpgModel editedPoint = editDialog.getEditedPoint();
                                    // With no edited point, onStop runs and deletes the incomplete
                                    // resultPoint.
                                    if (editedPoint == null) {
                                        onStop();
                                        return;
                                    }

                                    //Copia il punto modificato all'interno dell'entita e finalizza così la modifica
                                    resultPoint.shallowLoadFromModel(BLPointModel.parseFrom(editedPoint));

                                    //Aggiunge i media al nuovo punto creato
                                    resultPoint.asModel().addAttachmnets(editDialog.getMedias());

                                    //Completa l'entita'
                                    resultPoint.complete();
                                    //Invalida il motore
                                    engine.invalidate();
                                    //Emette l'evento
                                    setEntity(resultPoint);
                                    dispatchEntityEvents();

                                    //Registra l'oggetto COGO
                                    LoggerSingleton LS = LoggerSingleton.getInstance();
                                    LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();

                                    // A record is written only when a logger exists and COGO
                                    // logging is enabled in the developer preferences.
                                    if ((LS != null) && logsPreferencesModel.isLoggerActiveCogo())

                                    {

                                        //Scrive i dati sul logger
                                        StringBuilder writer = new StringBuilder();
                                        writer.append (LogHeaderWriter.appendHeader (new StringBuilder ("Tempo "), ",", writer, "Nome ")
                                                .append (resultPoint.asModel().getName())
                                                .append (",PuntoCOGOX ").append (resultPoint.asModel().getCartesianPoint().getX())
                                                .append (",PuntoCOGOY ").append (resultPoint.asModel().getCartesianPoint().getY())
                                                .append (",PuntoCOGOZ ").append (resultPoint.asModel().getCartesianPoint().getZ())
                                                .append (",PuntoCOGOGeoLat ").append (resultPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                .append (",PuntoCOGOGeoLon ").append (resultPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                .append (",PuntoCOGOGeoZ ").append (resultPoint.asModel().getGeographicPoint().getAltitude())
                                                .toString ());

                                        // Registration stores loggerId, the record is added, and
                                        // it is written under the book name followed by "/COGO".
                                        // The onStop call below unregisters it.
                                        loggerId = LS.registerToLogger(loggerName);
                                        LS.addNewValue (loggerName, writer.toString ());
                                        LS.writeOnFile (loggerName, Module.getBook().getName() + "/" + "COGO");
                                    }
                                    // Ends the command after a successful completion.
                                    onStop();
                                }
                            });
                            editDialog.show();

                        }

                        // Any tap that grabbed a point is consumed, whichever slot it filled.
                        return true;
                    }

            }

        }

        return false;

    }
}
