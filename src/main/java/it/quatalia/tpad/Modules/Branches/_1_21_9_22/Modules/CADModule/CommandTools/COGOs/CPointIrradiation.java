/*
 * Creates a new point by irradiation: a point at an entered distance from the first tapped point,
 * along a direction taken from the first-to-second line and turned by an entered angle. onStart
 * shows the first prompt, and onTouch picks the first point and then a different second point. The
 * second pick opens CPointIrradiationDialog. Its dismiss listener reads the angle and distance,
 * computes X and Y, creates irradiatedPoint and opens REditPointDialog. That dialog's listener
 * completes and dispatches the point or abandons it, and both end in onStop, which deletes an
 * uncompleted point and clears highlights.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.content.DialogInterface;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs.CPointIrradiationDialog;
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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;

import unnamed.LogHeaderWriter;
import unnamed.ArcMathX;
import unnamed.ArcMathY;

public class CPointIrradiation extends ACommandTool<BLPointEntity> {

    /**
     * Channel name under which each completed point's record is logged.
     */
    public final String loggerTag = "PointIrradiationCOGO";
    /**
     * Set during logging and unregistered right there. onStop unregisters it again, and does so
     * with null when nothing was logged.
     */
    public String loggerId = null;
    public CADEngine engine;
    /**
     * Kept in a field so the dismiss listener can read the entered angle and distance from it.
     */
    public CPointIrradiationDialog dialog;
    /**
     * The two reference points are existing entities. They are only highlighted and read, never
     * modified or deleted.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    public BLPointEntity irradiatedPoint;
    /**
     * Boxed, so the dialog can report a missing value as null. The initial 0.00 values are always
     * overwritten before use.
     */
    public Double distance = 0.00;
    public Double angle = 0.00;


    public CPointIrradiation(CADEngine _engine) {
        super(_engine);
        this.engine = _engine;
    }

    @Override
    public boolean onStart() {
        // Starts only if the base class agrees and the points limit dialog was not shown.
        // Otherwise the command stops at once and returns false.
        if(super.onStart()) {
            if(!Application.showMaxPointsToKnockDialogIfReached()) {
                engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_SELECT_FIRST_POINT);
                return true;
            }
        }
        onStop();
        return false;
    }

    @Override
    public boolean onStop() {
        // Only an uncompleted point is deleted, so the onStop that follows a successful edit keeps
        // the new point.
        if(irradiatedPoint != null) {
            if(!irradiatedPoint.getIsCompleted()) {
                irradiatedPoint.delete();
            }
        }

        if(firstPoint != null) {
            firstPoint.setIsHighlighted(false);
        }

        if(secondPoint != null) {
            secondPoint.setIsHighlighted(false);
        }

        // Redraw after highlights are cleared.
        engine.invalidate();
        engine.setCommandMessage(null);

        //DEBUG - COGO - Logger
        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();
        if(loggerSingleton != null){
            loggerSingleton.unRegisterObjFromLogger(loggerId);
        }
        //DEBUG - COGO - Logger

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel _eventModel) {
        // Only TAP events go on. Everything else returns false.
        if(super.onTouch(_eventModel)) {
            if(_eventModel.getAction() == TEAction.TAP) {

                // After the point is created, taps return false until onStop.
                if(irradiatedPoint == null) {
                    // The tap is converted to real coordinates so grabEntities searches in drawing
                    // units.
                    double rPx = engine.screenToRealX(_eventModel.getPoint0().getX());
                    double rPy = engine.screenToRealY(_eventModel.getPoint0().getY());
                    AEntity[] items = engine.grabEntities(new Point2DGmtModel().setX(rPx).setY(rPy));
                    BLPointEntity pPoint = null;
                    if(items != null) {
                        // The first non-null point entity in the array is taken. Other entity
                        // types are skipped.
                        for (int i = 0; i < items.length; i++) {
                            if (items[i] == null) {
                                continue;
                            }

                            if (items[i] instanceof BLPointEntity) {
                                pPoint = (BLPointEntity) items[i];
                                break;
                            }
                        }
                    }

                    // A tap that hits no point changes nothing and returns false.
                    if(pPoint == null) {
                        return false;
                    }
                    if(firstPoint == null) {
                        firstPoint = pPoint;
                        firstPoint.setIsHighlighted(true);
                        engine.invalidate();
                        engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_SELECT_SECOND_POINT);
                    }  else if(secondPoint == null && pPoint != firstPoint) {
                        secondPoint = pPoint;
                        secondPoint.setIsHighlighted(true);
                        engine.invalidate();

                        dialog = new CPointIrradiationDialog();
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface _dialog) {

                                // Read only when the dialog closes. A null from either getter ends
                                // the command with no point created.
                                angle = dialog.getAngolo();
                                distance = dialog.getDistanza();

                                if(angle==null || distance==null){
                                    onStop();
                                    return;
                                }

                                // Only X and Y of the two points are used.
                                Point3DGmtModel iPt = firstPoint.asModel().getCartesianPoint();
                                Point3DGmtModel eiPt = secondPoint.asModel().getCartesianPoint();

                                double puntox1, puntoy1, puntox2, puntoy2, x, y;
                                double angoloOD1;
                                puntox1 = iPt.getX();
                                puntoy1 = iPt.getY();
                                puntox2 = eiPt.getX();
                                puntoy2 = eiPt.getY();
                                // The direction is the angle GeodesicUtils.calcAngle returns for
                                // (dx, dy) from first to second point, in degrees, minus the
                                // entered angle, then converted to radians. For example, if
                                // calcAngle gives 90 and the angle is 30, angoloOD1 =
                                // toRadians(60) ≈ 1.0472.
                                angoloOD1=Math.toRadians(GeodesicUtils.calcAngle((puntox2-puntox1), (puntoy2-puntoy1)).getDecimalDegrees()-angle);
                                // The new coordinates come from the first point, angoloOD1 and the
                                // entered distance, passed to ArcMathX.offset and ArcMathY.offset.
                                x = ArcMathX.offset(angoloOD1, distance, puntox1);
                                y = ArcMathY.offset(angoloOD1, distance, puntoy1);

                                // The entity is created only after both inputs are present. If
                                // creation fails, the command stops.
                                irradiatedPoint = engine.newEntity(BLPointEntity.class);
                                if(irradiatedPoint==null){
                                    onStop();
                                    return;
                                }
                                // The new point is marked as a knocking point drawn as a cross
                                // with its text, then placed at the computed X and Y.
                                BLPointModel irradiatedPointM = ((BLPointModel) irradiatedPoint.asModel());
                                irradiatedPointM.setType(APointTpgModel.EType.KNOCKING);
                                irradiatedPointM.setDrawSymbol(TPDrawSymbol.CROSS);
                                irradiatedPointM.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                                irradiatedPoint.asModel().getCartesianPoint().setX(x).setY(y);

                                // The edit dialog starts from the computed model. Its result
                                // replaces the point's data when it is dismissed.
                                final REditPointDialog editDialog = new REditPointDialog(irradiatedPointM);
                                editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface _dialog) {

                                        Point3DTpgModel editedModel = editDialog.getEditedPoint();
                                        // A null edit means the dialog was abandoned, and onStop
                                        // deletes the uncompleted point.
                                        if(editedModel != null) {
                                            BLPointModel model = BLPointModel.parseFrom(editedModel);
                                            irradiatedPoint.shallowLoadFromModel(model);
                                            irradiatedPoint.asModel().addAttachmnets(editDialog.getMedias());
                                            // complete() runs before the final onStop, so that
                                            // call keeps the point. setEntity and
                                            // dispatchEntityEvents then publish it.
                                            irradiatedPoint.complete();
                                            setEntity(irradiatedPoint);
                                            dispatchEntityEvents();
                                        }else {
                                            onStop();
                                            return;
                                        }

                                        //DEBUG - COGO - Logger
                                        LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();
                                        if(loggerSingleton != null && logsPreferencesModel.isLoggerActiveCogo()){

                                            StringBuilder stringBuilderModel = new StringBuilder();

                                            StringBuilder stringBuilderModelParameter = LogHeaderWriter.appendSegment(new StringBuilder("Tempo "), ",", stringBuilderModel, "Nome ");
                                            stringBuilderModelParameter.append(irradiatedPoint.asModel().getName()).append(",")
                                                    .append("PuntoCOGOX ").append(irradiatedPoint.asModel().getCartesianPoint().getX()).append(",")
                                                    .append("PuntoCOGOY ").append(irradiatedPoint.asModel().getCartesianPoint().getY()).append(",")
                                                    .append("PuntoCOGOZ ").append(irradiatedPoint.asModel().getCartesianPoint().getZ()).append(",")
                                                    .append("PuntoCOGOGeoLat ").append(irradiatedPoint.asModel().getGeographicPoint().getLatitude().toDDAngle()).append(",")
                                                    .append("PuntoCOGOGeoLon ").append(irradiatedPoint.asModel().getGeographicPoint().getLongitude().toDDAngle()).append(",")
                                                    .append("PuntoCOGOGeoZ ").append(irradiatedPoint.asModel().getGeographicPoint().getAltitude());
                                            stringBuilderModel.append(stringBuilderModelParameter.toString());

                                            //DEBUG - COGO - Logger
                                            loggerId = loggerSingleton.registerToLogger(loggerTag);

                                            loggerSingleton.addNewValue(loggerTag, stringBuilderModel.toString());
                                            loggerSingleton.writeOnFile(loggerTag, Module.getBook().getName()+"/COGO");
                                            loggerSingleton.unRegisterObjFromLogger(loggerId);
                                            //DEBUG - COGO - Logger
                                        }

                                        //DEBUG - COGO - Logger
                                        onStop();

                                    }
                                });
                                // Non-blocking. Control returns at once, and the rest happens in
                                // the listener.
                                editDialog.show();


                            }
                        });
                        // show returns immediately, so the completion message below is set while
                        // the angle/distance dialog is still open.
                        dialog.show();


                        engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_COMPLETE_IFORMATION);
                    }

                    // Returned for every tap that hit a point while no irradiated point exists,
                    // even when no branch acted.
                    return true;
                }
            }
        }
        // Reached for non-tap events, refused touches, or taps after the point was created.
        return false;
    }


}
