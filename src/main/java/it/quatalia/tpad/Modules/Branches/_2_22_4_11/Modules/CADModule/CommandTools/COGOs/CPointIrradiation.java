/*
 * Places a new point by irradiation from a first picked point, using an angle and a distance. The
 * angle is taken relative to the direction from the first point toward a second picked point.
 * onTouch fills firstPoint and secondPoint from taps and then opens CPointIrradiationDialog. That
 * dialog's dismiss listener reads the angle and distance, computes the coordinates, creates
 * thirdPoint as the new entity and opens an edit dialog on it. Dismissing the edit dialog with an
 * edited point completes and dispatches the entity, may log it, and calls onStop. Every failure
 * after the angle dialog also calls onStop, which deletes an uncompleted thirdPoint and clears
 * highlights and the message.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs.CPointIrradiationDialog;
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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;

import unnamed.ArcMathX;
import unnamed.ArcMathY;
import unnamed.LogHeaderWriter;

public class CPointIrradiation extends ACommandTool<BLPointEntity> {

    /**
     * firstPoint is the origin and secondPoint sets the reference direction. thirdPoint is never
     * picked; it is the created point, and once it is non-null onTouch stops handling taps.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    public BLPointEntity thirdPoint;

    //Dialog
    public CPointIrradiationDialog dialog;
    //Logger
    public final String loggerName = "PointIrradiationCOGO";
    /**
     * Set only when a log record is written; otherwise still null when onStop unregisters it.
     */
    public String loggerId =null;

    /**
     * Boxed values overwritten when the angle dialog closes. A null in either one ends the command
     * without creating a point.
     */
    public Double angle = 0.0;
    public Double distance = 0.0;

    //Engine
    public CADEngine engine;


    //Defalt Constructor
    public CPointIrradiation(CADEngine ap_engine){

        super(ap_engine);
        //Engine
        engine = ap_engine;
    }

    @Override
    public boolean onStart() {

        // The tool runs only if the base start succeeds and the max-points dialog was not shown;
        // otherwise it is torn down at once.
        if (super.onStart() && !Application.showMaxPointsToKnockDialogIfReached()) {

            //Inserisce il messaggio
            engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_SELECT_FIRST_POINT);
            return true;

        }

        onStop();
        return false;
    }

    /**
     * Cleanup for cancel, failure and success. thirdPoint is deleted only if it was never
     * completed, so a finished point survives the final call. Only the two picked points carry
     * highlights to clear.
     */
    @Override
    public boolean onStop() {

        //Se il punto non è completo, lo cancella
        if (thirdPoint != null && !thirdPoint.getIsCompleted()) {

            thirdPoint.delete();

        }

        if (firstPoint != null) {

            firstPoint.setIsHighlighted(false);

        }

        if (secondPoint != null) {

            secondPoint.setIsHighlighted(false);

        }


        //Invalida il motore
        engine.invalidate();
        //Elimina il messaggio
        engine.setCommandMessage(null);

        //Deregistra l'oggetto dal logger
        LoggerSingleton LS = LoggerSingleton.getInstance();
        // The logger instance may be null, and loggerId may be null when nothing was logged.
        if (LS!=null)
        {
            LS.unRegisterObjFromLogger (loggerId);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel ap_touchEvent) {

        if (super.onTouch(ap_touchEvent)) {

            if (ap_touchEvent.getAction() == TEAction.TAP) {

                    // Taps are still handled while the angle dialog is open. With both points
                    // already set they match no branch below, yet they return true, so they are
                    // consumed without effect.
                    if (thirdPoint == null) {

                        //Acquisisce i punti reali
                        double real_x = engine.screenToRealX(ap_touchEvent.getPoint0().getX());
                        double real_y = engine.screenToRealY(ap_touchEvent.getPoint0().getY());

                        //Acquisisce le entita' in quella posizione
                        AEntity[] grabbedEntities = engine.grabEntities(new PointGmtModel()
                                .setX(real_x)
                                .setY(real_y));

                        //Cerca il primo punto
                        BLPointEntity grabbed = null;
                        // Takes the first BLPointEntity in array order; nulls and other entity
                        // types are skipped.
                        if (grabbedEntities != null) {
                            for (int a = 0; a < grabbedEntities.length; a++) {

                                AEntity grabbedEntity = grabbedEntities[a];
                                if (grabbedEntity != null && grabbedEntity instanceof BLPointEntity) {

                                    grabbed = ((BLPointEntity) grabbedEntity);
                                    break;

                                }
                            }
                        }

                        // Missing a point leaves all state unchanged and reports false, so the
                        // user can tap again.
                        if (grabbed == null) {
                            return false;
                        }

                        // The second branch also requires the grabbed point to differ from
                        // firstPoint. Tapping the first point again matches no branch, but the tap
                        // is still consumed.
                        if (firstPoint == null) {

                            //Seleziona il primo punto

                            firstPoint = grabbed;
                            firstPoint.setIsHighlighted(true);
                            engine.invalidate();
                            engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_SELECT_SECOND_POINT);

                        } else if (secondPoint == null && grabbed != firstPoint) {

                            //Seleziona il secondo punto

                            secondPoint = grabbed;
                            secondPoint.setIsHighlighted(true);
                            engine.invalidate();

                            //Apre la finestra per l'inserimento di angolo e distanza

                            dialog = new CPointIrradiationDialog();
                            // The listener's parameter named dialog hides the field of the same
                            // name, hence the explicit CPointIrradiation.this.dialog.
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    angle = CPointIrradiation.this.dialog.getAngolo();
                                    distance = CPointIrradiation.this.dialog.getDistanza();
                                    double rotation;
                                    double point_x;
                                    double point_y;

                                    // If either value is null, the else branch runs onStop and no
                                    // entity is created.
                                    if (angle != null && distance != null) {

                                        //Acquisisce gli obiettivi
                                        PointGmtModel pointA = firstPoint.asModel().getCartesianPoint();
                                        PointGmtModel pointB = secondPoint.asModel().getCartesianPoint();

                                        double xA = pointA.getX();
                                        double yA = pointA.getY();

                                        double xB = pointB.getX();
                                        double yB = pointB.getY();

                                        //Calcola l'angolo di riferimento
                                        double referenceAngle = GeodesicUtils.calcAngle(
                                                xB - xA,
                                                yB - yA).getDecimalDegrees();

                                        //Acquisisce l'angolo di rotazione
                                        rotation = (double) Math.toRadians(referenceAngle - angle);

                                        //Calcola l'avanzamento
                                        point_x = ArcMathX.computeX(rotation, distance, xA);
                                        point_y = ArcMathY.computeY(rotation, distance, yA);

                                        //Crea il punto
                                        thirdPoint = engine.newEntity(BLPointEntity.class);

                                        if (thirdPoint != null) {

                                            BLPointModel temp_thirdPointModel = thirdPoint.asModel();
                                            temp_thirdPointModel
                                                    .setType(PointTpgModel.EType.KNOCKING);
                                            temp_thirdPointModel.getCartesianPoint()
                                                    .setX(point_x).setY(point_y);
                                            //Avvia il dialogo
                                            final REditPointDialog editDialog = new REditPointDialog(temp_thirdPointModel);
                                            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                @Override
                                                public void onDismiss(DialogInterface dialog) {

                                                    //Acquisisce il modello modificato
                                                    PointTpgModel editedPoint = editDialog.getEditedPoint();
                                                    // With no edited point, onStop runs and deletes the
                                                    // still-incomplete thirdPoint.
                                                    if (editedPoint == null) {
                                                        onStop();
                                                        return;
                                                    }

                                                    //Copia il punto modificato all'interno dell'entita e finalizza così la modifica
                                                    thirdPoint.shallowLoadFromModel(BLPointModel.parseFrom(editedPoint));
                                                    //Aggiunge i media al nuovo punto creato
                                                    thirdPoint.asModel().addAttachmnets(editDialog.getMedias());
                                                    //Completa l'entita'
                                                    thirdPoint.complete();
                                                    //Emette l'evento
                                                    setEntity(thirdPoint);
                                                    dispatchEntityEvents();

                                                    //Registra l'oggetto COGO
                                                    LoggerSingleton LS = LoggerSingleton.getInstance();
                                                    LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();

                                                    // A record is written only when a logger exists and
                                                    // COGO logging is enabled in the developer
                                                    // preferences.
                                                    if ((LS != null) && logsPreferencesModel.isLoggerActiveCogo())

                                                    {
                                                        //Scrive i dati sul logger
                                                        StringBuilder writer = new StringBuilder();
                                                        writer.append (LogHeaderWriter.appendHeader (new StringBuilder ("Tempo "), ",", writer, "Nome ")
                                                                .append (thirdPoint.asModel().getName())
                                                                .append (",PuntoCOGOX ").append (thirdPoint.asModel().getCartesianPoint().getX())
                                                                .append (",PuntoCOGOY ").append (thirdPoint.asModel().getCartesianPoint().getY())
                                                                .append (",PuntoCOGOZ ").append (thirdPoint.asModel().getCartesianPoint().getZ())
                                                                .append (",PuntoCOGOGeoLat ").append (thirdPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                                .append (",PuntoCOGOGeoLon ").append (thirdPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                                .append (",PuntoCOGOGeoZ ").append (thirdPoint.asModel().getGeographicPoint().getAltitude())
                                                                .toString ());

                                                        // Registers, adds the record, writes it under the
                                                        // book name followed by "/COGO", and unregisters
                                                        // right away. onStop below then calls
                                                        // unRegisterObjFromLogger again with the same
                                                        // loggerId.
                                                        loggerId = LS.registerToLogger(loggerName);
                                                        LS.addNewValue (loggerName, writer.toString ());
                                                        LS.writeOnFile (loggerName, Module.getBook().getName() + "/" + "COGO");
                                                        LS.unRegisterObjFromLogger (loggerId);
                                                    }
                                                    onStop();
                                                }
                                            });

                                            editDialog.show();

                                        } else {

                                            // Entity creation failed after valid input, so the
                                            // command ends with nothing placed.
                                            onStop();

                                        }

                                    } else {

                                        onStop();

                                    }

                                }
                            });
                            // show() returns immediately, so the message below is set while the
                            // dialog is on screen and the tap returns true.
                            dialog.show();


                            //Attende l'inserimento delle informazioni
                            engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_COMPLETE_IFORMATION);

                        }

                        // Any tap that grabbed a point is consumed, even when no slot was filled.
                        return true;
                    }

            }

        }

        return false;

    }
}
