/*
 * Builds a regular grid of knocked points from one origin: the first tap either grabs an existing
 * point entity or opens a point editor for a new one, then a grid dialog supplies row and column
 * counts and X and Y steps. The points are then made on a background thread. Each is saved through
 * the point helper, turned into a CAD entity and optionally written to the COGO log, while
 * progress ticks and redraws are posted to the foreground. All points added are kept in one undo
 * entry of destroy type. onStop runs at the end or on any cancel: it dismisses the progress dialog
 * and clears the highlight and the command message.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CRegularGridDialog;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.util.ArrayList;

import unnamed.LogHeaderWriter;
import unnamed.ProgressDialogStepper;

/**
 * Command tool whose fields carry state across the touch, the two dialogs and the background loop;
 * a non-null firstPoint marks that the origin has been chosen.
 */
public class CRegularGrid extends ACommandTool<BLPointEntity>
{
    public CADEngine cadEngine;
    public BookModel book;

    public BAttachmentDBController attachmentController;
    public BMetaDBController metaController;
    public BLPointDBController pointController;
    public BLayerDBController layerController;

    /**
     * Set only when the origin is an existing point; it stays highlighted until onStop and makes
     * the loop skip creating a point at the origin.
     */
    public BLPointEntity firstEntity;
    /**
     * Model of the origin whose cartesian X and Y seed the grid; once it is non-null, further taps
     * are ignored.
     */
    public BLPointModel firstPoint;

    /**
     * Added to X between points of one line, and to Y between lines; the grid dialog values are
     * not range checked, so zero stacks points and a negative value lays the grid toward smaller
     * coordinates.
     */
    public Double stepX;
    public Double stepY;
    public Integer colCount;
    public Integer rowCount;
    public CRegularGridDialog gridDialog;

    public ProgressDialog progressDialog;

    public final String cogoName = "RegularGridCOGO";
    public String loggerId = null;
    /**
     * Number of steps the progress dialog expects: rows times columns, less one when the origin
     * already exists.
     */
    public int pointCount;

    public CRegularGrid(CADEngine engine, BookModel book) {
        super(engine);
        this.book = book;
        this.cadEngine = engine;
    }

    @Override
    public boolean onStart() {
        // Stops the tool when the base start fails, there is no book, its database connection is
        // not whole, or the point limit check reports the limit reached.
        if(!super.onStart() || book == null || !book.isSQLDBConnectionWhole() || Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }

        // The four controllers are read once here and used later from the background thread to
        // name, code, save and attach points.
        pointController = book.getSQLDBController(BLPointDBController.class);
        layerController = book.getSQLDBController(BLayerDBController.class);
        metaController = book.getSQLDBController(BMetaDBController.class);
        attachmentController = book.getSQLDBController(BAttachmentDBController.class);

        cadEngine.setCommandMessage(Application.String.CREGULARGRID__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }

    @Override
    public boolean onStop() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
        if(firstEntity != null) {
            firstEntity.setIsHighlighted(false);
        }
        cadEngine.invalidate();
        cadEngine.setCommandMessage(null);
        LoggerSingleton logger = LoggerSingleton.getInstance();
        if(logger != null) {
            logger.unRegisterObjFromLogger(loggerId);
        }
        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel event) {
        // Only a tap or up event acts, and only while no origin is chosen, so touches made during
        // the dialogs or the calculation are passed on.
        if(!super.onTouch(event) || (event.getAction() != TEAction.TAP && event.getAction() != TEAction.UP) || firstPoint != null) {
            return false;
        }
        final double x = cadEngine.screenToRealX(event.getPoint0().getX());
        final double y = cadEngine.screenToRealY(event.getPoint0().getY());
        // The tap is converted to real coordinates and a point entity found there becomes the
        // origin; otherwise a new point model is prepared at the tap with the next name and the
        // last used code and description.
        BLPointEntity point = BLPointHelper.grab(cadEngine, x, y);
        if (point == null) {
            BLPointModel pointModel = new BLPointModel();
            pointModel.setType(PointTpgModel.EType.KNOCKING);
            pointModel.getCartesianPoint().setX(x).setY(y);
            pointModel.setName(pointController.getNextName());
            pointModel.setCode(BLPointDBHelper.getLastUsedCode(metaController));
            pointModel.setDescription(BLPointDBHelper.getLastUsedDescription(metaController));

            final REditPointDialog editDialog = new REditPointDialog(pointModel);
            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    PointTpgModel editedPoint = editDialog.getEditedPoint();
                    // A null edited point means the editor closed without a result, which ends the
                    // whole command.
                    if(editedPoint == null) {
                        onStop();
                        return;
                    }
                    // The new point is not saved here: firstEntity stays null, so the grid loop
                    // creates the origin point together with the others.
                    firstPoint = BLPointModel.parseFrom(editedPoint);
                    firstPoint.addAttachmnets(editDialog.getMedias());
                    openGridDialog();
                }
            });
            editDialog.show();
            cadEngine.setCommandMessage(Application.String.CREGULARGRID__MESSAGE_COMPLETE_IFORMATION);
        } else {
            // An existing point is highlighted and copied into a model; pointCount later subtracts
            // it because it already exists.
            firstEntity = point;
            point.setIsHighlighted(true);
            firstPoint = point.asModel();
            openGridDialog();
        }
        return true;
    }

    public final void openGridDialog() {
        // Does nothing until an origin has been chosen.
        if(firstPoint == null) {
            return;
        }
        gridDialog = new CRegularGridDialog();
        gridDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                rowCount = gridDialog.getNumRow();
                colCount = gridDialog.getNumCol();
                stepX = gridDialog.getPassoX();
                stepY = gridDialog.getPassoY();
                // Any missing value or a count below one cancels the command; for example 3
                // columns and 2 rows with an existing origin give pointCount 3*2-1 = 5.
                if(rowCount == null || colCount == null || stepX == null || stepY == null || colCount < 1 || rowCount < 1) {
                    onStop();
                    return;
                }
                pointCount = rowCount*colCount;
                if(firstEntity != null) {
                    pointCount--;
                }
                // A progress dialog left from an earlier run is dismissed before a new one, sized
                // to pointCount, replaces it.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = ProgressDialogController.create(Application.String.CREGULARGRID__MESSAGE_CALCULATION_IN_PROGRESS, pointCount);
                if(progressDialog != null) {
                    progressDialog.show();
                }
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // Each outer pass holds Y fixed and lays rowCount points along X from the
                        // origin X, then Y grows by stepY. With origin (100,200), stepX 5, stepY
                        // 10, 2 rows and 3 columns the points are (100,200), (105,200), (100,210),
                        // (105,210), (100,220), (105,220).
                        PointGmtModel gmtOrigin = firstPoint.getCartesianPoint();
                        double currentY = gmtOrigin.getY();
                        // Collects each point saved in this run for the single undo entry built
                        // after the loops.
                        ArrayList<IModel> undoredoArray = new ArrayList<>();
                        boolean isAttachmentRegistrated = false;
                        grid:
                        for (int c = 0; c < colCount; c++) {
                            double currentX = gmtOrigin.getX();
                            for (int r = 0; r < rowCount; r++) {
                                // The limit is checked before every point, so creation can stop
                                // partway through the grid, still with the undo entry below.
                                if(Application.showMaxPointsToKnockDialogIfReached()) {
                                    break grid;
                                }
                                // This unbraced if governs only the progress post below, so the
                                // skipped origin adds no tick, matching the decrement of
                                // pointCount.
                                if(!(c == 0 && r == 0 && firstEntity != null))
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(progressDialog != null) {
                                            ProgressDialogStepper.incrementBy(progressDialog, 1);
                                        }
                                    }
                                });
                                BLPointModel point = new BLPointModel();
                                point.setType(PointTpgModel.EType.KNOCKING);
                                point.setName(pointController.getNextName());
                                point.setCode(BLPointDBHelper.getLastUsedCode(metaController));
                                point.setDescription(BLPointDBHelper.getLastUsedDescription(metaController));
                                // The flag gives firstPoint's attachments to the first model built
                                // in the loop only, not to every point.
                                if(!isAttachmentRegistrated) {
                                    point.addAttachmnets(firstPoint.getAttachments());
                                    isAttachmentRegistrated = true;
                                }
                                if(c == 0 && r == 0 && firstEntity != null) {
                                    // the grid origin is the already existing selected point:
                                    // it is not made again, the row goes on one step along X
                                    currentX += stepX;
                                } else {
                                    point.getCartesianPoint().setX(currentX).setY(currentY);
                                    currentX += stepX;
                                    // The helper returns the saved point; a null result or an ID
                                    // below 1 is taken as a failed save.
                                    point = BLPointDBHelper.add(layerController, pointController, point, book, attachmentController);
                                    if (point != null && point.getID() >= 1) {
                                        undoredoArray.add(point);
                                        // A new engine entity is filled from the saved model and
                                        // completed, and a redraw is posted to the foreground
                                        // because this runs on the background thread.
                                        BLPointEntity entity = cadEngine.newEntity(BLPointEntity.class);
                                        if(entity != null) {
                                            entity.shallowLoadFromModel(point);
                                            entity.complete();

                                            ThreadController.runOnForeground(new Runnable() {
                                                @Override
                                                public void run() {
                                                    cadEngine.invalidate();
                                                }
                                            });

                                            LogsPreferencesModel logsPrefs = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                            LoggerSingleton logger = LoggerSingleton.getInstance();
                                            // A log row with time, name, cartesian X, Y, Z and
                                            // geographic latitude, longitude and altitude is
                                            // written only when a logger exists and COGO logging
                                            // is on in the developer preferences.
                                            if (logger != null && logsPrefs.isLoggerActiveCogo()) {
                                                StringBuilder row = new StringBuilder();
                                                row.append(LogHeaderWriter.writeInside(new StringBuilder("Tempo "), ",", row, "Nome ")
                                                        .append(entity.asModel().getName())
                                                        .append(",PuntoCOGOX ")
                                                        .append(entity.asModel().getCartesianPoint().getX())
                                                        .append(",PuntoCOGOY ")
                                                        .append(entity.asModel().getCartesianPoint().getY())
                                                        .append(",PuntoCOGOZ ")
                                                        .append(entity.asModel().getCartesianPoint().getZ())
                                                        .append(",PuntoCOGOGeoLat ")
                                                        .append(entity.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoLon ")
                                                        .append(entity.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                        .append(",PuntoCOGOGeoZ ")
                                                        .append(entity.asModel().getGeographicPoint().getAltitude())
                                                        .toString());
                                                // Each row registers under the tool's log name, is
                                                // written to a COGO file under the book's name, and
                                                // is unregistered straight away.
                                                loggerId = logger.registerToLogger(cogoName);
                                                logger.addNewValue(cogoName, row.toString());
                                                logger.writeOnFile(cogoName, Module.getBook().getName() + "/COGO");
                                                logger.unRegisterObjFromLogger(loggerId);
                                            }
                                        } else {
                                            // Both breaks leave only the row loop: the current
                                            // line stops, Y still advances and the next outer pass
                                            // goes on.
                                            break;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                            currentY += stepY;
                        }
                        // The undo entry is pushed even when the limit or failed saves cut the
                        // grid short, holding whatever was saved, possibly nothing.
                        UndoRedoObject undoRedoObject = new UndoRedoObject(undoredoArray);
                        undoRedoObject.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
                        UndoRedoController.getInstance().addObjectToMemory(undoRedoObject);

                        // onStop is posted to the foreground so the progress dialog, highlight and
                        // command message are handled there rather than on the background thread.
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
        // The listener is set before the grid dialog is shown, so its values are read only when it
        // is dismissed.
        gridDialog.show();
        cadEngine.setCommandMessage("Completa le informazioni richieste");
    }
}
