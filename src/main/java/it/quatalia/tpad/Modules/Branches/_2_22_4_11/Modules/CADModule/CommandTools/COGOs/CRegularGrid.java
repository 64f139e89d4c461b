/*
 * Builds a rectangular grid of knocking points starting from a base point. The base is either an
 * existing point tapped on the drawing or a new point described in an edit dialog. onStart checks
 * the book and the point limit and fetches the database controllers. onTouch fixes the base point
 * and calls openGridDialog. When the grid dialog closes, its dismiss listener reads the counts and
 * steps and starts a background thread. That thread saves each point, creates its entity,
 * optionally logs it, and finally records one undo entry and calls onStop on the UI thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.COGOs;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.COGOs.CRegularGridDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.util.ArrayList;

import unnamed.LogHeaderWriter;
import unnamed.ProgressDialogStepper;

public class CRegularGrid extends ACommandTool<BLPointEntity> {

    /**
     * Key under which this command registers with the logger and writes its log lines.
     */
    public final String commandName = "RegularGridCOGO";

    public CADEngine cadEngine;

    public BookModel book;

    /**
     * Set each time a point is logged and unregistered right after; onStop unregisters it again.
     */
    public String loggerId = null;

    public BLPointDBController pointDBController;
    public BLayerDBController layerDBController;
    public BMetaDBController metaDBController;
    public BAttachmentDBController attachmentDBController;

    /**
     * Non-null only when the tap grabbed an existing point; in that case the grid's first cell
     * reuses it instead of creating a new one.
     */
    public BLPointEntity baseEntity;
    /**
     * Origin of the grid; set in onTouch before openGridDialog runs, and its non-null value makes
     * onTouch ignore further taps.
     */
    public BLPointModel basePoint;

    public CRegularGridDialog gridDialog;
    /**
     * These four are copied from the grid dialog when it is dismissed; the inner loop steps X by
     * stepX and the outer loop steps Y by stepY.
     */
    public Integer numRow;
    public Integer numCol;
    public Double stepX;
    public Double stepY;

    public ProgressDialog progressDialog;

    /**
     * Number of points the progress dialog counts, one less than numCol × numRow when the base
     * point already exists.
     */
    public int totalPoints;

    public CRegularGrid(CADEngine _cadEngine, BookModel _book) {
        super(_cadEngine);

        this.book = _book;

        this.cadEngine = _cadEngine;
    }

    /**
     * Does nothing until a base point exists; the real work happens in the dismiss listener, so
     * closing the dialog is what starts the grid.
     */
    public final void openGridDialog() {

        if (this.basePoint == null)
            return;

        this.gridDialog = new CRegularGridDialog();

        this.gridDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                numRow = gridDialog.getNumRow();
                numCol = gridDialog.getNumCol();
                stepX = gridDialog.getPassoX();
                stepY = gridDialog.getPassoY();

                // A missing value or a count below 1 cancels the whole command; the steps are only
                // null-checked, so zero or negative steps are accepted.
                if (numRow == null || numCol == null || stepX == null || stepY == null ||
                        numCol < 1 || numRow < 1)
                {
                    onStop();
                    return;
                }

                // Example: 3 columns × 4 rows gives 12 cells, and 11 points to create if the base
                // was an existing entity, since that cell is skipped.
                totalPoints = numCol * numRow;

                if (baseEntity != null)
                    totalPoints--;

                // Dismisses a progress dialog left from an earlier run before replacing the
                // reference.
                if (progressDialog != null)
                    progressDialog.dismiss();

                progressDialog = ProgressDialogController.create(Application.String.CREGULARGRID__MESSAGE_CALCULATION_IN_PROGRESS, totalPoints);

                if (progressDialog != null)
                    progressDialog.show();


                // Database writes run off the UI thread; every UI change (progress, invalidate,
                // onStop) is posted back with runOnForeground.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {

                        // salvo le attachments solo al primo punto
                        boolean hasSavedAttachments = false;

                        // The base point's cartesian coordinates are the grid origin; cY is kept
                        // across columns while cX is reset for each one.
                        PointGmtModel newPointLoc = basePoint.getCartesianPoint();

                        double cY = newPointLoc.getY();

                        ArrayList<IModel> historyModels = new ArrayList<IModel>();

                        // The label lets the point-limit check leave both loops at once.
                        grid:
                        for (int c = 0; c < numCol; c++) {

                            double cX = newPointLoc.getX();

                            for (int r = 0; r < numRow; r++) {

                                // Checked before each point, so reaching the limit stops the grid
                                // partway. Points already added stay saved, still with the undo
                                // entry below.
                                if (Application.showMaxPointsToKnockDialogIfReached()) {
                                    break grid;
                                }

                                // The progress bar advances for every cell except the skipped
                                // existing base cell, matching the decrement of totalPoints.
                                if (!(c == 0 && r == 0 && baseEntity != null))
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (progressDialog != null)
                                            ProgressDialogStepper.incrementProgress(progressDialog, 1);
                                    }
                                });

                                // Each point gets the next free name from the database plus the
                                // last used code and description, read again on every iteration.
                                BLPointModel dbPoint = new BLPointModel();
                                dbPoint.setType(PointTpgModel.EType.KNOCKING);
                                dbPoint.setName(pointDBController.getNextName());
                                dbPoint.setCode(BLPointDBHelper.getLastUsedCode(metaDBController));
                                dbPoint.setDescription(BLPointDBHelper.getLastUsedDescription(metaDBController));

                                // The flag flips on the first iteration, so only the model built
                                // for cell c=0, r=0 receives the base point's attachments.
                                if (!hasSavedAttachments) {
                                    hasSavedAttachments = true;
                                    dbPoint.addAttachmnets(basePoint.getAttachments());
                                }

                                // The existing base still advances cX, so the next point lands one
                                // stepX further along.
                                if (c == 0 && r == 0 && baseEntity != null) {
                                    // il punto base esiste già, passo alla posizione successiva
                                    cX += stepX;
                                    continue;
                                }

                                // Example with origin (0,0), stepX 1, stepY 2, 3 rows and 2
                                // columns: points at x 0,1,2 for y 0, then x 0,1,2 for y 2.
                                dbPoint.getCartesianPoint().setX(cX).setY(cY);

                                cX += stepX;

                                // Persists the point; a null result or an ID below 1 is treated as
                                // failure.
                                BLPointModel newPointModel = BLPointDBHelper.add(layerDBController, pointDBController, dbPoint, book, attachmentDBController);

                                if (newPointModel == null || newPointModel.getID() < 1)
                                    break;

                                // Collected so the single undo entry at the end can remove every
                                // point created in this run.
                                historyModels.add(newPointModel);

                                BLPointEntity newEntity = cadEngine.newEntity(BLPointEntity.class);

                                if (newEntity == null)
                                    break;

                                // The drawing entity is filled from the saved model, so it carries
                                // the database ID and name.
                                newEntity.shallowLoadFromModel(newPointModel);

                                newEntity.complete();

                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        cadEngine.invalidate();
                                    }
                                });


                                // Logging is done per point, and only when a logger instance
                                // exists and COGO logging is enabled in the developer preferences.
                                LogsPreferencesModel settings = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                LoggerSingleton logger = LoggerSingleton.getInstance();

                                if (logger != null && settings.isLoggerActiveCogo()) {

                                    StringBuilder value = new StringBuilder();
                                    // The line records the point's name, its cartesian X, Y and Z,
                                    // and its geographic latitude and longitude in decimal degrees
                                    // with altitude.
                                    StringBuilder logLine = value.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", value, "Nome ")
                                            .append(newEntity.asModel().getName())
                                            .append(",PuntoCOGOX ").append(newEntity.asModel().getCartesianPoint().getX())
                                            .append(",PuntoCOGOY ").append(newEntity.asModel().getCartesianPoint().getY())
                                            .append(",PuntoCOGOZ ").append(newEntity.asModel().getCartesianPoint().getZ())
                                            .append(",PuntoCOGOGeoLat ").append(newEntity.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                            .append(",PuntoCOGOGeoLon ").append(newEntity.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                            .append(",PuntoCOGOGeoZ ").append(newEntity.asModel().getGeographicPoint().getAltitude())
                                            .toString());

                                    loggerId = logger.registerToLogger(commandName);
                                    logger.addNewValue(commandName, logLine.toString());

                                    // Log files go under the current book's name followed by
                                    // "/COGO".
                                    String path = it.quatalia.tpad.Modules.Branches._2_22_4_11.Module.getBook().getName();
                                    path += "/COGO";
                                    logger.writeOnFile(commandName, path);
                                    logger.unRegisterObjFromLogger(loggerId);

                                }

                            }

                            // After a full pass of the inner loop, the next column starts one
                            // stepY further and back at the origin's X.
                            cY += stepY;
                        }

                        // Built even when no point was created, or when the limit or a failure
                        // stopped the grid early.
                        UndoRedoObject uReObject = new UndoRedoObject(historyModels);
                        uReObject.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
                        UndoRedoController.getInstance().addObjectToMemory(uReObject);

                        // onStop is posted to the UI thread because it dismisses the progress
                        // dialog and redraws the view.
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

        this.gridDialog.show();

        cadEngine.setCommandMessage("Completa le informazioni richieste");

    }

    @Override
    public boolean onStart() {

        if (!super.onStart() || book == null || !book.isSQLDBConnectionWhole() || Application.showMaxPointsToKnockDialogIfReached()) {
            onStop();
            return false;
        }

        // These controllers must be fetched here, before any tap, because onTouch and the grid
        // thread use them to name and save points.
        pointDBController = book.getSQLDBController(BLPointDBController.class);
        layerDBController = book.getSQLDBController(BLayerDBController.class);
        metaDBController = book.getSQLDBController(BMetaDBController.class);
        attachmentDBController = book.getSQLDBController(BAttachmentDBController.class);

        cadEngine.setCommandMessage(Application.String.CREGULARGRID__MESSAGE_SELECT_FIRST_POINT);

        return true;
    }

    @Override
    public boolean onStop() {

        if (this.progressDialog != null)
            this.progressDialog.dismiss();

        if (this.baseEntity != null)
            this.baseEntity.setIsHighlighted(false);

        cadEngine.invalidate();

        cadEngine.setCommandMessage(null);

        LoggerSingleton logger = LoggerSingleton.getInstance();

        if (logger != null) {
            logger.unRegisterObjFromLogger(loggerId);
        }

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEventModel) {

        // Only a tap made before a base point exists is handled; later taps return false.
        if (!super.onTouch(touchEventModel))
            return false;

        if (touchEventModel.getAction() != TEAction.TAP)
            return false;

        if (this.basePoint != null)
            return false;

        double x = cadEngine.screenToRealX(touchEventModel.getPoint0().getX());
        double y = cadEngine.screenToRealY(touchEventModel.getPoint0().getY());

        // A tap near an existing point selects it; otherwise the tap position becomes a new base
        // point described in the edit dialog.
        BLPointEntity pointEntity = BLPointHelper.grab(cadEngine, x, y);

        if (pointEntity == null) {
            // creo il mezzo per creare il punto base
            PointTpgModel basePointModel = new BLPointModel();
            basePointModel.setType(PointTpgModel.EType.KNOCKING);
            basePointModel.getCartesianPoint().setX(x).setY(y);
            basePointModel.setName(pointDBController.getNextName());
            basePointModel.setCode(BLPointDBHelper.getLastUsedCode(metaDBController));
            basePointModel.setDescription(BLPointDBHelper.getLastUsedDescription(metaDBController));

            final REditPointDialog editDialog = new REditPointDialog(basePointModel);
            editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    PointTpgModel editedPoint = editDialog.getEditedPoint();

                    // A null edited point means the dialog was cancelled, which ends the command.
                    if (editedPoint == null) {
                        onStop();
                        return;
                    }

                    // A new base is not saved here; its model only feeds the grid, and its media
                    // become the attachments passed to the first grid point.
                    basePoint = BLPointModel.parseFrom(editedPoint);
                    basePoint.addAttachmnets(editDialog.getMedias());

                    openGridDialog();

                }
            });

            editDialog.show();

            cadEngine.setCommandMessage(Application.String.CREGULARGRID__MESSAGE_COMPLETE_IFORMATION);

        }
        else {
            // mi hanno selezionato già un punto
            pointEntity.setIsHighlighted(true);
            this.baseEntity = pointEntity;
            basePoint = this.baseEntity.asModel();

            openGridDialog();

        }

        return true;
    }

}
