/*
 * Streams GNSS positions from a radio connection onto the CAD view as a moving arrow entity, with
 * a progress dialog and spoken fix-quality announcements. onStart checks its prerequisites,
 * creates the arrow and the dialog, then starts two background tasks. The first waits for the read
 * task to run and shows the dialog unless a point has already dismissed it. The second opens and
 * configures the connection, then loops reading points, deriving a heading from movement, updating
 * the arrow and redrawing on the foreground thread. onStop interrupts both tasks, closes the
 * connection, dismisses the dialog and deletes the arrow; it runs on dialog dismissal, on failed
 * setup and whenever the read loop ends.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.Reads.ERStatus;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public class RadioCommandTool extends ACommandTool<RArrowEntity> {

    /**
     * Static, so every instance shares it; it keeps the dialog task's show decision from
     * interleaving with the dismiss done by the read task and by onStop.
     */
    public static final Object lock = new Object();
    /**
     * Ids from ThreadController.runOnBackground; they stay null until onStart runs, and onStop
     * interrupts only the ones that are set.
     */
    public Integer dialogTaskId;
    public Integer readTaskId;
    /**
     * Set first thing in onStop and cleared in onStart; while true, no error dialog is shown and
     * openAndConfigure does not reopen a closed connection.
     */
    public boolean stopped;

    /**
     * Null means success; set by openAndConfigure or by the read loop, and read by the final
     * foreground step of the read task to decide whether to show an error.
     */
    public String errorMessage;
    public boolean configurationSent;
    /**
     * Once true, the dialog task will not show the dialog; set by the first drawn point or by
     * onStop.
     */
    public boolean progressDismissed;
    public boolean accuracyReached;
    public BookModel book;
    public ProgressDialog progressDialog;
    public Text2SpeechController speechController;
    public PreferencesModel preferences;
    public CADEngine engine;
    public RadioController radioController;
    public RArrowEntity arrowEntity;
    public RadioPreferencesModel radioPreferences;
    public ReliefPreferencesModel reliefPreferences;
    /**
     * Last announced level, starting as null; onStart does not reset it, so a new session
     * announces only a level that differs from the previous session's last one.
     */
    public APointTpgModel.EFixQualityLevel fixQuality;
    /**
     * Reference point for the heading; it moves only when the position has shifted more than 0.25
     * from it.
     */
    public Point3DTpgModel lastPoint;
    public BPreferencesModel bookPreferences;
    public BMetaDBController metaDbController;
    public TBReferenceSystemDBController referenceSystemDbController;
    public SQLiteDBController dbController;
    public String pendingText;
    public MediaPlayer alertPlayer;
    public MediaPlayer beepPlayer;

    /**
     * The engine is both handed to the base tool and kept here for entity creation, redraws and
     * view resizing.
     */
    public RadioCommandTool(CADEngine engine, BookModel book, PreferencesModel preferences, RadioController radioController, Text2SpeechController speechController) {
        super(engine, true);
        this.book = book;
        this.preferences = preferences;
        this.engine = engine;
        this.radioController = radioController;
        this.speechController = speechController;
    }

    /**
     * Recreates the arrow when it is missing or the engine no longer holds it, as after onStop
     * deletes it; returns false only when creation fails.
     */
    public final boolean ensureArrowEntity(){
        if(arrowEntity == null || !engine.hasEntity(arrowEntity))
            if((arrowEntity = engine.newEntity(RArrowEntity.class, false)) == null)
                return false;
        return true;
    }

    /**
     * Runs on the read task; its result is reported through errorMessage rather than a return
     * value.
     */
    public final void openAndConfigure() {
        this.radioController.openConnection();
        if(!this.radioController.isConnectionOpened())
            errorMessage = Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY_ERROR_CONNECTION_1;
        else{
            // Configuration is sent once per session, and only when the controller has commands to
            // send.
            if(!configurationSent && this.radioController.hasConfigurationCommands()){
                // The dialog is an Android view, so its message is changed on the foreground
                // thread.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        if(progressDialog != null)
                            progressDialog.setMessage(Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY_CONFIGURATION_ANTENNA);
                    }
                });
                // On failure errorMessage keeps the configuration error and the method returns
                // without reaching the reset below.
                if(!this.radioController.sendConfigurationCommands()){
                    errorMessage = Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY__CONFIGURATION_ANTENNA_ERROR;
                    return;
                }else{
                    configurationSent = true;
                    // Sending the configuration can leave the connection closed, and then the
                    // method reopens it. configurationSent is already true, so the repeat call
                    // skips configuring and recurses at most once. A stopped tool does not reopen it.
                    if(!this.radioController.isConnectionOpened() && !stopped) {
                        openAndConfigure();
                        return;
                    }
                }
            }
            // Reached only when the connection is open and configuration was not needed, already
            // sent, or just succeeded without closing it.
            errorMessage = null;
        }
    }

    @Override
    public boolean onStart() {
        // If any prerequisite fails, control falls through to onStop and false at the end of the
        // method.
        if(
                super.onStart()
                && this.preferences != null
                && book != null
                && book.isSQLDBConnectionWhole()
                && radioController != null
                && radioController.isWhole()
           ) {
            this.reliefPreferences = this.preferences.getReliefPreferences();
            this.bookPreferences = book.getPreferences();
            this.dbController = book.getSQLDBController();
            // Both database controllers share the book's SQLite controller and are used by
            // PointTpgHelper.extend for every point.
            this.metaDbController = new BMetaDBController(dbController);
            this.referenceSystemDbController = new TBReferenceSystemDBController(dbController);

            if(!ensureArrowEntity()) {
                onStop();
                return false;
            }

            radioPreferences = radioController.getRadioPreferences();

            this.progressDialog = ProgressDialogController.create(Application.String.RADIOCOMMANDTOOL__MESSAGE_CONNECTION_IN_PROGRESS, true);
            // Dismissing the dialog stops the tool; dismissProgressDialog removes this listener
            // first, so a dismissal by code does not call onStop again.
            this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onStop();
                }
            });

            // The flags are reset on every start, so each session configures the radio again, can
            // show its own dialog and reports its own connection error.
            configurationSent = false;

            progressDismissed = false;

            stopped = false;

            // Cleared so the first valid point of a session only seeds the heading and is not
            // drawn.
            lastPoint = null;

            // Waits for the read task to start, then shows the progress dialog unless a point already arrived
            dialogTaskId = ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    // Polls every 40 ms; an interrupt from onStop while waiting ends the task
                    // without showing the dialog.
                    while(!ThreadController.isRunning(readTaskId)) {
                        try {
                            Thread.sleep(40);
                        } catch (Exception ex) {
                            return;
                        }
                    }

                    try {
                        // The 125 ms grace period lets a quick first point dismiss the dialog
                        // before it appears; an interrupt here is ignored and the check below
                        // still runs.
                        Thread.sleep(125);
                    } catch (Exception ex) {
                    }

                    synchronized (lock){
                        if(!progressDismissed)
                            showProgressDialog();
                    }
                }
            });

            readTaskId = ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    errorMessage = null;
                    // The controller is reset and given the chosen protocol and 4096-sized read
                    // and write buffers before openAndConfigure opens the connection.
                    radioController.reset();
                    radioController.setProtocol(radioPreferences.getProtocol());
                    radioController.setReadBufferSize(4096);
                    radioController.setWriteBufferSize(4096);
                    radioController.setIsLogEnabled(false);
                    openAndConfigure();
                    // When setup failed, reading is skipped and control goes straight to the error
                    // dialog and onStop below.
                    if(errorMessage == null) {
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                if(progressDialog != null)
                                    progressDialog.setMessage(Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY__WAITING);
                            }
                        });

                        APointTpgModel point;
                        // The loop ends when the connection closes, as onStop does, or on a
                        // NOT_WHOLE read status.
                        while (radioController.isConnectionOpened()) {
                            if ((point = radioController.readPoint()) instanceof Point3DTpgModel) {
                                Point3DTpgModel point3DTpg = (Point3DTpgModel) point;
                                // Points with an invalid geographic position are skipped, and so
                                // are points that extend returns as null or without a valid
                                // geocentric position.
                                if(!point3DTpg.getGeographicPoint().isValid())
                                    continue;
                                point3DTpg = PointTpgHelper.extend(point3DTpg, reliefPreferences, bookPreferences, metaDbController, referenceSystemDbController);
                                if (point3DTpg != null && point3DTpg.getGeocentricPoint().isValid()) {
                                    // The first valid point is stored only, so every drawn point
                                    // has a previous one to take a heading from.
                                    if(lastPoint == null) {
                                        lastPoint = point3DTpg;
                                        continue;
                                    }

                                    // The arrow may have been removed from the engine since
                                    // onStart, so it is ensured again before each update.
                                    if(!ensureArrowEntity()) {
                                        onStop();
                                        return;
                                    }

                                    boolean accuracyReached = point3DTpg.getHRMSStatus() == APointTpgModel.ERMSStatus.REACHED && point3DTpg.getVRMSStatus() == APointTpgModel.ERMSStatus.REACHED;

                                    // Only the first drawn point dismisses the dialog; doing it
                                    // under the lock means the dialog task either already showed
                                    // it or will see the flag and not show it.
                                    if(!progressDismissed) {
                                        synchronized (lock) {
                                            RadioCommandTool.this.accuracyReached = accuracyReached;
                                            progressDismissed = true;
                                            dismissProgressDialog();
                                        }
                                    }

                                    Point3DGmtModel currentCoordinate = point3DTpg.getCartesianPoint();
                                    Point3DGmtModel lastCoordinate = lastPoint.getCartesianPoint();

                                    double dX = currentCoordinate.getX() - lastCoordinate.getX();
                                    double dY = currentCoordinate.getY() - lastCoordinate.getY();
                                    // Planar distance from the reference point. For example, dX
                                    // 0.3 and dY 0.4 give 0.5, so a new heading is taken and the
                                    // reference moves; dX 0.1 and dY 0.1 give about 0.14, so the
                                    // old heading is kept and the reference stays, letting small
                                    // steps add up until they pass 0.25.
                                    double deltaFromLastPoint = Math.sqrt(dY * dY + dX * dX);

                                    if (deltaFromLastPoint > 0.25) {
                                        point3DTpg.setCartesianAzimutAngle(GeodesicUtils.calcAzimutAngle(dX, dY));
                                        lastPoint = point3DTpg;
                                    } else
                                        point3DTpg.setCartesianAzimutAngle(lastPoint.getCartesianAzimutAngle());

                                    // The arrow takes the point's position and heading from the
                                    // model and is then completed before being handed to the base
                                    // tool.
                                    arrowEntity.shallowLoadFromModel(point3DTpg);

                                    arrowEntity.complete();

                                    APointTpgModel.EFixQualityLevel fixQuality = point3DTpg.getFixQualityLevel();

                                    // Any level other than FLOAT_RTK or RTK is treated as UNKNOWN,
                                    // which the switch below announces as SINGLE.
                                    if (fixQuality != APointTpgModel.EFixQualityLevel.FLOAT_RTK
                                            && fixQuality != APointTpgModel.EFixQualityLevel.RTK)
                                        fixQuality = APointTpgModel.EFixQualityLevel.UNKNOWN;

                                    // A change is recorded only when speech is idle, so a change
                                    // that arrives during speech is announced on a later point.
                                    if (speechController != null && !speechController.isSpeaking()) {
                                        if (fixQuality != RadioCommandTool.this.fixQuality) {
                                            RadioCommandTool.this.fixQuality = fixQuality;
                                            speechController.setSpeechRate(1.33f);
                                            switch (fixQuality) {
                                                case FLOAT_RTK:
                                                    speechController.speak("FLOAT");
                                                    break;
                                                case RTK:
                                                    speechController.speak("FIX");
                                                    break;
                                                default:
                                                    speechController.speak("SINGLE");
                                                    break;
                                            }
                                        }
                                    }

                                    // Hands the updated arrow to the base tool and lets it send
                                    // its entity events.
                                    setEntity(arrowEntity);

                                    dispatchEntityEvents();

                                    // The center is copied into a final value for the foreground
                                    // step, since the read loop keeps running.
                                    final Point2DGmtModel centerPoint = new Point2DGmtModel()
                                            .setX(currentCoordinate.getX())
                                            .setY(currentCoordinate.getY());

                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When centering is enabled and the position has left
                                            // the screen, the view bounds are rebuilt around it
                                            // with the value 5.0; the redraw happens on every
                                            // point either way.
                                            if (bookPreferences.getGNSSPreferences().getIsCenterOnCADEnabled() && engine.isRealPointOutOfScreen(centerPoint))
                                                engine.resizeRealBoundsUsingPoint(centerPoint, 5.0);

                                            engine.invalidate();
                                        }
                                    });
                                }
                            } else if (radioController.getLastReadStatus() == ERStatus.NOT_WHOLE) {
                                errorMessage = Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY_ERROR_CONNECTION_2;
                                break;
                            }
                        }
                    }
                    // Always runs once the read task finishes, whether it ended by error, closed
                    // connection or stop.
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            // A stop requested by the user sets stopped first, so no error is
                            // shown in that case; onStop is called in every case.
                            if(!stopped && errorMessage != null) {
                                Dialog dialog = AlertDialogController.createError(Application.String.RADIOCOMMANDTOOL__TITLE_DIALOG_COMMAND_ESECUTION, errorMessage, null);
                                // The lateral panel is switched on through the current book's
                                // activity before the error dialog is shown.
                                it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook().getAppCompatActivity().setShowingLateralPanel();
                                if (dialog != null)
                                    dialog.show();
                            }
                            onStop();
                        }
                    });
                }
            });
            return true;
        }

        onStop();
        return false;
    }

    @Override
    public boolean onStop() {
        // Set before anything else so the read task's final step and openAndConfigure see the stop
        // even while the steps below are still running.
        stopped = true;
        if(dialogTaskId != null)
            ThreadController.interruptBackground(dialogTaskId);
        if(readTaskId != null)
            ThreadController.interruptBackground(readTaskId);
        // Closing the connection ends the read loop's while condition, in addition to the
        // interrupt.
        if (radioController != null)
            radioController.closeConnection();
        if(speechController !=  null)
            speechController.stopCurrentSpeaking();

        // Taking the lock guarantees the dialog task cannot show the dialog after this point.
        synchronized (lock) {
            progressDismissed = true;
            dismissProgressDialog();
        }
        // The arrow is deleted from the view; ensureArrowEntity creates a new one when the tool is
        // started again.
        if(arrowEntity != null)
            arrowEntity.delete();
        engine.invalidate();
        return super.onStop();
    }

    /**
     * Posted to the foreground thread; the listener is removed before dismissing so onStop is not
     * re-entered, and the field is cleared so later show and setMessage calls do nothing.
     */
    public final void dismissProgressDialog() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if(progressDialog != null) {
                    progressDialog.setOnDismissListener(null);
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        });
    }

    /**
     * Posted to the foreground thread; it does nothing once dismissProgressDialog has cleared the
     * field.
     */
    public final void showProgressDialog() {
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if(progressDialog != null)
                    progressDialog.show();
            }
        });
    }

}
