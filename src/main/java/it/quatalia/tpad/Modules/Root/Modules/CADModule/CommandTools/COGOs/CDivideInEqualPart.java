/*
 * Adds evenly spaced knocking points along the straight segment between two points picked on the
 * canvas. onStart checks the preconditions and fetches the point, layer and meta database
 * controllers from the book. The first tap picks the start point. The second tap picks the end
 * point and opens a dialog asking for the number of parts. When that dialog closes, a progress
 * dialog is shown and a background runnable computes, stores, draws and optionally logs each
 * intermediate point, then records them as one undo entry. onStop then runs on the UI thread to
 * clear the tool's state. The fields are shared between the UI callbacks and that background
 * runnable.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.COGOs;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Models.Preferences.DeveloperTools.LogsPreferencesModel;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.BLayerDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Dialogs.COGOs.CDivideInEqualPartDialog;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoObject;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;

import java.util.ArrayList;

import unnamed.LogHeaderWriter;
import unnamed.ProgressDialogStepper;

public class CDivideInEqualPart extends ACommandTool<BLPointEntity>{

    /**
     * Part count read from the dialog when it closes; it can be null. With null, pointsToInsert
     * stays at its default of 0 and the tool stops.
     */
    public Integer partCount;
    /**
     * Id from the most recent registration with the logger. It is reassigned on the background
     * thread for each logged point, and onStop unregisters it.
     */
    public String loggerId = null;
    public final String loggerName = "DivedeInEqualPartCOGO";
    /**
     * Number of interior points to create, which is one less than partCount. For example, 4 parts
     * give 3 points.
     */
    public int pointsToInsert;

    /**
     * Set once the second point is picked. While it is non-null, onTouch ignores further taps, so
     * only one dialog and one insertion run per tool instance.
     */
    public CDivideInEqualPartDialog    partDialog;
    public CADEngine                   engine;
    public BookModel                   book;
    public ProgressDialog              progressDialog;

    public BLPointEntity               firstPoint;
    public BLPointEntity               secondPoint;
    /**
     * The three database controllers are only assigned in onStart, so the background insertion
     * depends on onStart having succeeded.
     */
    public BLPointDBController         pointDBController;
    public BLayerDBController          layerDBController;
    public BMetaDBController           metaDBController;

    /**
     * The book may be null here. onStart rejects that case before any database controller is
     * fetched.
     */
    public CDivideInEqualPart(CADEngine engine, BookModel book)
    {
        super(engine);

        this.engine     = engine;
        this.book       = book;
    }

    @Override
    public boolean onStart()
    {
        // The tool refuses to start without a book, without a whole SQL connection, or once the
        // point limit is reached. In those cases onStop still runs to reset the message and the
        // logger.
        if(!super.onStart() || this.book==null || !this.book.isSQLDBConnectionWhole() || Application.showMaxPointsToKnockDialogIfReached())
        {
            this.onStop();
            return false;
        }

        this.pointDBController  = this.book.getSQLDBController(BLPointDBController.class);
        this.layerDBController  = this.book.getSQLDBController(BLayerDBController.class);
        this.metaDBController   = this.book.getSQLDBController(BMetaDBController.class);

        engine.setCommandMessage(Application.String.CDIVIDEINEQUALPART__MESSAGE_SELECT_FIRST_POINT);
        return true;
    }

    @Override
    public boolean onStop()
    {
        // A progress dialog left open from the background run is closed here, so stopping from any
        // path removes it.
        if(this.progressDialog!=null)
            progressDialog.dismiss();

        if(this.firstPoint  !=null)
            this.firstPoint.setIsHighlighted(false);
        if(this.secondPoint !=null)
            this.secondPoint.setIsHighlighted(false);

        this.engine.invalidate();
        engine.setCommandMessage(null);

        LoggerSingleton logger = LoggerSingleton.getInstance();
        if(logger!=null)
            logger.unRegisterObjFromLogger(loggerId);

        return super.onStop();
    }

    @Override
    public boolean onTouch(TouchEventModel touchEvent)
    {
        if(!super.onTouch(touchEvent))
            return false;

        if(touchEvent.getAction()==TEAction.TAP || touchEvent.getAction()==TEAction.UP)
        {
            // After the second point is picked, taps are ignored. The rest of the command is
            // driven by the dialog, not by touches.
            if(this.partDialog!=null)
                return false;

            // Touch coordinates are converted from screen to real-world coordinates before
            // grabbing the nearest point entity. A tap that hits no point changes nothing.
            BLPointEntity point = BLPointHelper.grab(engine, engine.screenToRealX(touchEvent.getPoint0().getX()), engine.screenToRealY(touchEvent.getPoint0().getY()));

            if(point==null)
                return false;

            if(this.firstPoint==null)
            {
                this.firstPoint=point;
                this.firstPoint.setIsHighlighted(true);
                this.engine.invalidate();
                this.engine.setCommandMessage(Application.String.CDIVIDEINEQUALPART__MESSAGE_SELECT_SECOND_POINT);
            }
            else
            if(this.secondPoint==null)
            {
                this.secondPoint=point;
                this.secondPoint.setIsHighlighted(true);
                this.engine.invalidate();
                // The part dialog only returns its value through the dismiss listener, so all of
                // the computation is started from onDismiss.
                this.partDialog = new CDivideInEqualPartDialog();
                this.partDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog)
                    {
                        CDivideInEqualPart.this.partCount = CDivideInEqualPart.this.partDialog.getNumPart();

                        if(CDivideInEqualPart.this.partCount!=null)
                            CDivideInEqualPart.this.pointsToInsert = CDivideInEqualPart.this.partCount-1;

                        // A part count of 1 or less, or a missing count, means there is nothing to
                        // insert, and the command ends without touching the database.
                        if(CDivideInEqualPart.this.pointsToInsert < 1)
                        {
                            CDivideInEqualPart.this.onStop();
                            return;
                        }

                        if(CDivideInEqualPart.this.progressDialog!=null)
                            CDivideInEqualPart.this.progressDialog.dismiss();
                        // The progress bar's maximum is pointsToInsert, and each loop iteration
                        // below advances it by one.
                        CDivideInEqualPart.this.progressDialog = ProgressDialogController.create(Application.String.CDIVIDEINEQUALPART__MESSAGE_CALCULATION_IN_PROGRESS, CDivideInEqualPart.this.pointsToInsert);

                        if(CDivideInEqualPart.this.progressDialog!=null)
                            CDivideInEqualPart.this.progressDialog.show();

                        ThreadController.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                // The coordinates are read once on the background thread. deltaX
                                // and deltaY are the start point's offset, and segmentLengthX and
                                // segmentLengthY are the vector from the start point to the end
                                // point.
                                final PointGmtModel         firstPoint              = CDivideInEqualPart.this.firstPoint.asModel().getCartesianPoint();
                                final PointGmtModel         secondPoint             = CDivideInEqualPart.this.secondPoint.asModel().getCartesianPoint();
                                final double                deltaX                  = firstPoint.getX();
                                final double                deltaY                  = firstPoint.getY();
                                final double                segmentLengthX          = secondPoint.getX() - deltaX;
                                final double                segmentLengthY          = secondPoint.getY() - deltaY;
                                      double                segmetPart              = 0.0;
                                final ArrayList<IModel>     pointsToUndo            = new ArrayList<>();

                                for(int i=0; i<CDivideInEqualPart.this.pointsToInsert; i++)
                                {
                                    // The point limit is checked again before each insertion,
                                    // because every added point counts toward it; leaving the loop
                                    // still records the undo entry below.
                                    if(Application.showMaxPointsToKnockDialogIfReached())
                                    {
                                        break;
                                    }

                                    // Progress updates are posted to the UI thread, because this
                                    // loop runs in the background.
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(CDivideInEqualPart.this.progressDialog!=null)
                                                ProgressDialogStepper.incrementBy(CDivideInEqualPart.this.progressDialog, 1);
                                        }
                                    });

                                    BLPointModel pointModel = new BLPointModel();
                                    pointModel.setType(PointTpgModel.EType.KNOCKING);
                                    // The fraction of the segment for the (i+1)-th point is
                                    // (i+1)/partCount. For example, with partCount 4, a start
                                    // point of (0,0) and an end point of (8,4), the fractions are
                                    // 0.25, 0.5 and 0.75, giving the points (2,1), (4,2) and
                                    // (6,3).
                                    segmetPart = (double)(i+1) / (double)(CDivideInEqualPart.this.partCount);
                                    // Each new point takes the next free name from the point
                                    // controller. Its code and description are the last used
                                    // values kept by the meta controller.
                                    pointModel.setName(CDivideInEqualPart.this.pointDBController.getNextName());
                                    pointModel.setCode( BLPointDBHelper.getLastUsedCode(CDivideInEqualPart.this.metaDBController));
                                    pointModel.setDescription(BLPointDBHelper.getLastUsedDescription(CDivideInEqualPart.this.metaDBController));
                                    pointModel.getCartesianPoint()
                                                .setX(deltaX + (segmentLengthX * segmetPart))
                                                .setY(deltaY + (segmentLengthY * segmetPart));

                                    // Stores the point through the layer and point controllers.
                                    // The returned model replaces the local one, so later steps
                                    // use the stored copy and its ID.
                                    pointModel = BLPointDBHelper.add(CDivideInEqualPart.this.layerDBController, CDivideInEqualPart.this.pointDBController, pointModel);

                                    // A missing result or an ID below 1 stops the loop. Points
                                    // already stored stay in the database and are still part of
                                    // the undo entry.
                                    if(pointModel==null || pointModel.getID()<1)
                                        break;
                                    // The model is added to the undo list before its entity is
                                    // created. A stored point whose entity cannot be created is
                                    // therefore still covered by undo.
                                    pointsToUndo.add(pointModel);
                                    BLPointEntity pointEntity = CDivideInEqualPart.this.engine.newEntity(BLPointEntity.class);
                                    if(pointEntity==null)
                                        break;

                                    // The entity takes its values from the stored model and is
                                    // completed, so it becomes part of the drawing. The redraw
                                    // itself is posted to the UI thread.
                                    pointEntity.shallowLoadFromModel(pointModel);
                                    pointEntity.complete();

                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            CDivideInEqualPart.this.engine.invalidate();
                                        }
                                    });

                                    LogsPreferencesModel preferencesModel = Application.getPreferences().getDeveloperPreferences().getLogsPreferencesModel();
                                    LoggerSingleton logger = LoggerSingleton.getInstance();
                                    // Logging happens only if a logger instance exists and the
                                    // developer preference for COGO logging is active.
                                    if(logger!=null && preferencesModel.isLoggerActiveCogo()) {
                                        StringBuilder builder = new StringBuilder();
                                        // Builds one comma-separated row with a time header, the
                                        // point name, its Cartesian X, Y and Z, and its geographic
                                        // latitude, longitude and altitude.
                                        StringBuilder rigaLogger = builder.append(LogHeaderWriter.appendHeader(new StringBuilder("Tempo "), ",", builder, "Nome ")
                                                .append(pointEntity.asModel().getName())
                                                .append(",PuntoCOGOX ").append(pointEntity.asModel().getCartesianPoint().getX())
                                                .append(",PuntoCOGOY ").append(pointEntity.asModel().getCartesianPoint().getY())
                                                .append(",PuntoCOGOZ ").append(pointEntity.asModel().getCartesianPoint().getZ())
                                                .append(",PuntoCOGOGeoLat ").append(pointEntity.asModel().getGeographicPoint().getLatitude().toDDAngle())
                                                .append(",PuntoCOGOGeoLon ").append(pointEntity.asModel().getGeographicPoint().getLongitude().toDDAngle())
                                                .append(",PuntoCOGOGeoZ ").append(pointEntity.asModel().getGeographicPoint().getAltitude())
                                                .toString());

                                        // The logger is registered, written and unregistered for
                                        // each point. The row is written to a "COGO" location
                                        // under the current book's name.
                                        loggerId = logger.registerToLogger(loggerName);
                                        logger.addNewValue(loggerName,rigaLogger.toString());
                                        logger.writeOnFile(loggerName, it.quatalia.tpad.Modules.Root.Module.getBook().getName()+"/COGO");
                                        logger.unRegisterObjFromLogger(loggerId);
                                    }
                                }

                                // Every point inserted in this run goes into a single undo entry
                                // of type DESTROY_ACTION. The entry is added even when the list is
                                // empty.
                                UndoRedoObject undoObject = new UndoRedoObject(pointsToUndo);
                                undoObject.undoredoTypeAction = UndoRedoObject.UNDOREDO_TYPE_ACTION.DESTROY_ACTION;
                                UndoRedoController.getInstance().addObjectToMemory(undoObject);

                                // onStop must run on the UI thread, because it dismisses the
                                // progress dialog and changes highlights and the command message.
                                ThreadController.runOnForeground(new Runnable() {
                                    @Override
                                    public void run() {
                                        CDivideInEqualPart.this.onStop();
                                    }
                                });
                            }
                        });
                    }
                });

                this.partDialog.show();
                this.engine.setCommandMessage(Application.String.CDIVIDEINEQUALPART__MESSAGE_COMPLETE_IFORMATION);
            }
            return true;
        }

        return false;
    }

}
