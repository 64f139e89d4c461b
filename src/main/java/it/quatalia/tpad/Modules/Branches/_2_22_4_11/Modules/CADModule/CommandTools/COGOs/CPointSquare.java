/*
 * Builds a new knocking point from two existing points and two distances typed by the user. State
 * is kept in the fields: onStart asks for the first point, each tap in onTouch fills firstPoint
 * and then a distinct secondPoint, and the second pick opens a dialog for the distances. When that
 * dialog closes with both values, two chained projections from the first point place the result:
 * one along the absolute angle of the line from A to B, one along its perpendicular. The result is
 * then created, completed and opened in an edit dialog. Each dismiss path ends in onStop, which
 * clears highlights, the command message and the logger registration.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs.CPointSquareDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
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

import unnamed.LogHeaderWriter;
import unnamed.ArcMathX;
import unnamed.ArcMathY;

/**
 * The selections, offsets and result live in fields rather than locals because the anonymous
 * dismiss listeners must change them, and Java lets such listeners capture only effectively final
 * locals.
 */
public class CPointSquare extends ACommandTool<BLPointEntity> {
    /**
     * Key used to register with the logger, to add the log line and to name the written log, so
     * these calls must agree on it.
     */
    public final String cogoName = "PointSquareCOGO";
    /**
     * Stays null until a log line is written; onStop passes it to the logger whatever its value.
     */
    public String loggerId = null;
    /**
     * Set to the entered distance on each distance-dialog dismiss, then negated or kept according
     * to where the second point lies; the starting zero is never read.
     */
    public double offsetX = 0;
    public double offsetY = 0;
    /**
     * Overwritten with the square distance before use, then given a sign by the position table
     * below.
     */
    public double diagonalX = -0.0;
    public double diagonalY = -0.0;


    /**
     * Picked by the first tap; a later tap on this same entity is ignored as a second pick.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    /**
     * Created only after the distances are accepted; onStop deletes it only while it is not
     * completed.
     */
    public BLPointEntity resultPoint;
    public CPointSquareDialog dialog;
    /**
     * Kept so the command can convert coordinates, grab entities, create entities and redraw
     * without going through the superclass.
     */
    public CADEngine cadEngine;

    public CPointSquare(CADEngine engine) {
        super(engine);
        cadEngine = engine;
    }

    @Override
    public boolean onStart() {
        // The command runs only if the base start succeeds and no max-points dialog was shown;
        // otherwise it stops at once.
        if(super.onStart() && Application.showMaxPointsToKnockDialogIfReached() == false) {
            cadEngine.setCommandMessage(Application.String.CPOINTSQUARE__MESSAGE_SELECT_FIRST_POINT);
            return true;
        }
        else{
            // Stopping here resets highlights and the message even though nothing was picked yet.
            this.onStop();
            return false;
        }
    }
    @Override
    public boolean onStop() {

        // Elimino il punto risultato se non è stato completato
        if(resultPoint != null && !resultPoint.getIsCompleted())
            resultPoint.delete();
        // Both picks were highlighted in onTouch, so both are reset here, whichever of them was
        // actually set.
        if(firstPoint != null)
            firstPoint.setIsHighlighted(false);
        if(secondPoint != null)
            secondPoint.setIsHighlighted(false);

        cadEngine.invalidate();
        cadEngine.setCommandMessage(null);

        final LoggerSingleton logger = LoggerSingleton.getInstance();
        // Undoes a registration the log branch may have made, before the base stop runs.
        if (logger != null) { logger.unRegisterObjFromLogger(loggerId);}
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel eventModel) {
        if(super.onTouch(eventModel)) {
            // Only taps advance the command; every other action returns false.
            if (eventModel.getAction() == TEAction.TAP) {

                // Converto il punto touch in coordinate reali
                double x = cadEngine.screenToRealX(eventModel.getPoint0().getX());
                double y = cadEngine.screenToRealY(eventModel.getPoint0().getY());


                // Cerco l'oggetto su quel punto
                AEntity[] entities = cadEngine.grabEntities(new PointGmtModel().setX(x).setY(y));

                // Only the first BLPointEntity in the grab result counts; other entity types at
                // the same spot are skipped.
                BLPointEntity grabbedEntity = null;
                // Cerco se c'è n punto su cui ho cliccato.
                if (entities != null) {
                    for (int i = 0; i < entities.length; i++) {
                        if (entities[i] != null && entities[i] instanceof BLPointEntity) {
                            grabbedEntity = (BLPointEntity) entities[i];
                            break;
                        }
                    }
                }
                // MANCATO
                if (grabbedEntity == null) {
                    // A tap that hits no point returns false and leaves the state unchanged.
                    return false;
                } else {
                    // Selezione del punto
                    if (firstPoint == null) {
                        firstPoint = grabbedEntity;
                        grabbedEntity.setIsHighlighted(true);
                        cadEngine.invalidate();
                        cadEngine.setCommandMessage(Application.String.CPOINTSQUARE__MESSAGE_SELECT_SECOND_POINT);
                    } else if (secondPoint == null && grabbedEntity != firstPoint) {
                        secondPoint = grabbedEntity;
                        grabbedEntity.setIsHighlighted(true);
                        cadEngine.invalidate();
                        // A new dialog is created for each second pick, and its dismiss listener
                        // runs the whole calculation.
                        dialog = new CPointSquareDialog();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                Double distance = dialog.getDistance();
                                Double distanceSquare = dialog.getDistanceSquare();
                                // If either distance is missing, the else branch stops the command
                                // without creating a point.
                                if (distance != null && distanceSquare != null) {
                                    offsetX = distance;
                                    offsetY = distance;
                                    diagonalX = distanceSquare;
                                    diagonalY = distanceSquare;

                                    //RECUPERO I 2 PUNTI SELEZIONATI

                                    if (firstPoint != null && secondPoint != null) {
                                        PointGmtModel firstPointModel = firstPoint.asModel().getCartesianPoint();
                                        PointGmtModel secondPointModel = secondPoint.asModel().getCartesianPoint();

                                        //Coordinate in entrata(xA,yA) (xB,yB) in sistema di riferimento cartesiano
                                        double x_a = firstPointModel.getX();
                                        double y_a = firstPointModel.getY();
                                        double x_b = secondPointModel.getX();
                                        double y_b = secondPointModel.getY();

                                        //Trovo la relativa inclinazione parallela e perpendicolare
                                        double beta = ((y_b - y_a) / (x_b - x_a));
                                        double alfa = Math.abs(Math.atan(beta));
                                        // The perpendicular slope is -1/beta. For the example,
                                        // atan(-0.75) is about -0.6435, and its absolute value is
                                        // the perpendicular angle.
                                        double downSlope = Math.abs(Math.atan((-1) / beta));

                                        // Since the angles are absolute, the direction comes only
                                        // from these signs. The offset stays positive when B is to
                                        // the right of A (or above A for Y), and it is negated
                                        // otherwise, including when the coordinates are equal.
                                        if (x_a - x_b < 0) {
                                            offsetX *= 1;
                                        } else {
                                            offsetX *= (-1);
                                        }

                                        if (y_a - y_b < 0) {
                                            offsetY *= 1;
                                        } else {
                                            offsetY *= (-1);
                                        }

                                        //Trovo le coordinate X,Y proiettate nelle direzioni calcolate
                                        double proiectedX = ArcMathX.project(alfa, offsetX, x_a);
                                        // The first projection starts at A and moves by the signed
                                        // distance along the A to B angle.
                                        double proiectedY = ArcMathY.project(alfa, offsetY, y_a);

                                        //Inverto x, y a seconda della posizione.
                                        if (x_a - x_b < 0) {
                                            // The diagonal Y sign is negative when A is left of B
                                            // and positive otherwise. The diagonal X sign is
                                            // positive when B is above A and negative otherwise.
                                            // For A=(0,0), B=(3,4) this gives diagonalX positive
                                            // and diagonalY negative.
                                            if ((y_a - y_b) < 0) {
                                                diagonalX *= 1;
                                                diagonalY *= (-1);
                                            } else {
                                                diagonalX *= (-1);
                                                diagonalY *= (-1);
                                            }
                                        } else {
                                            if ((y_a - y_b) < 0) {
                                                diagonalX *= 1;
                                                diagonalY *= 1;
                                            } else {
                                                diagonalX *= (-1);
                                                diagonalY *= 1;
                                            }
                                        }

                                        //Trovo le coordinate X Y proiettate nelle direzioni calcolate
                                        double proiectedX2 = ArcMathX.project(downSlope, diagonalX, proiectedX);
                                        // The second projection starts from the first projected
                                        // point and moves by the signed square distance along the
                                        // perpendicular angle, giving the final coordinates.
                                        double proiectedY2 = ArcMathY.project(downSlope, diagonalY, proiectedY);


                                        // creo il punto risultato e lo completo.
                                        resultPoint = cadEngine.newEntity(BLPointEntity.class);
                                        // If the engine returns no entity, resultPoint stays null,
                                        // and the check below stops the command.
                                        if(resultPoint != null)
                                        {
                                            PointTpgModel model = resultPoint.asModel();
                                            // The new point is typed as a knocking point before
                                            // its coordinates are set and it is completed.
                                            model.setType(PointTpgModel.EType.KNOCKING);
                                            model.getCartesianPoint().setX(proiectedX2).setY(proiectedY2);
                                            // Completing before the edit dialog opens means onStop
                                            // no longer deletes this point on its own, which is
                                            // why the null-edit path deletes it explicitly.
                                            resultPoint.complete();
                                            cadEngine.invalidate();
                                            // The entity events are sent once here and again after
                                            // a successful edit.
                                            setEntity(resultPoint);
                                            dispatchEntityEvents();
                                        }
                                    }

                                    // Also reached when firstPoint or secondPoint was cleared
                                    // before dismiss, because no point was created then.
                                    if (resultPoint == null) {
                                        onStop();
                                        return;
                                    }
                                    // The edit dialog works on the model of the already completed
                                    // point, so the user can change the computed values.
                                    final REditPointDialog editDialog = new REditPointDialog(resultPoint.asModel());
                                    editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            PointTpgModel editedModel = editDialog.getEditedPoint();
                                            // A null edited model ends the command without
                                            // reloading the point or writing the log. The point,
                                            // completed and dispatched before the dialog opened, is
                                            // deleted first: onStop deletes only uncompleted points.
                                            if (editedModel == null) {
                                                BLPointDBHelper.delete(it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook().getSQLDBController(BLPointDBController.class), resultPoint.asModel().getID());
                                                resultPoint.delete();
                                                onStop();
                                                return;
                                            }
                                            // edit model
                                            resultPoint.shallowLoadFromModel(BLPointModel.parseFrom(editedModel));
                                            // edit medias
                                            resultPoint.asModel().addAttachmnets(editDialog.getMedias());
                                            // edit completed
                                            resultPoint.complete();
                                            // The reloaded point is completed, redrawn and
                                            // dispatched again so the edits and attachments are
                                            // published.
                                            cadEngine.invalidate();
                                            setEntity(resultPoint);
                                            dispatchEntityEvents();
                                            // LOGGING COGO ======================================================
                                            final LogsPreferencesModel logsPref = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                            final LoggerSingleton logger = LoggerSingleton.getInstance();
                                            // A log line is written only when a logger instance
                                            // exists and COGO logging is enabled in the developer
                                            // preferences.
                                            if (logger != null && logsPref.isLoggerActiveCogo())
                                            {
                                                StringBuilder stringBuilder = new StringBuilder();
                                                // The line holds the point name, its cartesian X, Y
                                                // and Z, and its geographic latitude, longitude in
                                                // decimal degrees and altitude, after the header the
                                                // header writer adds.
                                                StringBuilder logLine = stringBuilder.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", stringBuilder, "Nome ")
                                                        .append(resultPoint.asModel().getName())
                                                        .append(",PuntoCOGOX ").append(resultPoint.asModel().getCartesianPoint().getX())
                                                        .append(",PuntoCOGOY ").append(resultPoint.asModel().getCartesianPoint().getY())
                                                        .append(",PuntoCOGOZ ").append(resultPoint.asModel().getCartesianPoint().getZ())
                                                        .append(",PuntoCOGOGeoLat ").append(resultPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoLon ").append(resultPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoZ ").append(resultPoint.asModel().getGeographicPoint().getAltitude())
                                                        .toString());
                                                // Registration, adding the value, writing and
                                                // unregistration happen in that order within this
                                                // single dismiss.
                                                loggerId = logger.registerToLogger(cogoName);
                                                logger.addNewValue(cogoName, logLine.toString());
                                                // The log is written under a path built from the
                                                // current book name followed by "/COGO".
                                                logger.writeOnFile(cogoName, it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook().getName()+"/COGO");
                                                logger.unRegisterObjFromLogger(loggerId);
                                            }
                                            // After a successful edit the point is completed, so
                                            // this stop keeps it and only resets selection and
                                            // messages.
                                            onStop();
                                        }
                                    });

                                    // The edit dialog opens only after the result point exists and
                                    // has been dispatched.
                                    editDialog.show();
                                }
                                else{
                                    // A distance dialog closed without both values ends the
                                    // command with no point.
                                    onStop();
                                }

                            }
                        });
                        // The message is set after show, so the prompt to complete the information
                        // replaces the point-selection prompt while the dialog is open.
                        dialog.show();
                        cadEngine.setCommandMessage(Application.String.CPOINTSQUARE__MESSAGE_COMPLETE_IFORMATION);
                    }
                }

                // Any tap that grabbed a point returns true, even one ignored because it repeats
                // the first point or comes after both picks.
                return true;
            }
            else return false;
        }
        else return false;
    }
}
