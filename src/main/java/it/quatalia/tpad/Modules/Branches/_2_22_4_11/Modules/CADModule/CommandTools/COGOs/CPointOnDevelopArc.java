/*
 * Places a new point on a circular arc. The user taps two existing points and enters an arc
 * length. The circle is centred on the second point, and its radius is the distance between the
 * two points. Starting from the direction of the first point, the tool turns by the angle that
 * this length covers. Taps fill firstPoint and then secondPoint. Two chained dialogs then take
 * over: closing the length dialog computes and creates the point, and closing the edit dialog
 * finishes it. Each outcome of the two dialogs ends in onStop.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs.CPointOnDevelopArcDialog;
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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.MathUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;

import unnamed.ArcMathX;
import unnamed.ArcMathY;
import unnamed.LogHeaderWriter;

public class CPointOnDevelopArc extends ACommandTool<BLPointEntity> {

    /**
     * Kept with its concrete type so the tool can convert screen coordinates, grab entities,
     * create entities and set the command message.
     */
    private CADEngine cadEngine;

    /**
     * The first selected point; its direction from the centre fixes where the arc starts. It stays
     * highlighted until onStop.
     */
    private BLPointEntity firstPoint;
    /**
     * The second selected point, used as the arc centre. It must be a different entity from
     * firstPoint.
     */
    private BLPointEntity secondPoint;
    /**
     * Stays null until the length dialog creates the point. Once it is set, taps are no longer
     * handled, and onStop deletes it unless it was completed.
     */
    private BLPointEntity resultPoint;

    private CPointOnDevelopArcDialog arcDialog;
    private final String loggerKey = "PointOnDeveloperCOGO";
    /**
     * Assigned only in the logging branch of the edit dialog listener, so onStop can still see
     * null here.
     */
    private String loggerId = null;
    /**
     * Arc length read from the dialog. A null value means the dialog closed without one.
     */
    private Double length = 0.0;

    public CPointOnDevelopArc(CADEngine engine) {
        super(engine);
        this.cadEngine = engine;
    }

    @Override
    public boolean onStart() {
        // Goes ahead only if the base start succeeds and the maximum-points limit has not been
        // reached. Otherwise the tool stops at once and reports failure.
        if(super.onStart() && !Application.showMaxPointsToKnockDialogIfReached()) {
            cadEngine.setCommandMessage( Application.String.CPOINTONDEVELOPARC__MESSAGE_SELECT_FIRST_POINT );
            return true;
        } else {
            onStop();
            return false;
        }
    }

    @Override
    public boolean onStop() {
        // A point that was created but never completed, for example because the edit dialog was
        // cancelled, is removed so no half-made entity stays in the drawing.
        if(resultPoint != null && !resultPoint.getIsCompleted()) {
            resultPoint.delete();
        }
        if(firstPoint != null) {
            firstPoint.setIsHighlighted(false);
        }
        if(secondPoint != null) {
            secondPoint.setIsHighlighted(false);
        }
        cadEngine.invalidate();
        cadEngine.setCommandMessage( null );
        LoggerSingleton looper = LoggerSingleton.getInstance();
        if (looper != null)
            looper.unRegisterObjFromLogger( loggerId );
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel eventModel) {
        if(super.onTouch(eventModel)) {
            // Only taps are handled, and only before the result point exists. Any other event
            // falls through to return false.
            if(eventModel.getAction() == TEAction.TAP && resultPoint == null) {
                // Converts screen coordinates to drawing coordinates, so the grab searches in
                // model space.
                double x = cadEngine.screenToRealX(eventModel.getPoint0().getX());
                double y = cadEngine.screenToRealY(eventModel.getPoint0().getY());
                AEntity<?,?>[] foundEntities = cadEngine.grabEntities( new PointGmtModel()
                        .setX(x)
                        .setY(y) );
                BLPointEntity foundPoint = null;
                if(foundEntities != null) {
                    // The first BLPointEntity in the grabbed array wins. Null slots and other
                    // entity types are skipped.
                    for(int i=0; i<foundEntities.length; i++) {
                        AEntity<?,?> entity = foundEntities[i];
                        if(entity != null && entity instanceof BLPointEntity) {
                            foundPoint = (BLPointEntity)entity;
                            break;
                        }
                    }
                }
                // Returning false leaves the tap unhandled when no point was hit.
                if(foundPoint == null) {
                    return false;
                }
                if(firstPoint == null) {
                    firstPoint = foundPoint;
                    firstPoint.setIsHighlighted( true );
                    cadEngine.invalidate();
                    cadEngine.setCommandMessage( Application.String.CPOINTONDEVELOPARC__MESSAGE_SELECT_SECOND_POINT );
                } else if(secondPoint == null && foundPoint != firstPoint) {
                    secondPoint = foundPoint;
                    secondPoint.setIsHighlighted( true );
                    cadEngine.invalidate();
                    // Creo la finestra dove farmi inserire i valori di lunghezza
                    arcDialog = new CPointOnDevelopArcDialog();
                    // All the computation runs in this listener, so nothing is calculated until
                    // the length dialog closes.
                    arcDialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Controllo che il valore è presente
                            length = arcDialog.getLunghezza();
                            if(length == null) {
                                onStop();
                                return;
                            }
                            /////////////////////
                            // Eseguo i calcoli
                            /////////////////////
                            PointGmtModel fliPoint = firstPoint.asModel().getCartesianPoint();
                            PointGmtModel secPoint = secondPoint.asModel().getCartesianPoint();
                            double x1 = fliPoint.getX();
                            double y1 = fliPoint.getY();
                            double x2 = secPoint.getX();
                            double y2 = secPoint.getY();
                            // DA QUI è TUTTO NEL CALCOLO
                            // ANGOLO ---------------------------------------------------
                            double angleDifficult = GeodesicUtils.calcAngle( x2-x1, y2-y1 ).getDecimalDegrees();
                            // Subtracting 180 degrees reverses that direction. It now points from
                            // the centre back to the first point, converted to radians.
                            double angle = Math.toRadians(angleDifficult - 180);
                            // DISTANZA ---------------------------------------------------
                            double distance = MathUtils.calcDistanceUsingPitagora( x2, y2, x1, y1 );
                            // Two points at the same coordinates give a zero radius, which would
                            // make the next division by zero, so the command stops here.
                            if (distance == 0) {
                                onStop();
                                return;
                            }

                            // aggiungo la lunghezza dell'arco
                            double arcAngle = (360d * length) / (2d * Math.PI * distance);
                            // Converted back to radians, this equals length divided by distance:
                            // 0.5 in the example.
                            double hisArcLength = Math.toRadians(arcAngle);
                            // FINE CALCOLO ----------------------------------------------

                            angle = angle-hisArcLength;
                            // The start direction has been reduced by the arc angle. The
                            // projection uses the second point's coordinates and the distance
                            // between the two points as the radius.
                            double x = ArcMathX.project(angle, distance, x2);
                            double y = ArcMathY.project(angle, distance, y2);

                            //////////////////////////////
                            // Creo il nuovo punto
                            //////////////////////////////
                            resultPoint = cadEngine.newEntity(BLPointEntity.class);
                            // If the engine cannot create the entity, the command ends with
                            // nothing added.
                            if(resultPoint == null) {
                                onStop();
                                return;
                            }
                            BLPointModel blPointModel = resultPoint.asModel();
                            // The new point is typed as knocking and seeded with the computed
                            // coordinates, so the edit dialog opens with them already filled in.
                            blPointModel.setType( PointTpgModel.EType.KNOCKING );
                            blPointModel.getCartesianPoint()
                                    .setX(x)
                                    .setY(y);
                            // A null edited point means the user cancelled. onStop then deletes
                            // resultPoint because it was never completed.
                            REditPointDialog dialog = new REditPointDialog( blPointModel );
                            dialog.setOnDismissListener( new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dismissedDialog) {
                                    PointTpgModel editedPoint = dialog.getEditedPoint();
                                    if(editedPoint == null) {
                                        onStop();
                                        return;
                                    }
                                    // Copies the edited values into the entity and adds the
                                    // dialog's media. complete() then marks the point finished,
                                    // which keeps onStop from deleting it.
                                    resultPoint.shallowLoadFromModel( BLPointModel.parseFrom( editedPoint ) );
                                    resultPoint.asModel().addAttachmnets(dialog.getMedias());
                                    resultPoint.complete();
                                    cadEngine.invalidate();
                                    // Hands the finished point to the base tool before its entity
                                    // events are dispatched.
                                    setEntity( resultPoint );
                                    dispatchEntityEvents();
                                    // LOG -------------------------------------------------------------------
                                    LogsPreferencesModel logsPreferencesModel = Application.getPreferences()
                                            .getDeveloperPreferences().getLogsPreferencesModel();
                                    LoggerSingleton loger = LoggerSingleton.getInstance();
                                    // Writes a log only when a logger instance exists and COGO
                                    // logging is switched on in the developer preferences.
                                    if(loger != null && logsPreferencesModel.isLoggerActiveCogo())   // allora scrivo nel file di log
                                    {
                                        StringBuilder csvData = new StringBuilder();
                                        // Builds one CSV line after the header from
                                        // LogHeaderWriter. It holds the point's name, its
                                        // cartesian X, Y and Z, and its geographic latitude,
                                        // longitude and altitude.
                                        csvData = csvData.append(LogHeaderWriter.write(new StringBuilder("Tempo "), ",", csvData, "Nome ")
                                                .append(resultPoint.asModel().getName())
                                                .append(",PuntoCOGOX ").append(resultPoint.asModel().getCartesianPoint().getX())
                                                .append(",PuntoCOGOY ").append(resultPoint.asModel().getCartesianPoint().getY())
                                                .append(",PuntoCOGOZ ").append(resultPoint.asModel().getCartesianPoint().getZ())
                                                .append(",PuntoCOGOGeoLat ")
                                                .append(resultPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                .append(",PuntoCOGOGeoLon ")
                                                .append(resultPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                .append(",PuntoCOGOGeoZ ")
                                                .append(resultPoint.asModel().getGeographicPoint().getAltitude())
                                                .toString());
                                        // Registers, adds the value, writes under the book name
                                        // plus "/COGO", and unregisters, in that order and all
                                        // within this call.
                                        loggerId = loger.registerToLogger(loggerKey);
                                        loger.addNewValue(loggerKey, csvData.toString());
                                        loger.writeOnFile(loggerKey, Module.getBook().getName() + "/COGO");
                                        loger.unRegisterObjFromLogger(loggerId);
                                    }
                                    // Ends the command. The completed point stays, and only the
                                    // highlights and the message are reset.
                                    onStop();
                                }
                            });
                            // Shown from inside the length listener, so it appears only after the
                            // length dialog has closed.
                            dialog.show();
                        }
                    });
                    arcDialog.show();
                    // Shown while the length dialog is open, replacing the second-point prompt.
                    cadEngine.setCommandMessage( Application.String.CPOINTONDEVELOPARC__MESSAGE_COMPLETE_IFORMATION );
                }
                // Reports any tap that hit a point as handled, whether or not it changed the
                // selection.
                return true;
            }
        }
        return false;
    }

}
