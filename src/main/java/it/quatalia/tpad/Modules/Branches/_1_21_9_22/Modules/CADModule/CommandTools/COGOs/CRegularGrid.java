/*
 * Builds a regular grid of knocking points from a base point chosen by tapping in the CAD view. A
 * tap either grabs an existing point entity or opens a point editor for a new one. Either path
 * leads to a dialog asking for row count, column count and the two steps. Its dismiss listener
 * starts a background thread that saves each grid point to the book database, adds a drawing
 * entity for it and optionally logs it. The thread then records one undo entry for all the new
 * points and posts onStop back to the UI thread.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.COGOs;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Attachments.BAttachmentDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs.CRegularGridDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios.REditPointDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.util.ArrayList;

import unnamed.LogHeaderWriter;
import unnamed.ProgressDialogStepper;

/**
 * Command tool whose state moves from no base point, to a set base point, to grid generation; each
 * stage is entered from a dialog dismiss callback, and every exit path ends in onStop.
 */
public class CRegularGrid extends ACommandTool<BLPointEntity> {
    private BookModel bookModel;
    private CADEngine cadEngine;
    private SQLiteDBController dbController;

    private BMetaDBController metaDBController;
    private BAttachmentDBController attachmentDBController;

    /**
     * Set only when the tap grabbed an existing point; its presence means grid cell (0,0) is
     * already occupied and is not created again.
     */
    private BLPointEntity selectedEntity;
    /**
     * Grid origin; non-null once a base point is chosen, after which further taps are ignored by
     * onTouch.
     */
    private BLPointModel basePointModel;
    private BLayerDBController layerDBController;
    private BLPointDBController pointDBController;

    private CRegularGridDialog gridDialog;

    /**
     * Filled from the grid dialog on dismiss and read by the background thread; the boxed types
     * let a missing value be detected as null.
     */
    private Integer numRows;
    private Integer numCols;
    private Double stepX;
    private Double stepY;

    /**
     * Number of points the grid is expected to create, used as the progress dialog maximum.
     */
    private int pendingCount;
    private ProgressDialog progressDialog;
    private final String loggerName = "RegularGridCOGO";
    /**
     * Stays null until a point is logged; onStop passes it to the logger to unregister.
     */
    private String loggerId = null;

    /**
     * Keeps the engine both in the base class and locally, plus the book and database that onStart
     * wraps in table controllers.
     */
    public CRegularGrid(CADEngine cadEngine, BookModel bookModel, SQLiteDBController dbController) {
        super(cadEngine);


        this.bookModel = bookModel;
        this.cadEngine = cadEngine;
        this.dbController = dbController;
    }

    /**
     * Refuses to start, and cleans up through onStop, when the base start fails, the database is
     * missing or closed, or the point limit is already reached (that check also shows its own
     * dialog).
     */
    @Override
    public boolean onStart() {

        if( ! super.onStart() ||
            this.dbController == null ||
            ! this.dbController.isConnectionOpened() ||
            Application.showMaxPointsToKnockDialogIfReached() ){
            this.onStop();
            return false;
        }

        // All four controllers share the one open connection, so they must be built only after the
        // checks above pass.
        this.pointDBController = new BLPointDBController(this.dbController);
        this.layerDBController = new BLayerDBController(this.dbController);
        this.metaDBController = new BMetaDBController(this.dbController);
        this.attachmentDBController = new BAttachmentDBController(this.dbController);

        this.cadEngine.setCommandMessage(Application.String.CREGULARGRID__MESSAGE_SELECT_FIRST_POINT);

        return true;
    }

    /**
     * Common exit for cancel, invalid input, start failure and grid completion, so each step
     * tolerates fields that were never set.
     */
    @Override
    public boolean onStop() {
        if( this.progressDialog != null )
            this.progressDialog.dismiss();

        // Undoes the highlight set in onTouch when an existing point was grabbed.
        if( this.selectedEntity != null )
            this.selectedEntity.setIsHighlighted(false);

        this.cadEngine.invalidate();
        this.cadEngine.setCommandMessage( null );
        LoggerSingleton instance = LoggerSingleton.getInstance();
        if( instance != null ){
            instance.unRegisterObjFromLogger(this.loggerId);
        }
        return super.onStop();
    }

    /**
     * Opens the grid parameter dialog; all the work happens in its dismiss listener, so closing
     * the dialog is also how a grid is confirmed.
     */
    private void showGridDialog() {
        if( this.basePointModel == null ) return;

        this.gridDialog = new CRegularGridDialog();
        // Runs on the UI thread whenever the dialog closes, whether confirmed or cancelled.
        this.gridDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CRegularGrid.this.numRows = CRegularGrid.this.gridDialog.getNumRow();
                CRegularGrid.this.numCols = CRegularGrid.this.gridDialog.getNumCol();
                CRegularGrid.this.stepX = CRegularGrid.this.gridDialog.getPassoX();
                CRegularGrid.this.stepY = CRegularGrid.this.gridDialog.getPassoY();

                // Any empty field or a count below 1 ends the command with nothing created; steps
                // are not range-checked, so zero or negative steps are accepted.
                if( CRegularGrid.this.numRows == null ||
                        CRegularGrid.this.numCols == null ||
                        CRegularGrid.this.stepX == null ||
                        CRegularGrid.this.stepY == null ||
                        CRegularGrid.this.numCols < 1 ||
                        CRegularGrid.this.numRows < 1 ){
                    CRegularGrid.this.onStop();
                    return;
                }

                // Example: 3 columns by 4 rows gives 12 cells; with a grabbed point 11 remain to
                // be created.
                CRegularGrid.this.pendingCount = CRegularGrid.this.numCols * CRegularGrid.this.numRows;
                if( CRegularGrid.this.selectedEntity != null ) CRegularGrid.this.pendingCount--;

                // Drops any earlier progress dialog before the new one replaces the reference.
                if( CRegularGrid.this.progressDialog != null )
                    CRegularGrid.this.progressDialog.dismiss();

                CRegularGrid.this.progressDialog = ProgressDialogController.create(
                        "",
                        Application.String.CREGULARGRID__MESSAGE_CALCULATION_IN_PROGRESS,
                        CRegularGrid.this.pendingCount,
                        false);
                if( CRegularGrid.this.progressDialog != null )
                    CRegularGrid.this.progressDialog.show();

                // Database writes and entity creation run off the UI thread; every UI change from
                // inside is posted back with runOnForeground.
                ThreadController.runOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        Point3DGmtModel startPointModel = CRegularGrid.this.basePointModel.getCartesianPoint();
                        double currentX;
                        // Only X and Y of the base point are used; new points get no Z from it.
                        double currentY = startPointModel.getY();

                        ArrayList<IModel> pointArray = new ArrayList<>();
                        int j;
                        boolean isFirstPoint = true;
                        // The outer loop runs numCols times and moves along Y, and the inner loop
                        // runs numRows times and moves along X. Example: base (100,200), stepX 5,
                        // stepY 10, 2 by 2 gives (100,200), (105,200), (100,210), (105,210).
                        grid:
                        for( int i = 0; i < CRegularGrid.this.numCols; i++ ){
                            // X restarts at the base X for each new line of the grid.
                            currentX = startPointModel.getX();
                            for( j = 0; j < CRegularGrid.this.numRows; j++ ){
                                // The cap is checked before every cell so the grid stops as soon
                                // as the limit is reached. Leaving both loops here still records
                                // the undo entry and posts the final onStop to the UI thread.
                                if( Application.showMaxPointsToKnockDialogIfReached() ){
                                    break grid;
                                }

                                // One progress step is posted for each visited cell, before the
                                // cell is either skipped or created.
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        if( CRegularGrid.this.progressDialog != null )
                                            ProgressDialogStepper.step(CRegularGrid.this.progressDialog, 1);
                                    }
                                });


                                // Each cell gets a fresh model with the next free name and the
                                // last used code and description; the name typed in the point
                                // editor is not reused.
                                BLPointModel pointModel = new BLPointModel();
                                pointModel.setType(APointTpgModel.EType.KNOCKING);
                                pointModel.setDrawSymbol(TPDrawSymbol.CROSS);
                                pointModel.setDrawMode(TPDrawMode.TEXT_AND_SYMBOL);
                                pointModel.setName( CRegularGrid.this.pointDBController.getNextName() );

                                pointModel.setCode( BLPointDBHelper.getLastUsedCode( CRegularGrid.this.metaDBController) );
                                pointModel.setDescription( BLPointDBHelper.getLastUsedDescription( CRegularGrid.this.metaDBController) );

                                // Only the model for the first visited cell (i=0, j=0) takes the
                                // base point's attachments.
                                if( isFirstPoint ){
                                    isFirstPoint = false;
                                    pointModel.addAttachmnets( CRegularGrid.this.basePointModel.getAttachments() );

                                }

                                // the first cell is the selected point, which already exists
                                if( i == 0 &&
                                    j == 0 &&
                                    CRegularGrid.this.selectedEntity != null ){
                                    // X still advances so the next cell in this line lands one
                                    // step away from the existing point.
                                    currentX += CRegularGrid.this.stepX;
                                    continue;
                                }

                                pointModel.getCartesianPoint().setX(currentX).setY(currentY);
                                currentX += CRegularGrid.this.stepX;

                                // Persists the point in the book; a null result or an ID below 1
                                // is treated as a failed insert.
                                BLPointModel newPoint = BLPointDBHelper.add( CRegularGrid.this.layerDBController, CRegularGrid.this.pointDBController, pointModel,
                                        CRegularGrid.this.bookModel, CRegularGrid.this.attachmentDBController);

                                if( newPoint != null &&
                                    newPoint.getID() >= 1 ){
                                    // Only successfully saved points go into the undo list, so
                                    // undo removes exactly what was stored.
                                    pointArray.add(newPoint);

                                    // The drawing entity is loaded from the saved model so it
                                    // carries the database ID.
                                    BLPointEntity addedEntity = CRegularGrid.this.cadEngine.newEntity(BLPointEntity.class);
                                    if(addedEntity != null) {
                                        addedEntity.shallowLoadFromModel(newPoint);
                                        addedEntity.complete();

                                        // Redraw is posted per point so the grid appears
                                        // progressively while generation continues.
                                        ThreadController.runOnForeground(new Runnable() {
                                            @Override
                                            public void run() {
                                                CRegularGrid.this.cadEngine.invalidate();
                                            }
                                        });

                                        // Logging is done per point only when a logger exists and
                                        // COGO logging is enabled in developer preferences.
                                        LogsPreferencesModel logPreference = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                        LoggerSingleton instance = LoggerSingleton.getInstance();
                                        if (instance != null && logPreference.isLoggerActiveCogo()) {
                                            StringBuilder stringBuilder = new StringBuilder();
                                            // The line holds a header from LogHeaderWriter, then
                                            // the point name, its cartesian X, Y and Z, and its
                                            // geographic latitude, longitude (via toDDAngle) and
                                            // altitude.
                                            StringBuilder logLine = stringBuilder.append(LogHeaderWriter.writeHeader(new StringBuilder("Tempo "), ",", stringBuilder, "Nome ")
                                                    .append(addedEntity.asModel().getName())
                                                    .append(",PuntoCOGOX ").append(addedEntity.asModel().getCartesianPoint().getX())
                                                    .append(",PuntoCOGOY ").append(addedEntity.asModel().getCartesianPoint().getY())
                                                    .append(",PuntoCOGOZ ").append(addedEntity.asModel().getCartesianPoint().getZ())
                                                    .append(",PuntoCOGOGeoLat ").append(addedEntity.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                    .append(",PuntoCOGOGeoLon ").append(addedEntity.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                    .append(",PuntoCOGOGeoZ ").append(addedEntity.asModel().getGeographicPoint().getAltitude())
                                                    .toString());

                                            // Register, write and unregister happen around each
                                            // single value, so no registration is left open
                                            // between points.
                                            CRegularGrid.this.loggerId = instance.registerToLogger(CRegularGrid.this.loggerName);

                                            instance.addNewValue(loggerName, logLine.toString());

                                            // The output location is built from the current book
                                            // name followed by "/COGO".
                                            instance.writeOnFile(loggerName, it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook().getName() +"/COGO");
                                            instance.unRegisterObjFromLogger( CRegularGrid.this.loggerId );
                                        }
                                    }else{
                                        // This break leaves only the inner loop: the rest of this
                                        // line is abandoned, Y advances and the next line is still
                                        // tried.
                                        break;
                                    }
                                }else{
                                    // A failed insert likewise abandons only the current line, not
                                    // the whole grid.
                                    break;
                                }
                            }

                            currentY += CRegularGrid.this.stepY;
                        }

                        // One undo entry covers the whole grid, even when the list is empty or the
                        // grid was cut short.
                        UndoRedoObject undoRedoObject = new UndoRedoObject(pointArray);
                        undoRedoObject.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
                        UndoRedoController.getInstance().addObjectToMemory(undoRedoObject);

                        // onStop touches dialogs and the view, so it is posted to the UI thread
                        // after generation ends.
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                onStop();
                            }
                        });
                    }
                });
            }
        } );
        // Shown after the listener is attached so a dismiss is always handled.
        this.gridDialog.show();
        this.cadEngine.setCommandMessage("Completa le informazioni richieste");
    }

    @Override
    public boolean onTouch(TouchEventModel touchEventModel) {
        // Only taps are handled, and only after the base class accepts the event.
        if( ! super.onTouch(touchEventModel) ||
            touchEventModel.getAction() != TEAction.TAP ) return false;

        // Once a base point exists, taps fall through to false, so a grid run cannot start twice.
        if( this.basePointModel == null ){
            // The touch is converted from screen pixels to drawing coordinates before hit-testing.
            double touchX = this.cadEngine.screenToRealX(touchEventModel.getPoint0().getX());
            double touchY = this.cadEngine.screenToRealY(touchEventModel.getPoint0().getY());

            // A hit on an existing point uses it as the base; a miss creates a new base at the
            // tapped location.
            BLPointEntity grabbedEntity = BLPointHelper.grab(this.cadEngine, touchX, touchY );
            if( grabbedEntity == null ){
                // Same defaults as the grid cells (next name, last code and description), offered
                // to the user for editing first.
                BLPointModel pointModel = new BLPointModel();
                pointModel.setType(APointTpgModel.EType.KNOCKING);
                pointModel.getCartesianPoint().setX(touchX).setY(touchY);

                pointModel.setName( this.pointDBController.getNextName() );

                pointModel.setCode( BLPointDBHelper.getLastUsedCode( this.metaDBController ) );
                pointModel.setDescription( BLPointDBHelper.getLastUsedDescription( this.metaDBController ) );

                final REditPointDialog editDialog = new REditPointDialog( pointModel );
                editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Point3DTpgModel pointTpgModel = editDialog.getEditedPoint();
                        // A null edited point means the editor was cancelled, which ends the
                        // command.
                        if( pointTpgModel == null ) {
                            onStop();
                            return;
                        }

                        // The edited values and any media picked in the editor become the base
                        // point; it is not saved here but as grid cell (0,0).
                        CRegularGrid.this.basePointModel = BLPointModel.parseFrom(pointTpgModel);
                        CRegularGrid.this.basePointModel.addAttachmnets(editDialog.getMedias());

                        showGridDialog();
                    }
                });

                editDialog.show();
                this.cadEngine.setCommandMessage(Application.String.CREGULARGRID__MESSAGE_COMPLETE_IFORMATION);
            }else{
                // The grabbed point stays highlighted until onStop.
                this.selectedEntity = grabbedEntity;
                this.selectedEntity.setIsHighlighted(true);

                this.basePointModel = this.selectedEntity.asModel();
                showGridDialog();
            }

            // The tap is consumed on both paths, whether or not a dialog follows.
            return true;
        }

        return false;
    }
}
