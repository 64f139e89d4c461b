/*
 * Lets the user tap two existing points in the CAD view and creates a new knocking point at the
 * midpoint of their cartesian coordinates. onStart checks the base tool and the point limit, then
 * each tap goes through onTouch: the first tap stores and highlights firstPoint, the second stores
 * secondPoint, computes the average and opens an edit dialog for the new point. The dialog's
 * dismiss listener either completes and dispatches the point or just stops. onStop deletes a point
 * that was never completed, clears highlights and, with COGO logging on, writes the completed
 * point to a log file.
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

public class CAveragePointCommandTool extends ACommandTool<BLPointEntity> {
    public final String loggerTag = "AvaragePointCOGO";
    public String loggerId;
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    /**
     * Created only on the second tap; while it is non-null, onTouch ignores further taps, and
     * onStop deletes it unless it was completed.
     */
    public BLPointEntity averagePoint;

    public CADEngine cadEngine = null;

    public CAveragePointCommandTool(CADEngine engine){
        super(engine);
        cadEngine = engine;
    }

    @Override
    public boolean onStart(){
        // If the base start fails or the maximum-points dialog is shown, the tool stops itself and
        // reports failure, so no selection begins.
        if(super.onStart() == false) {onStop(); return false;}
        if(Application.showMaxPointsToKnockDialogIfReached() == true) {onStop(); return false;}
        cadEngine.setCommandMessage(Application.String.CAVERAGEPOINT__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }

    @Override
    public boolean onStop(){
        cadEngine.setCommandMessage(null);
        // A midpoint that exists but was not completed, for example when the dialog returns no
        // point, is removed here so nothing half-built stays in the drawing.
        if(averagePoint != null)
            if(averagePoint.getIsCompleted() == false)
                averagePoint.delete();
        // Highlights set in onTouch are cleared on every exit path, whether the tool completed or
        // was cancelled.
        if(firstPoint != null) firstPoint.setIsHighlighted(false);
        if(secondPoint != null) secondPoint.setIsHighlighted(false);
        cadEngine.invalidate();

        LogsPreferencesModel logsPreferences = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
        LoggerSingleton logger = LoggerSingleton.getInstance();
        // Logs only a completed midpoint, not one just deleted on cancel.
        if(logger != null && logsPreferences.isLoggerActiveCogo() == true && averagePoint != null && averagePoint.getIsCompleted()){
            // Builds one comma-separated line of label and value pairs: the point's name, its
            // cartesian X, Y and Z, and its geographic latitude and longitude in decimal degrees
            // plus altitude.
            StringBuilder stringToLog = new StringBuilder()
                    .append("Tempo ").append(",")
                    .append("Nome ").append(averagePoint.asModel().getName())
                    .append(",").append("PuntoCOGOX ").append(averagePoint.asModel().getCartesianPoint().getX())
                    .append(",").append("PuntoCOGOY ").append(averagePoint.asModel().getCartesianPoint().getY())
                    .append(",").append("PuntoCOGOZ ").append(averagePoint.asModel().getCartesianPoint().getZ())
                    .append(",").append("PuntoCOGOGeoLat ").append(averagePoint.asModel().getGeographicPoint().getLatitude().toDDAngle())
                    .append(",").append("PuntoCOGOGeoLon ").append(averagePoint.asModel().getGeographicPoint().getLongitude().toDDAngle())
                    .append(",").append("PuntoCOGOGeoZ ").append(averagePoint.asModel().getGeographicPoint().getAltitude());
            // Registration happens only inside this branch; otherwise loggerId keeps whatever
            // value it already had when it is unregistered below.
            this.loggerId = logger.registerToLogger(loggerTag);
            logger.addNewValue(loggerTag, stringToLog.toString());
            // The output path is the current book's name followed by "/COGO".
            logger.writeOnFile(loggerTag, Module.getBook().getName()+"/"+"COGO");
        }
        if(logger != null) logger.unRegisterObjFromLogger(loggerId);
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEvent){
        if(super.onTouch(touchEvent) == false) return false;
        // Only taps are handled; every other touch action returns false.
        if(touchEvent.getAction() != TEAction.TAP) return false;
        // Once the midpoint exists, further taps are ignored until the tool stops.
        if(averagePoint != null) return false;

        // Converts the tap from screen to drawing coordinates before hit-testing entities.
        double realX = cadEngine.screenToRealX(touchEvent.getPoint0().getX());
        double realY = cadEngine.screenToRealY(touchEvent.getPoint0().getY());
        AEntity[] grabbedEntities = cadEngine.grabEntities(new Point2DGmtModel().setX(realX).setY(realY));
        BLPointEntity trustPoint = null;
        if(grabbedEntities != null){
            // The first BLPointEntity in the grabbed array is used; nulls and other entity types
            // are skipped.
            for(int i=0; i<grabbedEntities.length; i++){
                if(grabbedEntities[i] != null && grabbedEntities[i] instanceof BLPointEntity){
                    trustPoint = (BLPointEntity)grabbedEntities[i];
                    break;
                }
            }
        }
        // A tap on empty space or on a non-point entity returns false and leaves the selection as
        // it was.
        if(trustPoint == null) {return false;}
        if(firstPoint == null){
            firstPoint = trustPoint;
            trustPoint.setIsHighlighted(true);
            cadEngine.invalidate();
            cadEngine.setCommandMessage(Application.String.CAVERAGEPOINT__MESSAGE_SELECT_SECOND_POINT);
            return true;
        }
        // Nothing checks that the second pick differs from the first; tapping the same point twice
        // gives a midpoint equal to that point.
        if(secondPoint == null){
            secondPoint = trustPoint;
            trustPoint.setIsHighlighted(true);
            cadEngine.invalidate();
            //calcolo x y e z
            Point3DGmtModel firstPointPoint = firstPoint.asModel().getCartesianPoint();
            Point3DGmtModel secondPointPoint = secondPoint.asModel().getCartesianPoint();
            double firstPointX = firstPointPoint.getX();
            double firstPointY = firstPointPoint.getY();
            double firstPointZ = firstPointPoint.getZ();
            double secondPointX = secondPointPoint.getX();
            double secondPointY = secondPointPoint.getY();
            double secondPointZ = secondPointPoint.getZ();
            // Plain component-wise mean, e.g. first (10, 20, 5) and second (30, 40, 7) give (20,
            // 30, 6).
            double averageX = (firstPointX + secondPointX) / 2.0d;
            double averageY = (firstPointY + secondPointY) / 2.0d;
            double averageZ = (firstPointZ + secondPointZ) / 2.0d;
            //ora creo il punto medio
            averagePoint = cadEngine.newEntity(BLPointEntity.class);
            // If the engine cannot create an entity, the tool stops and the tap reports failure.
            if(averagePoint == null) {onStop(); return false;}
            BLPointModel averagePointModel = averagePoint.asModel();
            // The computed coordinates are set on the model before the dialog opens, so the dialog
            // starts from them.
            averagePointModel.setType(APointTpgModel.EType.KNOCKING);
            averagePointModel.getCartesianPoint().setX(averageX).setY(averageY).setZ(averageZ);
            cadEngine.setCommandMessage(Application.String.CAVERAGEPOINT__MESSAGE_COMPLETE_IFORMATION);
            final REditPointDialog dialog = new REditPointDialog(averagePointModel);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Point3DTpgModel newModel = dialog.getEditedPoint();
                    // A null edited point ends the command; onStop then deletes the uncompleted
                    // midpoint.
                    if(newModel == null){
                        onStop();
                        return;
                    }
                    // Loads the edited values and media, forces a cross symbol drawn with its
                    // text, then complete() marks the point completed so onStop keeps and logs it
                    // instead of deleting it.
                    averagePoint.shallowLoadFromModel(BLPointModel.parseFrom(newModel));
                    averagePoint.asModel().addAttachmnets(dialog.getMedias());
                    averagePoint.asModel().setDrawSymbol(TPDrawSymbol.CROSS);
                    averagePoint.asModel().setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                    averagePoint.complete();
                    cadEngine.invalidate();
                    // The entity must be set before dispatchEntityEvents so listeners receive the
                    // new point.
                    setEntity(averagePoint);
                    dispatchEntityEvents();
                    onStop();
                }
            });
            dialog.show();
            // Returns right after showing the dialog; the point is finished later in the dismiss
            // listener.
            return true;
        }
        return true;
    }
}
