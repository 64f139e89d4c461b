/*
 * Streams positions from an external GNSS receiver over a radio connection and shows them as a
 * moving arrow entity on the CAD canvas. onStart checks and loads its collaborators, then starts
 * two background tasks. One task waits for the reader to run and shows a progress dialog if no fix
 * has arrived yet. The other opens and configures the connection, then loops over incoming points:
 * it extends each point, gives it a heading, updates the arrow, announces fix-quality changes by
 * speech and may recenter the view. onStop can be reached from start failures, the read task or
 * dialog dismissal; it sets stopped, interrupts both tasks, closes the connection and removes the
 * arrow, while the static LOCK keeps firstFixReceived and the dialog's show and clear calls in
 * step across threads.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Topographics.PointTpgHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel.EFixQualityLevel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel.ERMSStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.Reads.ERStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.GeodesicUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

import unnamed.PointAligner;
import unnamed.PointBlender;

public class RadioCommandTool extends ACommandTool<RArrowEntity> {

    // ---------------------- FIELDS

    public BookModel book;
    public BMetaDBController metaDbController;
    public BPreferencesModel bookPreferences;
    public PreferencesModel preferences;
    public ReliefPreferencesModel reliefPreferences;
    public RadioPreferencesModel radioPreferences;
    /**
     * Handles returned by ThreadController.runOnBackground; they stay null until onStart launches
     * the tasks, which is why onStop checks them before interrupting.
     */
    public Integer positionTaskId, readTaskId;
    public CADEngine cadEngine;
    public Text2SpeechController speechController;
    public MediaPlayer mediaPlayer, alarmPlayer;
    /**
     * configurationSent limits configuration commands to one send per start; stopped is set by
     * onStop and read by the waiting loop and the final error block; rmsReached is recorded only
     * at the first fix.
     */
    public boolean configurationSent, firstFixReceived, rmsReached, stopped;
    /**
     * Created in onStart and set to null on the foreground thread by clearProgressDialog, so every
     * queued UI update checks it for null first.
     */
    public ProgressDialog progressDialog;
    /**
     * Anchor for heading calculation; it is replaced only when the receiver has moved more than
     * 0.25 from it, so small jitter keeps the previous heading.
     */
    public PointTpgModel lastPoint;
    public RadioController radioController;
    public String statusText, errorMessage;
    public RArrowEntity arrowEntity;
    /**
     * Last quality class announced by speech; it is null after onStart, so the first drawn point
     * is announced as soon as speech is idle.
     */
    public EFixQualityLevel lastFixQuality;
    public SQLiteDBController sqlDbController;
    public TBReferenceSystemDBController referenceSystemDbController;
    /**
     * Static, so it is shared by every instance; it guards firstFixReceived together with the
     * queuing of dialog show and clear.
     */
    public final static Object LOCK = new Object();

    // ---------------------- COSTRUTTORI

    public RadioCommandTool(CADEngine cadEngine, BookModel book, PreferencesModel preferences, RadioController radioController, Text2SpeechController speechController) {
        // Only stores collaborators; preference objects, database controllers, the dialog and the
        // arrow stay null until onStart loads them.
        super(cadEngine, true);
        this.book = book;
        this.preferences = preferences;
        this.cadEngine = cadEngine;
        this.radioController = radioController;
        this.speechController = speechController;
    }

    // ---------------------- OVERRIDE METHODS

    /**
     * Inizializza l'oggetto.
     *
     */
    @Override
    public boolean onStart() {

        // Gives the anonymous runnables and listeners an explicit reference to this instance.
        final RadioCommandTool self = this;

        boolean started;

        // If the base class refuses to start, onStop still runs so that anything already held is
        // released, and false is returned.
        if (!(started = super.onStart())) {
            this.onStop();
            return started;
        }

        // invalido lo stato degli oggetti
        if (preferences == null || book == null || !book.isSQLDBConnectionWhole() ||radioController == null || !radioController.isWhole()) {
            // A missing collaborator, an incomplete SQL connection or an incomplete radio
            // controller aborts the start; onStop null-checks the task ids, controllers and arrow
            // it touches.
            this.onStop();
            return false;
        }

        // carico gli oggetti di preferenze
        reliefPreferences = this.preferences.getReliefPreferences();
        bookPreferences = this.book.getPreferences();

        // carico i controller del database
        sqlDbController = this.book.getSQLDBController();
        // Typed database controllers needed by PointTpgHelper.extend for every incoming point.
        metaDbController = this.book.getSQLDBController(BMetaDBController.class);
        referenceSystemDbController = this.book.getSQLDBController(TBReferenceSystemDBController.class);

        // carico la freccia
        if (!this.ensureArrowEntity()) {
            this.onStop();
            return false;
        }

        radioPreferences = radioController.getRadioPreferences();

        // The dialog is created but not shown here; the position task shows it later, and only if
        // no fix has arrived by then.
        progressDialog = ProgressDialogController.create(Application.String.RADIOCOMMANDTOOL__MESSAGE_CONNECTION_IN_PROGRESS, true);

        // Dismissing the dialog stops the whole tool; clearProgressDialog removes this listener
        // before dismissing, so closing the dialog on a first fix does not stop reading.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                self.onStop();
            }
        });

        // Reset on every start, so a restarted tool sends its configuration again, can show its
        // dialog again and announces the fix quality anew.
        configurationSent = false;
        firstFixReceived = false;
        stopped = false;
        lastPoint = null;
        lastFixQuality = null;

        positionTaskId = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {

                // Polls every 40 ms until the read task is running, and gives up if the tool is
                // stopped or this thread is interrupted.
                while (!ThreadController.isRunning(readTaskId)) {
                    if (self.stopped || Thread.currentThread().isInterrupted()) {
                        return;
                    }
                    ThreadController.sleep(40);
                }
                // The extra wait gives the reader a short chance to deliver a fix before any
                // dialog appears.
                ThreadController.sleep(125);

                // Show and clear are both queued to the foreground thread while LOCK is held, so
                // on that thread a clear always runs after any show queued before it.
                synchronized (LOCK) {
                    if (!self.firstFixReceived) {
                        self.showProgressDialog();
                    }
                }
            }
        });

        readTaskId = ThreadController.runOnBackground(
            new Runnable() {

                /**
                 * Legge i punti dal gps esterno.
                 *
                 */
                @Override
                public void run() {

                    // Cleared so that an error from a previous run cannot trigger the final error
                    // dialog.
                    self.errorMessage = null;

                    // The controller is reset before new listeners are registered; each listener
                    // only updates the dialog message on the foreground thread and reports the
                    // event as handled.
                    radioController.reset();
                    radioController.setOnVerifyConfigurationEvent(new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    if (self.progressDialog != null) {
                                        self.progressDialog.setMessage("Verifica configurazione in corso ...");
                                    }
                                }
                            });
                            return true;
                        }
                    });
                    radioController.setOnConfigurationEvent(new AEventModel() {
                        @Override
                        public boolean dispatch() {
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    if (self.progressDialog != null) {
                                        self.progressDialog.setMessage("Configurazione in corso ...");
                                    }
                                }
                            });
                            return true;
                        }
                    });
                    // Buffer sizes, keep-alive, configuration timeout and logging are set before
                    // configure opens the connection.
                    radioController.setReadBufferSize(4 * 1024);
                    radioController.setWriteBufferSize(4 * 1024);
                    radioController.setIsKeepAliveConnection(true);
                    radioController.setConfigurationTimeout(30);
                    radioController.setIsLogEnabled(false);

                    // configure leaves errorMessage null only when the connection is open and any
                    // configuration step succeeded.
                    configure();

                    if (self.errorMessage == null) {

                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null) {
                                    progressDialog.setMessage(Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY__WAITING);
                                }
                            }
                        });

                        // The loop ends when the connection closes, which onStop causes by calling
                        // closeConnection.
                        while (radioController.isConnectionOpened()) {

                            Object obj = radioController.readPoint();
                            // Results that are not points are skipped, unless the last read status
                            // is NOT_WHOLE, which ends the loop with a connection error.
                            if (!(obj instanceof PointTpgModel)) {
                                if (radioController.getLastReadStatus() == ERStatus.NOT_WHOLE) {
                                    self.errorMessage = Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY_ERROR_CONNECTION_2;
                                    break;
                                }
                                continue;
                            }

                            final PointTpgModel point = (PointTpgModel) obj;

                            if (!point.getGeographicPoint().isValid()) {
                                continue;
                            }

                            // Points whose geographic coordinates are invalid, or whose extended
                            // form is missing or has an invalid geocentric point, are dropped.
                            final PointTpgModel extendedPoint = PointTpgHelper.extend(point, reliefPreferences, bookPreferences, metaDbController, referenceSystemDbController);
                            if (extendedPoint == null || !extendedPoint.getGeocentricPoint().isValid()) {
                                continue;
                            }

                            // The first valid point only seeds lastPoint; nothing is drawn and
                            // firstFixReceived stays false until a second valid point arrives.
                            if (self.lastPoint == null) {
                                self.lastPoint = extendedPoint;
                                continue;
                            }

                            // Recreates the arrow if the engine no longer holds it; if that fails
                            // the tool stops here, and returning skips the final error dialog.
                            if (!ensureArrowEntity()) {
                                self.onStop();
                                return;
                            }

                            final ERMSStatus HRMSStatus = extendedPoint.getHRMSStatus();
                            final ERMSStatus VRMSStatus = extendedPoint.getVRMSStatus();

                            // True only when both the horizontal and the vertical RMS are REACHED.
                            final boolean rmsReached = HRMSStatus == ERMSStatus.REACHED && VRMSStatus == ERMSStatus.REACHED;

                            // On the first drawn point the flag is set and the dialog clear is
                            // queued under LOCK, so a position task that has not yet checked the
                            // flag will not show the dialog.
                            if (!firstFixReceived) {
                                synchronized (LOCK) {
                                    self.rmsReached = rmsReached;
                                    firstFixReceived = true;
                                    clearProgressDialog();
                                }
                            }

                            // calcola l'azimut del punto
                            final PointGmtModel cpoint = extendedPoint.getCartesianPoint();
                            final PointGmtModel lcpoint = lastPoint.getCartesianPoint();

                            // Planar offset from the anchor: anchor (100, 200) and new point
                            // (100.3, 200.4) give x=0.3, y=0.4 and length 0.5, so a new heading is
                            // computed; a new point at (100.1, 200.1) gives about 0.14, so the old
                            // heading is copied and the anchor stays put.
                            final double x = cpoint.getX() - lcpoint.getX();
                            final double y = cpoint.getY() - lcpoint.getY();
                            final double length = Math.sqrt(x * x + y * y);

                            // controlla la distanza dall'ultimo punto
                            if (length > 0.25) {

                                // calcolo l'angolo azimutale e salvo il punto
                                double azimutAngle = GeodesicUtils.calcAzimutAngle(x, y);
                                extendedPoint.setCartesianAzimutAngle(azimutAngle);
                                lastPoint = extendedPoint;

                            } else {

                                // Under the threshold the point inherits the anchor's heading, and
                                // lastPoint is left unchanged so slow drift adds up until it
                                // passes 0.25.
                                extendedPoint.setCartesianAzimutAngle(lastPoint.getCartesianAzimutAngle());
                            }

                            // The arrow takes its position and heading from the extended point
                            // before it is completed.
                            self.arrowEntity.shallowLoadFromModel(extendedPoint);
                            self.arrowEntity.complete();

                            // se cambia il tipo di fix, vocicizzo
                            final EFixQualityLevel fixQualityLevel = extendedPoint.getFixQualityLevel();
                            final EFixQualityLevel eFixQualityLevel;

                            // Qualities are grouped into three classes: RTK, FLOAT_RTK, and
                            // everything else as UNKNOWN, which is spoken as "SINGLE"; a switch
                            // between two other qualities is therefore not announced.
                            if (fixQualityLevel == EFixQualityLevel.RTK || fixQualityLevel == EFixQualityLevel.FLOAT_RTK) {
                                eFixQualityLevel = fixQualityLevel;
                            } else {
                                eFixQualityLevel = EFixQualityLevel.UNKNOWN;
                            }

                            // Announces only while speech is idle; when it is busy lastFixQuality
                            // is not updated, so the same change is tried again on a later point.
                            if (speechController != null && !speechController.isSpeaking() && eFixQualityLevel != lastFixQuality) {

                                lastFixQuality = eFixQualityLevel;

                                speechController.setSpeechRate((float) 1.33);

                                switch (eFixQualityLevel) {
                                    case RTK:
                                        speechController.speak("FIX");
                                        break;
                                    case FLOAT_RTK:
                                        speechController.speak("FLOAT");
                                        break;
                                    default:
                                        speechController.speak("SINGLE");
                                        break;
                                }
                            }

                            // Hands the updated arrow to the base tool and fires its entity events
                            // on this background thread.
                            self.setEntity(self.arrowEntity);
                            self.dispatchEntityEvents();

                            // correggo lo spostamento finestra
                            PointGmtModel alignedPoint = cpoint;
                            // Only blendedPoint is used below; it comes from blending the
                            // cartesian point with its alignment against a new PointGmtModel.
                            PointGmtModel alignedPointFrom = PointAligner.align(cpoint, new PointGmtModel());

                            final PointGmtModel blendedPoint = PointBlender.blend(alignedPoint, alignedPointFrom);

                            // controllo lo spostamento della finestra
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {

                                    // When centering is enabled and the point is off screen, the
                                    // view bounds are resized around it with the value 10; the
                                    // canvas is redrawn for every drawn point either way.
                                    if (bookPreferences.getGNSSPreferences().getIsCenterOnCADEnabled() && cadEngine.isRealPointOutOfScreen(blendedPoint)) {
                                        cadEngine.resizeRealBoundsUsingPoint(blendedPoint, 10);
                                    }

                                    cadEngine.invalidate();
                                }
                            });
                        }
                    }

                    ThreadController.runOnForeground(new Runnable() {
                        public void run() {
                            // Runs once the loop or configure ends; the error dialog appears only
                            // if onStop has not already run, so a user stop or dialog dismissal
                            // never shows an error.
                            if (!stopped && errorMessage != null) {
                                Dialog dialog = AlertDialogController.createError(Application.String.RADIOCOMMANDTOOL__TITLE_DIALOG_COMMAND_ESECUTION, errorMessage, null);
                                if (dialog != null) {
                                    dialog.show();
                                }
                            }
                            self.onStop();
                        }
                    });
                }
            }
        );

        return true;
    }

    /**
     * Ferma le operazioni pendenti.
     *
     */
    @Override
    public boolean onStop() {

        // Set first, so the position task's waiting loop and the read task's final block see the
        // stop.
        stopped = true;

        if (positionTaskId != null) {
            ThreadController.interruptBackground(positionTaskId);
        }

        if (readTaskId != null) {
            ThreadController.interruptBackground(readTaskId);
        }

        // Closing the connection ends the read loop.
        if (radioController != null) {
            radioController.closeConnection();
        }

        if (speechController != null) {
            speechController.stopCurrentSpeaking();
        }

        // finisco le eventuali finestre di dialogo di attesa
        synchronized (LOCK) {
            firstFixReceived = true;
            clearProgressDialog();
        }

        // Removes the arrow from the canvas; invalidate then redraws without it.
        if (arrowEntity != null) {
            arrowEntity.delete();
        }

        cadEngine.invalidate();

        return super.onStop();
    }

    // ---------------------- METHODS

    /**
     * Apre la connessione ed esegue la configurazione.
     */
    public final void configure() {

        // A connection is opened on every call, including the recursive one below.
        radioController.openConnection();

        if (!radioController.isConnectionOpened()) {
            this.errorMessage = Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY_ERROR_CONNECTION_1;
            return;
        }

        // Configuration commands are sent at most once per start, and only if the controller has
        // any; the dialog message is updated on the foreground thread.
        if (!this.configurationSent && radioController.hasConfigurationCommands()) {

            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.setMessage(Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY_CONFIGURATION_ANTENNA);
                    }
                }
            });

            // A failed send sets the error and returns without retrying.
            if (!radioController.sendConfigurationCommands()) {
                this.errorMessage = Application.String.RADIOCOMMANDTOOL__MESSAGE_BODY__CONFIGURATION_ANTENNA_ERROR;
                return;
            }

            this.configurationSent = true;

            // If the connection is closed after configuration, the method calls itself to reopen
            // it; since configurationSent is now true, that second pass only reopens and clears
            // the error, unless the tool has been stopped.
            if (!radioController.isConnectionOpened()) {
                if (this.stopped) {
                    return;
                }
                this.configure();
                return;
            }
        }

        // Success: a null errorMessage tells the read task to start reading points.
        this.errorMessage = null;
    }

    /**
     * Resetta la finestra di dialogo.
     *
     */
    public final void clearProgressDialog() {

        // Detaching the listener before dismissing keeps onStop from running; setting the field to
        // null makes later message updates and shows do nothing.
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.setOnDismissListener(null);
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        });
    }

    /**
     * Mostra la finestra di dialogo della ricerca del GPS.
     *
     */
    public final void showProgressDialog() {

        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                // A show queued after a clear finds the field null and does nothing.
                if (progressDialog != null) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * Assicura che la freccia sia inizializzata e caricata.
     *
     */
    public final boolean ensureArrowEntity() {
        // The arrow is recreated if it was never made or the engine no longer holds it, as after
        // onStop deletes it; false is returned if creation fails.
        if (arrowEntity == null || !cadEngine.hasEntity(arrowEntity)) {
            arrowEntity = cadEngine.newEntity(RArrowEntity.class, false);
            return arrowEntity != null;
        }
        return true;
    }
}
