/*
 * Lets the user tap two existing points, asks in a dialog for a number of parts, then on a
 * background thread stores evenly spaced knocking points on the straight line between them.
 * onStart resolves the point, layer and meta database controllers from the book, and onTouch
 * collects the two points and opens the dialog. The dialog's dismiss listener starts the work:
 * each point is added to the database and to the engine and optionally logged, then one undo entry
 * is recorded for the batch and onStop is posted to the foreground. onStop clears highlights,
 * closes the progress dialog and clears the command message, on cancellation as well as on
 * completion.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs.CDivideInEqualPartDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.util.ArrayList;

import unnamed.LogHeaderWriter;
import unnamed.ProgressDialogStepper;

/**
 * Tool utilizzabile per suddividere in parte degli elementi.
 * <p/>
 * Ad un primo selezioni il punto di partenza e poi quello di arrivo.
 * Successivamente atrtaverso un dialog seleziono le parti in cui suddividere il mio tragitto.
 */
public class CDivideInEqualPart extends ACommandTool<BLPointEntity> {

    // <editor-fold defaultstate="collapsed" desc="Parameters">
    public CADEngine engine;
    /**
     * Source of the database controllers; onStart refuses to run when it is null or its SQL
     * connection is not whole.
     */
    public BookModel book;

    /**
     * Parts chosen in the dialog, or null when the dialog returns none; it is the divisor of the
     * interpolation ratio.
     */
    public Integer numPart;
    /**
     * Created on the second selected point; while it is non-null, onTouch ignores further taps.
     */
    public CDivideInEqualPartDialog partDialog;
    /**
     * Id from the most recent registerToLogger call, unregistered in onStop; it stays null when
     * nothing was logged.
     */
    public String loggerId = null;
    public final String loggerName = "DivedeInEqualPartCOGO";
    /**
     * Number of interior points to create, numPart - 1: 4 parts give 3 points. If numPart is null
     * it keeps its previous value, initially 0, and the tool stops.
     */
    public int partCount;
    /**
     * Shown during the background calculation, stepped once per point and dismissed in onStop.
     */
    public ProgressDialog progressDialog;

    /**
     * Start and end of the segment, highlighted while selected and unhighlighted in onStop.
     */
    public BLPointEntity firstPoint;
    public BLPointEntity secondPoint;

    /**
     * Resolved in onStart and used by the background loop, so points can only be produced after a
     * successful start.
     */
    public BLPointDBController pointDbController;
    public BLayerDBController layerDbController;
    public BMetaDBController metaDbController;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Class Management">
    public CDivideInEqualPart(CADEngine engine, BookModel book) {
        super(engine);
        this.engine = engine;
        this.book = book;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Workflow">
    @Override
    public boolean onStart() {
        // The && chain short-circuits, so the max-points check runs only when the tool and book
        // are usable. Any failure goes through onStop so the message and state are reset.
        if (super.onStart() && book != null && book.isSQLDBConnectionWhole() && !Application.showMaxPointsToKnockDialogIfReached()) {
            pointDbController = book.getSQLDBController(BLPointDBController.class);
            layerDbController = book.getSQLDBController(BLayerDBController.class);
            metaDbController = book.getSQLDBController(BMetaDBController.class);
            engine.setCommandMessage(Application.String.CDIVIDEINEQUALPART__MESSAGE_SELECT_FIRST_POINT);
            return true;
        } else {
            onStop();
            return false;
        }
    }

    @Override
    public boolean onStop() {
        // Teardown order: close the progress dialog, drop highlights, redraw so they disappear,
        // clear the prompt, then unregister the logger id.
        if (progressDialog != null)
            progressDialog.dismiss();
        if (firstPoint != null)
            firstPoint.setIsHighlighted(false);
        if (secondPoint != null)
            secondPoint.setIsHighlighted(false);
        engine.invalidate();
        engine.setCommandMessage(null);
        LoggerSingleton ls = LoggerSingleton.getInstance();
        if (ls != null){
            ls.unRegisterObjFromLogger(loggerId);
        }

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchs) {
        // Only taps are handled; every other action, or a tap the base class rejects, returns
        // false.
        if (super.onTouch(touchs) && touchs.getAction() == TEAction.TAP) {
            // popup per l'inserimento delle coordinate si deve aprire solo se non sono in attesa
            // di un evento generato da un dialog.
            if (partDialog != null)
                return false;
            // Recupero le coordinate cliccate
            double x = engine.screenToRealX(touchs.getPoint0().getX());
            double y = engine.screenToRealY(touchs.getPoint0().getY());
            // Ricerco se esistono punti in quella posizione.
            BLPointEntity selectedPoint = BLPointHelper.grab(engine, x, y);
            if (selectedPoint == null)
                return false;
            // The first successful tap fills firstPoint and the second fills secondPoint; the
            // second also opens the parts dialog.
            if (firstPoint == null) {
                firstPoint = selectedPoint;
                firstPoint.setIsHighlighted(true);
                engine.invalidate();
                engine.setCommandMessage(Application.String.CDIVIDEINEQUALPART__MESSAGE_SELECT_SECOND_POINT);
            } else if (secondPoint == null) {
                secondPoint = selectedPoint;
                secondPoint.setIsHighlighted(true);
                engine.invalidate();
                // The dismiss listener runs whether the dialog was confirmed or cancelled, so it
                // must handle a missing value.
                partDialog = new CDivideInEqualPartDialog();
                partDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        numPart = partDialog.getNumPart();
                        if (numPart != null)
                            partCount = numPart - 1;
                        // Fewer than one interior point means nothing to create: 1 part gives
                        // partCount 0, so the tool stops.
                        if (partCount < 1) {
                            CDivideInEqualPart.this.onStop();
                            return;
                        }
                        // Any earlier progress dialog is closed before a new one is created with
                        // partCount as its maximum.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        progressDialog = ProgressDialogController.create(Application.String.CDIVIDEINEQUALPART__MESSAGE_CALCULATION_IN_PROGRESS, partCount);
                        if (progressDialog != null)
                            progressDialog.show();
                        // Database and entity work runs off the UI thread; every UI change inside
                        // is posted with runOnForeground.
                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // Endpoints are read once as cartesian points; only X and Y are
                                // interpolated.
                                final PointGmtModel p1 = firstPoint.asModel().getCartesianPoint();
                                final PointGmtModel p2 = secondPoint.asModel().getCartesianPoint();
                                double x1 = p1.getX();
                                double y1 = p1.getY();
                                double x2 = p2.getX();
                                double y2 = p2.getY();
                                // Collects every stored model so the whole batch can be undone as
                                // one entry.
                                ArrayList<IModel> newPointsModels = new ArrayList<IModel>();
                                for (int point_i = 0; point_i < partCount; point_i++) {
                                    // The limit is checked before each point. Leaving the loop
                                    // here still records the undo entry and posts the final stop
                                    // below.
                                    if (Application.showMaxPointsToKnockDialogIfReached()) {
                                        break;
                                    }
                                    // One progress step per iteration, posted to the UI thread.
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (progressDialog != null)
                                                ProgressDialogStepper.step(progressDialog, 1);
                                        }
                                    });
                                    // serve ottenere nX e nY del nuovo punto.
                                    final int ci_i = point_i + 1;
                                    // ci_i runs from 1 to numPart - 1, so the endpoints are
                                    // excluded. For example, from (0,0) to (10,20) with 4 parts
                                    // the ratios 0.25, 0.5 and 0.75 give (2.5,5), (5,10) and
                                    // (7.5,15).
                                    final double ratio = ci_i / (double) numPart;
                                    // creo il nuovo bpoint
                                    BLPointModel pm = new BLPointModel();
                                    // Each new point takes the next free name and reuses the last
                                    // used code and description stored in the meta controller.
                                    pm.setType(PointTpgModel.EType.KNOCKING);
                                    pm.setName(pointDbController.getNextName());
                                    pm.setCode(BLPointDBHelper.getLastUsedCode(metaDbController));
                                    pm.setDescription(BLPointDBHelper.getLastUsedDescription(metaDbController));
                                    // Linear interpolation: start plus ratio times the difference
                                    // along each axis.
                                    pm.getCartesianPoint()
                                            .setX((x2 - x1) * ratio + x1)
                                            .setY((y2 - y1) * ratio + y1);
                                    // add returns the stored model. A null model or an ID below 1
                                    // means storage failed, and the loop stops, keeping the points
                                    // already stored.
                                    pm = BLPointDBHelper.add(layerDbController, pointDbController, pm);
                                    if (pm == null || pm.getID() < 1)
                                        break;
                                    newPointsModels.add(pm);
                                    // creo l'entità grafica del nuovo punto
                                    final BLPointEntity np = engine.newEntity(BLPointEntity.class);
                                    if (np == null)
                                        break;
                                    // The drawable entity is loaded from the stored model, then
                                    // completed.
                                    np.shallowLoadFromModel(pm);
                                    np.complete();
                                    // Redraw is posted so each new point appears as it is created.
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            engine.invalidate();
                                        }
                                    });
                                    // Logging happens only when a logger instance exists and COGO
                                    // logging is enabled. It writes one line per point under the
                                    // book name plus "/COGO" and registers and unregisters around
                                    // each write.
                                    LogsPreferencesModel logsPrefsModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                    LoggerSingleton ls = LoggerSingleton.getInstance();
                                    if (ls != null && logsPrefsModel.isLoggerActiveCogo()) {
                                        StringBuilder builderLog = new StringBuilder();
                                        builderLog.append(LogHeaderWriter.writeHeader(new StringBuilder("Tempo "), ",", builderLog, "Nome ")
                                                .append(np.asModel().getName())
                                                .append(",PuntoCOGOX ").append(np.asModel().getCartesianPoint().getX())
                                                .append(",PuntoCOGOY ").append(np.asModel().getCartesianPoint().getY())
                                                .append(",PuntoCOGOZ ").append(np.asModel().getCartesianPoint().getZ())
                                                .append(",PuntoCOGOGeoLat ").append(np.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                .append(",PuntoCOGOGeoLon ").append(np.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                .append(",PuntoCOGOGeoZ ").append(np.asModel().getGeographicPoint().getAltitude()).toString());
                                        loggerId = ls.registerToLogger(loggerName);
                                        ls.addNewValue(loggerName, builderLog.toString());
                                        ls.writeOnFile(loggerName, Module.getBook().getName() + "/COGO");
                                        ls.unRegisterObjFromLogger(loggerId);
                                    }
                                }
                                // One DESTROY_ACTION undo entry covers all points stored in this
                                // run; it is recorded even when the loop ended early.
                                UndoRedoObject undoRedoObject = new UndoRedoObject(newPointsModels);
                                undoRedoObject.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
                                UndoRedoController.getInstance().addObjectToMemory(undoRedoObject);
                                // onStop touches dialogs and the engine, so it is posted to the
                                // foreground once the work is finished.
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
                // The dialog is shown and the prompt asks the user to complete the information.
                partDialog.show();
                engine.setCommandMessage(Application.String.CDIVIDEINEQUALPART__MESSAGE_COMPLETE_IFORMATION);
            }
            // The first and second valid taps are consumed.
            return true;
        }
        return false;
    }
    // </editor-fold>
}
