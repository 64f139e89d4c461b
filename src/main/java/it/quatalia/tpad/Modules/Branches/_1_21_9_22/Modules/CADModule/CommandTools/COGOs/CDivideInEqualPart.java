/*
 * Divides the straight line between two tapped points into equal parts and saves a new point at
 * each inner division. After the second point is chosen, a dialog asks for the number of parts.
 * When the dialog closes, a background thread computes, saves and draws each point. Progress
 * updates, redraws and the final onStop are posted back to the foreground thread. One undo record
 * holding every saved point is stored at the end.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs.CDivideInEqualPartDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

import unnamed.LogHeaderWriter;
import unnamed.ProgressDialogStepper;

public class CDivideInEqualPart extends ACommandTool<BLPointEntity> {
    /**
     * Key used to register with the logger, add values and write the log file.
     */
    private final String cogoName = "DivedeInEqualPartCOGO";
    /**
     * Stays non-null once the part-count dialog opens, so onTouch ignores later taps.
     */
    private CDivideInEqualPartDialog dialog;
    /**
     * Number of equal parts entered in the dialog; null if the dialog returned nothing.
     */
    private Integer numPart;
    private String loggerId = null;

    /**
     * Number of inner points to create, which is numPart minus one. For 4 parts there are 3
     * points.
     */
    private int numSegments;

    private ProgressDialog progressDialog;

    private BLPointEntity firstPoint, secondPoint;
    private BLPointDBController pointDBController;
    private BLayerDBController layerDBController;
    private BMetaDBController metaDBController;
    private CADEngine engine;
    private SQLiteDBController dbController;

    public CDivideInEqualPart(CADEngine engine, SQLiteDBController dbController) {
        super(engine);
        this.engine = engine;
        this.dbController = dbController;
    }

    @Override
    public boolean onStart() {
        // The three database controllers below need an open connection. Without one, or when the
        // point limit is reached, the tool stops and reports failure.
        if (super.onStart() && dbController != null && dbController.isConnectionOpened()) {
            if (!Application.showMaxPointsToKnockDialogIfReached()) {
                this.pointDBController = new BLPointDBController(this.dbController);
                this.layerDBController = new BLayerDBController(this.dbController);
                this.metaDBController = new BMetaDBController(this.dbController);

                engine.setCommandMessage(Application.String.CDIVIDEINEQUALPART__MESSAGE_SELECT_FIRST_POINT);
                return true;
            }
        }
        onStop();
        return false;
    }

    @Override
    public boolean onStop() {
        // onStop is reached from cancel paths and from the end of the background run, so each
        // piece of state is checked for null before it is cleaned up.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (firstPoint != null) {
            firstPoint.setIsHighlighted(false);
        }
        if (secondPoint != null) {
            secondPoint.setIsHighlighted(false);
        }
        engine.invalidate();
        engine.setCommandMessage(null);
        LoggerSingleton lgr = LoggerSingleton.getInstance();
        if (lgr != null) {
            // loggerId is null unless a logging pass has run; it is passed on unchanged.
            lgr.unRegisterObjFromLogger(loggerId);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {
        if (super.onTouch(event)) {
            // Taps are handled only until the dialog exists, so a third tap cannot replace either
            // chosen point.
            if (event.getAction() == TEAction.TAP && dialog == null) {
                BLPointEntity pt = BLPointHelper.grab(engine, engine.screenToRealX(event.getPoint0().getX()), engine.screenToRealY(event.getPoint0().getY()));
                if (pt == null) {
                    // A tap that grabs no point returns false and leaves the selection state
                    // unchanged.
                    return false;
                }
                if (firstPoint == null) {
                    firstPoint = pt;
                    firstPoint.setIsHighlighted(true);
                    engine.invalidate();
                    engine.setCommandMessage(Application.String.CDIVIDEINEQUALPART__MESSAGE_SELECT_SECOND_POINT);
                } else if (secondPoint == null) {
                    secondPoint = pt;
                    secondPoint.setIsHighlighted(true);
                    engine.invalidate();
                    dialog = new CDivideInEqualPartDialog();
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // A null result leaves numSegments at its previous value, which starts
                            // at 0, so the check below stops the tool.
                            numPart = dialog.getNumPart();
                            if (numPart != null) {
                                numSegments = numPart - 1;
                            }
                            // Entering 1 part or fewer gives no inner point, so the tool stops
                            // without creating anything.
                            if (numSegments < 1) {
                                onStop();
                                return;
                            }
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // The progress maximum is numSegments, and each loop pass below
                            // advances it by one.
                            progressDialog = ProgressDialogController.create("", Application.String.CDIVIDEINEQUALPART__MESSAGE_CALCULATION_IN_PROGRESS, numSegments, false);
                            if (progressDialog != null) {
                                progressDialog.show();
                            }
                            ThreadController.runOnBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // Only X and Y are interpolated; this code never sets the Z of
                                    // the new points.
                                    Point3DGmtModel pt1 = firstPoint.asModel().getCartesianPoint();
                                    Point3DGmtModel pt2 = secondPoint.asModel().getCartesianPoint();
                                    double _x0 = pt1.getX();
                                    double _y0 = pt1.getY();
                                    double _x1 = pt2.getX();
                                    double _y1 = pt2.getY();
                                    ArrayList<IModel> undoredoList = new ArrayList<>();
                                    for (int i = 0; i < numSegments; i++) {
                                        // The point limit is checked on every pass, so a run can
                                        // stop after saving only some of the points.
                                        if (Application.showMaxPointsToKnockDialogIfReached()) {
                                            break;
                                        }
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (progressDialog != null) {

                                                    ProgressDialogStepper.step(progressDialog, 1);
                                                }

                                            }
                                        });
                                        BLPointModel npt = new BLPointModel();

                                        npt.setType(APointTpgModel.EType.KNOCKING);
                                        npt.setDrawSymbol(TPDrawSymbol.CROSS);
                                        npt.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);

                                        // Fraction of the line's length for this point. For
                                        // numPart 4, i runs 0 to 2, giving 0.25, 0.5 and 0.75.
                                        double segment_pos = (i + 1) / (double) numPart;

                                        //Impostazioni generali per il punto
                                        npt.setName(pointDBController.getNextName());
                                        npt.setCode(BLPointDBHelper.getLastUsedCode(metaDBController));
                                        npt.setDescription(BLPointDBHelper.getLastUsedDescription(metaDBController));
                                        // Linear interpolation between the two ends. From (0,0) to
                                        // (10,20) at 0.25, this gives (2.5,5).
                                        npt.getCartesianPoint().setX(_x0 + (_x1 - _x0) * segment_pos).setY(_y0 + (_y1 - _y0) * segment_pos);
                                        // Saves the point and replaces npt with the stored model.
                                        // A null result or an ID below 1 means the save failed,
                                        // and the loop ends.
                                        npt = BLPointDBHelper.add(layerDBController, pointDBController, npt);
                                        if (npt == null || npt.getID() < 1) {
                                            break;
                                        }
                                        // The point is added to the undo list as soon as it is
                                        // saved. If the entity step below breaks, the point stays
                                        // saved and listed.
                                        undoredoList.add(npt);
                                        BLPointEntity ent = engine.newEntity(BLPointEntity.class);
                                        if (ent == null) {
                                            break;
                                        }
                                        ent.shallowLoadFromModel(npt);
                                        ent.complete();

                                        // Redrawing is posted to the foreground because this loop
                                        // runs on a background thread.
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                engine.invalidate();
                                            }
                                        });
                                        LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                        LoggerSingleton lgr = LoggerSingleton.getInstance();
                                        if (lgr != null && logsPreferencesModel.isLoggerActiveCogo()) {
                                            StringBuilder str = new StringBuilder();
                                            str.append(LogHeaderWriter.writeHeader(new StringBuilder("Tempo "), ",", str, "Nome ")
                                                    .append(ent.asModel().getName())
                                                    .append(",PuntoCOGOX ").append(ent.asModel().getCartesianPoint().getX())
                                                    .append(",PuntoCOGOY ").append(ent.asModel().getCartesianPoint().getY())
                                                    .append(",PuntoCOGOZ ").append(ent.asModel().getCartesianPoint().getZ())
                                                    .append(",PuntoCOGOGeoLat ").append(ent.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                    .append(",PuntoCOGOGeoLon ").append(ent.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                    .append(",PuntoCOGOGeoZ ").append(ent.asModel().getGeographicPoint().getAltitude())
                                                    .toString());
                                            // Each logged point registers, writes one line to the
                                            // file under the book name plus "/COGO", and
                                            // unregisters. loggerId therefore holds only the
                                            // latest registration.
                                            loggerId = lgr.registerToLogger(cogoName);
                                            lgr.addNewValue(cogoName, str.toString());
                                            lgr.writeOnFile(cogoName,
                                                    Module.getBook().getName()
                                                            + "/COGO");
                                            lgr.unRegisterObjFromLogger(loggerId);
                                        }
                                    }
                                    //Preparo la memoria per il ritorno
                                    UndoRedoObject memory = new UndoRedoObject(undoredoList);
                                    // Every point saved in this run is grouped into one record, so
                                    // a single undo step covers them all.
                                    memory.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
                                    UndoRedoController.getInstance().addObjectToMemory(memory);

                                    // Cleanup touches dialogs and the view, so it is posted to the
                                    // foreground thread after the loop ends.
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            onStop();
                                        }
                                    });
                                }
                            });
                        }
                    });
                    dialog.show();
                    // Shown after the dialog opens; the background run or a cancel clears it again
                    // in onStop.
                    engine.setCommandMessage(Application.String.CDIVIDEINEQUALPART__MESSAGE_COMPLETE_IFORMATION);
                }
                return true;
            }
        }
        return false;
    }
}
