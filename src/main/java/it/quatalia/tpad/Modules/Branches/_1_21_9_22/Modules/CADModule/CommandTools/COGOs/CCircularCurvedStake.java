/*
 * Builds a CAD command that stakes out evenly spaced new points along a circular arc. Taps on
 * existing points are collected in a fixed order (start, through, center), and each point is
 * highlighted when picked. The third tap opens a dialog that asks for the number of parts. If that
 * dialog is dismissed with at least two parts, a background thread computes the positions inside
 * the arc, saves each one through the database controllers, adds it to the canvas, may log it, and
 * then records every saved point as one undo entry. onStart must succeed first because it creates
 * the controllers the background thread uses, and onStop removes highlights, progress and logger
 * registration on each exit path.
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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs.CCircularCurvedStakeDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoObject;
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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;

import java.util.ArrayList;

import unnamed.LogHeaderWriter;
import unnamed.ProgressDialogStepper;

public class CCircularCurvedStake extends ACommandTool<BLPointEntity>
{
    /**
     * Logger name used both to register and to write each point's COGO log line; the log file is
     * written under the current book's name followed by "/COGO".
     */
    public final String loggerName = "CircularCurvedCOGO";
    // Dati generali
    public CADEngine cadEngine;
    /**
     * Book database. onStart refuses to run unless it is non-null and reports an open connection,
     * and all three database controllers are built on it.
     */
    public SQLiteDBController database;
    // Entità sorgente
    public BLPointEntity startPoint;
    // Entità passante (per calcolo angolo di snodo nella curva)
    public BLPointEntity throughPoint;
    // Entità centrale (punto centrale curva)
    public BLPointEntity centerPoint;
    // Dialog per l'inserimento del numero di parti
    public CCircularCurvedStakeDialog dialog;
    /**
     * Part count read back from the dialog when it is dismissed. It may be null, in which case
     * numSegments keeps its previous value (0 on a fresh instance) and the command stops.
     */
    public Integer numParts;
    /**
     * One less than numParts. It is both the number of new points the loop creates (i runs from 1
     * to numParts-1) and the maximum of the progress dialog, so each loop pass advances the bar by
     * one. Example: 4 parts give 3 points and a maximum of 3.
     */
    public int numSegments;
    /**
     * Set by the background thread each time a point is logged, and unregistered right after.
     * onStop unregisters the last stored key again, and the key stays null if logging never ran.
     */
    public String loggerKey;
    /**
     * Created when the calculation starts and dismissed by onStop, which is why every foreground
     * progress update checks it for null.
     */
    public ProgressDialog progressDialog;
    // Controllers
    public BLPointDBController pointDbController;
    public BLayerDBController layerDbController;
    public BMetaDBController metaDbController;

    /**
     * Metodo costruttore
     * @param cadEngine Modulo CAD
     * @param database Database del libro corrente
     */
    public CCircularCurvedStake(CADEngine cadEngine, SQLiteDBController database) {
        super(cadEngine);

        this.cadEngine = cadEngine;
        this.database = database;
    }

    @Override
    public boolean onStart() {
        // Start succeeds only when the base tool starts, the database is connected and the
        // maximum-point limit has not been reached. Any failed check falls through to onStop and
        // returns false.
        if (super.onStart()) {
            // Controllo se il database sia aperto/connesso
            if (this.database != null && this.database.isConnectionOpened()) {
                // Se è stato raggiunto il numero massimo di punti lo stop sarà immediato
                if (!it.quatalia.tpad.Application.showMaxPointsToKnockDialogIfReached()) {
                    // The controllers are created only here, after the checks pass. The background
                    // calculation uses all three, so it can only run after a successful onStart.
                    this.pointDbController = new BLPointDBController(this.database);
                    this.layerDbController = new BLayerDBController(this.database);
                    this.metaDbController = new BMetaDBController(this.database);
                    this.cadEngine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_FIRST_POINT);
                    return true;
                }
            }
        }
        // Chiusura del comando
        this.onStop();
        return false;
    }

    @Override
    public boolean onStop() {
        // Cleanup clears the prompt, closes any progress dialog, removes the highlight from
        // whichever of the three picks were made, then redraws so the highlights disappear. It
        // runs after a failed start, after a part count below two, and at the end of the
        // background calculation.
        this.cadEngine.setCommandMessage(null);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.startPoint != null) {
            this.startPoint.setIsHighlighted(false);
        }
        if (this.throughPoint != null) {
            this.throughPoint.setIsHighlighted(false);
        }
        if (this.centerPoint != null) {
            this.centerPoint.setIsHighlighted(false);
        }
        this.cadEngine.invalidate();

        // Unregister logger key
        LoggerSingleton logger = LoggerSingleton.getInstance();
        // The logger singleton may be unavailable, so unregistering is skipped when it is null.
        if (logger != null) {
            logger.unRegisterObjFromLogger(this.loggerKey);
        }

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEvent) {
        // Only taps are handled, and only before the part dialog exists. Once the dialog is
        // created, every later tap is ignored because the dialog field is never cleared.
        if (super.onTouch(touchEvent)) {
            if(touchEvent.getAction() == TEAction.TAP && this.dialog == null) {
                // The tap is converted from screen to real coordinates and the nearest existing
                // point entity is grabbed. A tap that grabs nothing returns false and leaves the
                // selection step unchanged.
                final BLPointEntity entity = BLPointHelper.grab(
                        this.cadEngine,
                        this.cadEngine.screenToRealX(touchEvent.getPoint0().getX()),
                        this.cadEngine.screenToRealY(touchEvent.getPoint0().getY()));
                if (entity == null) {
                    return false;
                }

                // The three null checks form a sequence: each tap fills the first empty slot,
                // highlights it and shows the prompt for the next slot. The order of the taps
                // therefore decides which point is start, through and center. Picking the same
                // point twice is not rejected.
                if(this.startPoint == null) {
                    this.startPoint = entity;
                    this.startPoint.setIsHighlighted(true);
                    this.cadEngine.invalidate();

                    this.cadEngine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_SECOND_POINT);
                } else if(this.throughPoint == null) {
                    this.throughPoint = entity;
                    this.throughPoint.setIsHighlighted(true);
                    this.cadEngine.invalidate();

                    this.cadEngine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_SELECT_CENTER_OF_CURVE);
                } else if(this.centerPoint == null) {
                    this.centerPoint = entity;
                    this.centerPoint.setIsHighlighted(true);
                    this.cadEngine.invalidate();

                    // The third pick opens the part dialog. Everything after this runs in its
                    // dismiss listener, however the dialog is closed.
                    this.dialog = new CCircularCurvedStakeDialog();
                    this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            CCircularCurvedStake.this.numParts = CCircularCurvedStake.this.dialog.getNumPart();
                            if (CCircularCurvedStake.this.numParts != null) {
                                CCircularCurvedStake.this.numSegments = CCircularCurvedStake.this.numParts - 1;
                            }
                            // Fewer than two parts leaves no point to place inside the arc, so the
                            // command stops. For example, 1 part gives numSegments 0.
                            if (CCircularCurvedStake.this.numSegments < 1) {
                                CCircularCurvedStake.this.onStop();
                            } else {
                                // Any earlier progress dialog is dismissed before a new one is
                                // created, so only one is ever showing.
                                if (CCircularCurvedStake.this.progressDialog != null) {
                                    CCircularCurvedStake.this.progressDialog.dismiss();
                                }
                                CCircularCurvedStake.this.progressDialog = ProgressDialogController.create(
                                        "",
                                        Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_CALCULATION_IN_PROGRESS,
                                        CCircularCurvedStake.this.numSegments,
                                        false);
                                // The progress dialog factory may return null. The calculation
                                // still starts in that case, just without visible progress.
                                if (CCircularCurvedStake.this.progressDialog != null) {
                                    CCircularCurvedStake.this.progressDialog.show();
                                }

                                // Avvio la procedura di calcolo
                                ThreadController.runOnBackground(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Dati dei punti selezionati
                                        Point3DGmtModel startCartesianPoint = CCircularCurvedStake.this.startPoint.asModel().getCartesianPoint();
                                        // Coordinates are read inside the background runnable from
                                        // the three picked entities. Only X and Y are used, so the
                                        // arc is computed in the plane and this code sets no Z on
                                        // the new points.
                                        Point3DGmtModel throughCartesianPoint = CCircularCurvedStake.this.throughPoint.asModel().getCartesianPoint();
                                        Point3DGmtModel centerCartesianPoint = CCircularCurvedStake.this.centerPoint.asModel().getCartesianPoint();
                                        double startX = startCartesianPoint.getX();
                                        double startY = startCartesianPoint.getY();
                                        double throughX = throughCartesianPoint.getX();
                                        double throughY = throughCartesianPoint.getY();
                                        double centerX = centerCartesianPoint.getX();
                                        double centerY = centerCartesianPoint.getY();

                                        // Calcolo dell'angolo di partenza
                                        DDAngleModel startAngle = GeodesicUtils.calcAngle(startX - centerX, startY - centerY);
                                        // Calcolo dell'angolo di snodo (per calcolare il senso di rotazione della curva, se antiorario o orario)
                                        DDAngleModel throughAngle = GeodesicUtils.calcAngle(throughX - centerX, throughY - centerY);
                                        // Gradi dell'angolo centrale tra i due punti della curva (punto origine e punto partecipe)
                                        // Con aggiustamento negativo se il senso di rotazione avviene in senso orario
                                        double inititalDegrees = startAngle.getDecimalDegrees();
                                        double throughDegrees = throughAngle.getDecimalDegrees();
                                        double throughDegreesWithAdjust = throughDegrees;
                                        // When the start angle is below the through angle, 360 is
                                        // subtracted from the through angle, so the adjusted
                                        // through angle is never above the start angle. Example:
                                        // start 30 and through 90 give an adjusted value of -270
                                        // and a span of 300 degrees; start 90 and through 30 keep
                                        // 30 and give a span of 60.
                                        if (inititalDegrees < throughDegrees) {
                                            throughDegreesWithAdjust = throughDegrees - 360.0d;
                                        }
                                        // Raggio
                                        double radius = GeometricUtils.calcDistanceUsingPitagora(startX, startY, centerX, centerY);
                                        // Circonferenza
                                        double circumference = 2 * Math.PI * radius;
                                        // Lunghezza archi (tra punto origine e punto partecipe)
                                        double degreesDist = Math.abs(inititalDegrees - throughDegreesWithAdjust);
                                        // Arc length for the angular span on the circle whose
                                        // radius is the start-to-center distance. The through
                                        // point contributes only its angle, never its distance, so
                                        // every new point lies on the circle through the start
                                        // point.
                                        double distanceB = degreesDist * (circumference / 360.0d);
                                        // Calcolo nuovo stepAngle in radianti
                                        double startAngleRad = Math.toRadians(throughDegreesWithAdjust);
                                        // Dividing the arc length by the parts and converting back
                                        // to degrees works out to degreesDist / numParts. For
                                        // example, a 60 degree span in 3 parts gives a step of 20
                                        // degrees.
                                        double distanceForSingleSegment = distanceB / CCircularCurvedStake.this.numParts;    // (Array - o qualsiasi altra cosa con taglio in parti uguali)
                                        double degreesForSingleSegment = 360.0d * distanceForSingleSegment / circumference;  // Uso direttamente la distanza come ratio dentro la circonferenza intera
                                        double angleStepRad = Math.toRadians(degreesForSingleSegment);

                                        // Modello dati nuovi punti
                                        ArrayList<IModel> models = new ArrayList<>();

                                        // Processo i punti (array)
                                        for (int i = 1; i < CCircularCurvedStake.this.numParts.intValue(); i++) {
                                            // The point limit is checked before every new point,
                                            // not once for the whole run. Leaving the loop here
                                            // still runs the undo registration and the final stop
                                            // further down.
                                            if (Application.showMaxPointsToKnockDialogIfReached()) {
                                                // Breaking here skips the progress step and the save
                                                // for this point, but the points saved so far stay
                                                // in the database and in the undo list.
                                                break;
                                            }
                                            // Aggiornamento progress dialog
                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (CCircularCurvedStake.this.progressDialog != null) {
                                                        // Progress is posted to the UI thread because the
                                                        // dialog cannot be touched from this background
                                                        // thread. It advances before the point is saved, so
                                                        // a pass that then fails still moves the bar.
                                                        ProgressDialogStepper.incrementProgress(CCircularCurvedStake.this.progressDialog, 1);
                                                    }
                                                }
                                            });

                                            // Modello punto
                                            BLPointModel pModel = new BLPointModel();
                                            // Each new point is a KNOCKING point drawn as a cross
                                            // with its text.
                                            pModel.setType(APointTpgModel.EType.KNOCKING);
                                            pModel.setDrawSymbol(TPDrawSymbol.CROSS);
                                            pModel.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                                            // Name, code and description are fetched again for
                                            // every point, after the previous point has already
                                            // been saved.
                                            pModel.setName(CCircularCurvedStake.this.pointDbController.getNextName());
                                            pModel.setCode(BLPointDBHelper.getLastUsedCode(CCircularCurvedStake.this.metaDbController));
                                            pModel.setDescription(BLPointDBHelper.getLastUsedDescription(CCircularCurvedStake.this.metaDbController));
                                            // Calcolo delle nuove coordinate
                                            Point3DGmtModel newPointPosition = pModel.getCartesianPoint();
                                            // Point i sits at the adjusted through angle plus i
                                            // steps, so the points run from the through side
                                            // toward the start angle and neither picked end is
                                            // recreated. Example: through 30, a step of 20 and 3
                                            // parts give points at 50 and 70 degrees.
                                            final double angleRad = startAngleRad + (angleStepRad * i);
                                            // The position is the center plus the radius along
                                            // that angle, with cos giving X and sin giving Y.
                                            newPointPosition.setX((radius * Math.cos(angleRad)) + centerX).setY((radius * Math.sin(angleRad)) + centerY);

                                            // Model add
                                            // Salvo il punto su database
                                            pModel = BLPointDBHelper.add(CCircularCurvedStake.this.layerDbController, CCircularCurvedStake.this.pointDbController, pModel);
                                            // Creazione entità su canvas, la carico con il modello della stessa se l'ID sarà maggiore di 0 = inserimento avvenuto con successo
                                            if (pModel != null && pModel.getID() > 0) {
                                                // Only a save that returns a model with a positive
                                                // ID is kept for undo and drawn. A null result or a
                                                // non-positive ID ends the loop, as does a failed
                                                // entity creation, and earlier points remain saved.
                                                models.add(pModel);
                                                BLPointEntity pEntity = CCircularCurvedStake.this.cadEngine.newEntity(BLPointEntity.class);
                                                if (pEntity != null) {
                                                    // The entity is filled from the saved model and
                                                    // completed before it is logged, because the log
                                                    // line reads its name and coordinates back through
                                                    // asModel.
                                                    pEntity.shallowLoadFromModel(pModel);
                                                    pEntity.complete();

                                                    // Logger
                                                    LogsPreferencesModel logsPreferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                                    LoggerSingleton logger = LoggerSingleton.getInstance();
                                                    // Logging runs only when the logger exists and COGO
                                                    // logging is enabled in developer preferences. Each
                                                    // point is registered, added, written to the book's
                                                    // COGO log and unregistered on its own.
                                                    if (logger != null && logsPreferencesModel.isLoggerActiveCogo()) {
                                                        StringBuilder sb = new StringBuilder();
                                                        // The line holds the point's name, its cartesian X,
                                                        // Y and Z, and its geographic latitude, longitude
                                                        // and altitude, after the header built by
                                                        // LogHeaderWriter.
                                                        sb.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", sb, "Nome ")
                                                                .append(pEntity.asModel().getName())
                                                                .append(",PuntoCOGOX ")
                                                                .append(pEntity.asModel().getCartesianPoint().getX())
                                                                .append(",PuntoCOGOY ")
                                                                .append(pEntity.asModel().getCartesianPoint().getY())
                                                                .append(",PuntoCOGOZ ")
                                                                .append(pEntity.asModel().getCartesianPoint().getZ())
                                                                .append(",PuntoCOGOGeoLat ")
                                                                .append(pEntity.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                                .append(",PuntoCOGOGeoLon ")
                                                                .append(pEntity.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                                .append(",PuntoCOGOGeoZ ")
                                                                .append(pEntity.asModel().getGeographicPoint().getAltitude())
                                                                .toString());
                                                        loggerKey = logger.registerToLogger(CCircularCurvedStake.this.loggerName);
                                                        logger.addNewValue(CCircularCurvedStake.this.loggerName, sb.toString());

                                                        logger.writeOnFile(CCircularCurvedStake.this.loggerName, it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook().getName() + '/' + "COGO");
                                                        logger.unRegisterObjFromLogger(loggerKey);
                                                    }

                                                    // Forzo il refresh del canvas
                                                    ThreadController.runOnForeground(new Runnable() {
                                                        // A canvas redraw is posted to the UI thread after
                                                        // each point, so new points appear as they are
                                                        // created.
                                                        @Override
                                                        public void run() {
                                                            CCircularCurvedStake.this.cadEngine.invalidate();
                                                        }
                                                    });
                                                } else {
                                                    // Problema vero, esco dal ciclo
                                                    break;
                                                }
                                            } else {
                                                // Problema vero, esco dal ciclo
                                                break;
                                            }
                                        }

                                        // A questo punto il lavorone è finito
                                        // Registro i punti creati per l'annullamento e chiudo la dialog
                                        UndoRedoObject undoRedoObject = new UndoRedoObject(models);
                                        // Every point saved in this run, possibly none if the loop
                                        // broke at once, goes into a single undo entry of type
                                        // DESTROY_ACTION.
                                        undoRedoObject.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
                                        UndoRedoController.getInstance().addObjectToMemory(undoRedoObject);
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                // onStop is posted to the UI thread because it
                                                // dismisses the progress dialog and redraws the
                                                // canvas.
                                                CCircularCurvedStake.this.onStop();
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                    this.cadEngine.setCommandMessage(Application.String.CCIRCULARCURVEDSTAKE__MESSAGE_COMPLETE_IFORMATION);
                    this.dialog.show();
                }
                // A handled tap returns true even when it only fills one selection slot.
                return true;
            }
        }
        return false;
    }
}
