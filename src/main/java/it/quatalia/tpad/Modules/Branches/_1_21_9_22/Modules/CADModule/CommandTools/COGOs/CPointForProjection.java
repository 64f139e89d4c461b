/*
 * Computes the foot of the perpendicular from a third tapped point onto the line through two
 * earlier tapped points, and adds it to the drawing as a new point once the user has edited it.
 * onStart shows the first prompt. Each onTouch tap fills firstPoint, secondPoint and thirdPoint in
 * turn and highlights it. The third tap intersects the two lines, creates projectedPoint and opens
 * an edit dialog. The dialog's dismiss listener either completes and dispatches the point or
 * abandons it, and both paths end in onStop, which clears highlights and removes the helper point
 * and any point left uncompleted.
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

import unnamed.LogHeaderWriter;

public class CPointForProjection extends ACommandTool<BLPointEntity> {

    /**
     * Channel name passed to registerToLogger, addNewValue and writeOnFile, so each line this
     * command logs goes under the same tag.
     */
    public final String loggerTag = "PointForProjectorCOGO";
    /**
     * Stays null until a completed point is logged, and onStop passes it to
     * unRegisterObjFromLogger either way.
     */
    public String loggerId = null;
    public CADEngine engine;
    /**
     * The three selected points are existing entities: this command only highlights them and reads
     * their coordinates, and never edits or deletes them.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;
    public BLPointEntity thirdPoint;
    /**
     * Created on the third tap, and while non-null it makes onTouch ignore further taps.
     */
    public BLPointEntity projectedPoint;
    public BLPointEntity knockPoint;

    public CPointForProjection(CADEngine _engine) {
        super(_engine);
        this.engine = _engine;
    }

    @Override
    public boolean onStart() {
        // The command runs only when the base class accepts the start and the points limit has not
        // been reached (showMaxPointsToKnockDialogIfReached returns false). Otherwise onStop runs
        // at once and false is returned.
        if(super.onStart()) {
            if(!Application.showMaxPointsToKnockDialogIfReached()) {
                engine.setCommandMessage(Application.String.CPOINTFORPROJECTION__MESSAGE_SELECT_FIRST_POINT);
                return true;
            }
        }
        onStop();
        return false;
    }

    @Override
    public boolean onStop() {

        // A completed point now belongs to the drawing, so only an unfinished one is deleted. This
        // lets onStop run after a successful edit without losing the result.
        if(projectedPoint != null) {
            if(!projectedPoint.getIsCompleted()) {
                projectedPoint.delete();
            }
        }

        if(firstPoint != null) {
            firstPoint.setIsHighlighted(false);
        }

        if(secondPoint != null) {
            secondPoint.setIsHighlighted(false);
        }

        if(thirdPoint != null) {
            thirdPoint.setIsHighlighted(false);
        }

        // The helper point only serves the computation and is never kept.
        if(knockPoint != null) {
            knockPoint.delete();
            knockPoint = null;
        }

        // Redraws so the removed highlights and deleted points disappear from the screen.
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
    public boolean onTouch(final TouchEventModel _eventModel) {
        // Only TAP events are handled. Any other action, or a touch the base class refuses,
        // returns false.
        if(super.onTouch(_eventModel)) {
            if(_eventModel.getAction() == TEAction.TAP) {

                // Once the projected point exists, taps return false until onStop runs.
                if(projectedPoint == null) {
                    // The tap is converted from screen to real coordinates so that grabEntities
                    // hit-tests in drawing units.
                    double rPx = engine.screenToRealX(_eventModel.getPoint0().getX());
                    double rPy = engine.screenToRealY(_eventModel.getPoint0().getY());
                    AEntity[] items = engine.grabEntities(new Point2DGmtModel().setX(rPx).setY(rPy));
                    BLPointEntity pPoint = null;
                    if(items != null) {
                        // The first non-null BLPointEntity in the returned array is taken.
                        // Entities of other types are skipped.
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

                    // A tap on empty space or on a non-point entity changes nothing and returns
                    // false.
                    if(pPoint == null) {
                        return false;
                    }
                    // Each tap fills the next empty slot. Nothing checks for repeats, so one point
                    // can fill several slots. If the third point equals the first, the projection
                    // lands on that point.
                    if(firstPoint == null) {
                        firstPoint = pPoint;
                        firstPoint.setIsHighlighted(true);
                        engine.invalidate();
                        engine.setCommandMessage(Application.String.CPOINTFORPROJECTION__MESSAGE_SELECT_SECOND_POINT);
                    }  else if(secondPoint == null) {
                        secondPoint = pPoint;
                        secondPoint.setIsHighlighted(true);
                        engine.invalidate();
                        engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_SELECT_THIRD_POINT);
                    }
                    else if(thirdPoint == null) {
                        thirdPoint = pPoint;
                        thirdPoint.setIsHighlighted(true);
                        engine.invalidate();
                        // Only X and Y enter the computation. Z is not read.
                        Point3DGmtModel iPt = firstPoint.asModel().getCartesianPoint();
                        Point3DGmtModel eiPt = secondPoint.asModel().getCartesianPoint();
                        Point3DGmtModel pt3 = thirdPoint.asModel().getCartesianPoint();

                        // Worked example: first (0,0), second (2,2) and third (2,0) give A = 2, B
                        // = -2, C = 0, helper (4,-2), D = -2, E = -2, F = -4 and det = -8. The
                        // projected point is (1,1), the foot of the perpendicular from (2,0) onto
                        // y = x.
                        double A, B, C, D, E, F, x, y, puntox1, puntoy1, puntox2, puntoy2, puntox3, puntoy3, m, det;
                        puntox1 = iPt.getX();
                        puntoy1 = iPt.getY();
                        puntox2 = eiPt.getX();
                        puntoy2 = eiPt.getY();
                        puntox3 = pt3.getX();
                        puntoy3 = pt3.getY();

                        //RETTA 1: A*x + B*y = C
                        A = puntoy2 - puntoy1;
                        B = puntox1 - puntox2;
                        C = puntoy1 * B + A * puntox1;
                        //RETTA 2: perpendicular to RETTA 1 through the third point

                        // helper point of RETTA 2: the third point moved along RETTA 1's normal
                        // (A, B), so a horizontal or vertical RETTA 1 needs no slope
                        knockPoint = engine.newEntity(BLPointEntity.class);
                        if (knockPoint == null) {
                            onStop();
                            return false;
                        }
                        BLPointModel knockPointM = ((BLPointModel) knockPoint.asModel());
                        knockPointM.setType(APointTpgModel.EType.KNOCKING);
                        knockPoint.asModel().getCartesianPoint().setX(puntox3 + A);
                        knockPoint.asModel().getCartesianPoint().setY(puntoy3 + B);

                        //RETTA 3: D*x + E*y = F
                        D = knockPoint.asModel().getCartesianPoint().getY() - puntoy3;
                        E = puntox3 - knockPoint.asModel().getCartesianPoint().getX();
                        F = puntoy3 * E + puntox3 * D;

                        //RETTA 1 x RETTA 3 (Cramer's rule)
                        det = A * E - D * B;
                        // det is -(A*A + B*B), zero only when the same point is picked first and
                        // second. The command then stops without creating a point.
                        if(det == 0.0){
                            onStop();
                            return false;
                        }
                        // The entity is created only after det is checked, so a degenerate
                        // selection leaves no point behind.
                        projectedPoint = engine.newEntity(BLPointEntity.class);
                        if (projectedPoint == null) {
                            onStop();
                            return false;
                        }
                        // Cramer's rule for the system A*x + B*y = C, D*x + E*y = F: x = (E*C -
                        // B*F)/det and y = (A*F - D*C)/det.
                        projectedPoint.asModel().getCartesianPoint().setX((E * C - B * F) / det);
                        projectedPoint.asModel().getCartesianPoint().setY((A * F - D * C) / det);
                        // Marks the result as a knocking point drawn with a cross and its text.
                        projectedPoint.asModel().setType(APointTpgModel.EType.KNOCKING);
                        projectedPoint.asModel().setDrawSymbol(TPDrawSymbol.CROSS);
                        projectedPoint.asModel().setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);

                        engine.setCommandMessage(Application.String.CPOINTFORIRRADIATION__MESSAGE_COMPLETE_IFORMATION);

                        // The dialog starts from the computed model. Whatever it returns replaces
                        // the point's data when the dialog is dismissed.
                        final REditPointDialog editDialog = new REditPointDialog(projectedPoint.asModel());
                        editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface _dialog) {

                                Point3DTpgModel editedModel = editDialog.getEditedPoint();
                                // A null edit means the dialog was abandoned. onStop then deletes
                                // the still-uncompleted point.
                                if(editedModel != null) {
                                    BLPointModel model = BLPointModel.parseFrom(editedModel);
                                    // The edited data and attachments are loaded before
                                    // complete(), and complete() comes before the final onStop, so
                                    // the point survives that call.
                                    projectedPoint.shallowLoadFromModel(model);
                                    projectedPoint.asModel().addAttachmnets(editDialog.getMedias());
                                    projectedPoint.complete();
                                    engine.invalidate();
                                    // The finished point becomes this tool's entity, and listeners
                                    // are notified through dispatchEntityEvents.
                                    setEntity(projectedPoint);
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
                                    stringBuilderModelParameter.append(projectedPoint.asModel().getName()).append(",")
                                            .append("PuntoCOGOX ").append(projectedPoint.asModel().getCartesianPoint().getX()).append(",")
                                            .append("PuntoCOGOY ").append(projectedPoint.asModel().getCartesianPoint().getY()).append(",")
                                            .append("PuntoCOGOZ ").append(projectedPoint.asModel().getCartesianPoint().getZ()).append(",")
                                            .append("PuntoCOGOGeoLat ").append(projectedPoint.asModel().getGeographicPoint().getLatitude().toDDAngle()).append(",")
                                            .append("PuntoCOGOGeoLon ").append(projectedPoint.asModel().getGeographicPoint().getLongitude().toDDAngle()).append(",")
                                            .append("PuntoCOGOGeoZ ").append(projectedPoint.asModel().getGeographicPoint().getAltitude());
                                    stringBuilderModel.append(stringBuilderModelParameter.toString());

                                    // The id is kept so that the onStop call below unregisters
                                    // this logger entry.
                                    loggerId = loggerSingleton.registerToLogger(loggerTag);

                                    loggerSingleton.addNewValue(loggerTag, stringBuilderModel.toString());
                                    loggerSingleton.writeOnFile(loggerTag, Module.getBook().getName()+"/COGO");
                                }
                                //DEBUG - COGO - Logger

                                onStop();

                            }
                        });
                        // show does not wait for the user, so this tap returns true while the
                        // dialog is pending. The rest of the work happens in the listener.
                        editDialog.show();
                    }
                    return true;
                }
            }
        }
        // Reached for non-tap events, refused touches, or taps after the projected point exists.
        return false;
    }

}
