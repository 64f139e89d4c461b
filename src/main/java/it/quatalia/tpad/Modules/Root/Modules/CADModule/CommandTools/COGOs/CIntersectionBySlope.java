/*
 * Implements a CAD command that computes the point where two slopes meet. The user taps two
 * existing points and enters a percentage slope for each in a dialog. A new knocking point is then
 * created where the two slope lines cross in the vertical profile between the points. onTouch
 * fills firstPoint and then secondPoint; the slope dialog's dismiss listener does the calculation
 * and opens REditPointDialog, whose own listener completes the point, logs it and calls onStop.
 * Every exit path, cancelled or failed, ends in onStop, which deletes an uncompleted intersection
 * point and clears highlights and the command message.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CIntersectionBySlopeDialog;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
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
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.GeodesicUtils;

import unnamed.LogHeaderWriter;

public class CIntersectionBySlope extends ACommandTool<BLPointEntity> {


    public final String commandName = "IntersectionBySlopeCOGO";
    /**
     * Id returned by the logger when the result is written; kept so onStop can unregister it
     * again.
     */
    public String loggerId = null;

    public CADEngine engine = null;

    //Tool
    public BLPointEntity firstPoint = null;
    public BLPointEntity secondPoint = null;

    //Temp Tools
    public BLPointEntity intersectionPoint = null;

    //Diclog
    public CIntersectionBySlopeDialog dialog;
    /**
     * Slopes as entered, in percent: slope1 is applied at the first picked point and slope2 at the
     * second. If either is null after the dialog closes, the tool stops.
     */
    public Double slope1;
    public Double slope2;


    public CIntersectionBySlope(CADEngine engine) {
        super(engine);
        this.engine = engine;
    }


    @Override
    public boolean onStart() {
        // The base class can refuse to start; onStop still runs so that state and messages are
        // reset.
        boolean started = super.onStart();
        if(!started){
            this.onStop();
            return false;
        }
        // A true result means the point-limit dialog was shown, so no new point may be created and
        // the tool stops.
        boolean check = Application.showMaxPointsToKnockDialogIfReached();
        if(check){
            this.onStop();
            return false;
        }
        engine.setCommandMessage(Application.String.CINTERSECTIONBYSLOPE__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }


    /**
     * Shared exit for every path, including the dialog listeners. A completed intersection point
     * is kept; only an unfinished one is deleted.
     */
    @Override
    public boolean onStop() {

        //Cleaning tools
        if(intersectionPoint != null && !intersectionPoint.getIsCompleted())
            intersectionPoint.delete();

        if(firstPoint != null)
            firstPoint.setIsHighlighted(false);

        if(secondPoint != null)
            secondPoint.setIsHighlighted(false);

        engine.invalidate();
        engine.setCommandMessage(null);
        LoggerSingleton GPSLog = LoggerSingleton.getInstance();
        if(GPSLog != null)
            GPSLog.unRegisterObjFromLogger(loggerId);
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {

        boolean done = super.onTouch(event);
        if(!done)
            return false;

        // Only taps and touch releases pick points; other actions are reported as not handled.
        if(event.getAction() != TEAction.TAP && event.getAction() != TEAction.UP)
            return false;

        //If this is the last point with all the feature is completed just stop
        if(intersectionPoint != null)
            return false;

        //Grab only point
        double x = engine.screenToRealX(event.getPoint0().getX());
        double y = engine.screenToRealY(event.getPoint0().getY());
        // The touch is converted to world coordinates and the first BLPointEntity among the
        // grabbed entities is taken; other entity types under the finger are skipped.
        AEntity ents[] = engine.grabEntities(new PointGmtModel().setX(x).setY(y));
        BLPointEntity point = null;
        if(ents != null)
            for (int i = 0; i < ents.length; i++)
                if(ents[i] != null && ents[i] instanceof BLPointEntity) {
                    point = (BLPointEntity) ents[i];
                    break;
                }
        if (point == null)
            return false;




        // The selection lives in the two fields. The first tap fills firstPoint; the second fills
        // secondPoint and opens the slope dialog. Once both are set, a further tap changes nothing
        // but still returns true.
        if(firstPoint == null) { //first point
            firstPoint = point;
            point.setIsHighlighted(true);
            engine.invalidate();
            engine.setCommandMessage(Application.String.CINTERSECTIONBYSLOPE__MESSAGE_SELECT_SECOND_POINT);
        }
        else if(secondPoint == null) {
            secondPoint = point;
            point.setIsHighlighted(true);
            engine.invalidate();

            //Inserimento della pendenza
            dialog = new CIntersectionBySlopeDialog();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    slope1 = dialog.getPendenzaPoint1();
                    slope2 = dialog.getPendenzaPoint2();

                    if(slope1 == null || slope2 == null){
                        onStop();
                        return;
                    }

                    // pointCP1 is the second picked point and pointCP2 the first, so the profile
                    // runs from the first point (distance 0) to the second (distance distXY).
                    PointGmtModel pointCP1 = secondPoint.asModel().getCartesianPoint();
                    PointGmtModel pointCP2 = firstPoint.asModel().getCartesianPoint();

                    double angleP1 = 0.0;
                    double angleP2 = 0.0;

                    //Caloliamo l'angolo in PAI greci per poter lavorare con la matematica
                    angleP1=(Math.PI/2 - Math.atan(slope1 / 100.0)); // angles in radians
                    // Each slope becomes an angle from the vertical: for slope 10, atan(0.1) ≈
                    // 0.0997 rad, so the angle is about 1.471 rad.
                    angleP2=(Math.PI/2 - Math.atan(slope2 / 100.0)); // angles in radians

                    // Plan vector from the first picked point to the second.
                    double x = pointCP1.getX() - pointCP2.getX();
                    double y = pointCP1.getY() - pointCP2.getY();
                    // The azimuth is later used with sin for X and cos for Y, so it is treated as
                    // measured from the Y axis.
                    RAngleModel azimutalAngle = GeodesicUtils.calcAzimutAngle(x, y);
                    double distXY = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));

                    // The lines live in a profile whose horizontal axis is distance along the plan
                    // line and whose vertical axis is elevation. Since sin(PI/2 - a) = cos a,
                    // TP100M1 lies 100 units along the first slope, heading toward the second
                    // point; with 10% it is about (99.50, z1 + 9.95).
                    PointGmtModel TP100M1 = new PointGmtModel().setX(Math.sin(angleP1) * 100).setY(pointCP2.getZ() + (Math.cos(angleP1) * 100));
                    // Using 2PI - angleP2 negates the sine, so this point lies 100 units back
                    // toward the first point and rises with slope2: a positive slope2 climbs from
                    // the second point toward the first.
                    PointGmtModel TP100M2 = new PointGmtModel().setX(distXY + ( Math.sin((2 * Math.PI - angleP2)) * 100 )).setY(pointCP1.getZ() + ((Math.cos((2 * Math.PI - angleP2)) * 100)));

                    // Each line is its start point plus its 100-unit point. Example: both points
                    // at elevation 100 and 100 apart, with slopes 10 and 10, give z = 100 + 0.1d
                    // and z = 100 + 0.1(100 - d), which meet at d = 50, z = 105.
                    PointGmtModel FP1 = new PointGmtModel().setX(0.0).setY(pointCP2.getZ());
                    PointGmtModel FP2 = new PointGmtModel().setX(TP100M1.getX()).setY(TP100M1.getY());
                    PointGmtModel SP1 = new PointGmtModel().setX(distXY).setY(pointCP1.getZ());
                    PointGmtModel SP2 = new PointGmtModel().setX(TP100M2.getX()).setY(TP100M2.getY());


                    // The result is in profile coordinates: X is horizontal distance from the
                    // first point and Y is elevation. A null result stops the tool.
                    PointGmtModel result = GeometricUtils.getIntersectionPointOfFourPoints(FP1, FP2, SP1, SP2);

                    if(result == null){
                        onStop();
                        return;
                    }

                    //Creiamo il punto di intersezione
                    intersectionPoint = engine.newEntity(BLPointEntity.class);
                    if(intersectionPoint == null) {
                        onStop();
                        return;
                    }

                    BLPointModel intersectionPointModel = intersectionPoint.asModel();
                    intersectionPointModel.setType(PointTpgModel.EType.KNOCKING);
                    // Profile distance is mapped back to plan by walking result X along the
                    // azimuth from the first point. In the example this is 50 units toward the
                    // second point, its midpoint, at Z 105.
                    intersectionPointModel.getCartesianPoint()
                            .setX(pointCP2.getX() + Math.sin(azimutalAngle.getRadians()) * result.getX())
                            .setY(pointCP2.getY() + Math.cos(azimutalAngle.getRadians()) * result.getX())
                            .setZ(result.getY());

                    //QUA ABBIAMO I DATI DEL PUNTO POTREMMO APRIRE IL PROPERTY DIALOG PER DARE INFORMAZIONI AGGIUNTIVE AL PUNTO
                    REditPointDialog editDialog = new REditPointDialog(intersectionPointModel);
                    editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            PointTpgModel editedPoint = editDialog.getEditedPoint();
                            if(editedPoint == null){
                                onStop();
                                return;
                            }

                            // Edited fields and attachments are copied onto the entity, and the
                            // point is completed before it is published through setEntity and
                            // dispatchEntityEvents. Completion is what stops the later onStop from
                            // deleting it.
                            engine.setCommandMessage(Application.String.CINTERSECTIONBYSLOPE__MESSAGE_COMPLETE_IFORMATION);
                            intersectionPoint.shallowLoadFromModel(BLPointModel.parseFrom(editedPoint));
                            intersectionPoint.asModel().addAttachmnets(editDialog.getMedias());
                            intersectionPoint.complete();
                            //Disegna il nuovo punto calcolato
                            engine.invalidate();
                            setEntity(intersectionPoint);
                            dispatchEntityEvents();

                            //Write Log
                            LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                            LoggerSingleton GPSLogger = LoggerSingleton.getInstance();
                            if(GPSLogger != null && logsPreferencesModel.isLoggerActiveCogo()){
                                StringBuilder newValue = new StringBuilder();
                                newValue.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", newValue, "Nome ")
                                        .append(intersectionPoint.asModel().getName())
                                        .append(",PuntoCOGOX ").append(intersectionPoint.asModel().getCartesianPoint().getX())
                                        .append(",PuntoCOGOY ").append(intersectionPoint.asModel().getCartesianPoint().getY())
                                        .append(",PuntoCOGOZ ").append(intersectionPoint.asModel().getCartesianPoint().getZ())
                                        .append(",PuntoCOGOGeoLat ").append(intersectionPoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                        .append(",PuntoCOGOGeoLon ").append(intersectionPoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                        .append(",PuntoCOGOGeoZ ").append(intersectionPoint.asModel().getGeographicPoint().getAltitude())
                                        .toString());

                                loggerId = GPSLogger.registerToLogger(commandName);
                                GPSLogger.addNewValue(commandName, newValue.toString());
                                GPSLogger.writeOnFile(commandName, Module.getBook().getName() + "/COGO");
                                GPSLogger.unRegisterObjFromLogger(loggerId);
                            }

                            // Ends the tool after success; the completed point survives onStop.
                            onStop();
                        }
                    });
                    editDialog.show();
                }
            });

            dialog.show();
        }

        // Returns true for any tap that hit a point, even when it only updated the selection or
        // changed nothing.
        return true;
    }


}
