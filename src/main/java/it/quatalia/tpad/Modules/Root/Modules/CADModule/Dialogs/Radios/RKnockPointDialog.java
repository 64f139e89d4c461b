/*
 * Runs a timed GNSS point measurement from the radio antenna and returns the averaged point,
 * optionally passing it through an edit dialog afterwards. The constructor checks the command tool
 * and radio connection, reads the accumulation preferences and starts a background loop. That loop
 * hands each sample request to an entity event registered on the command tool, and the event
 * callback fills lastMeasuredPoint and clears measureRequested. The volatile fields knockState,
 * measureRequested and progressBarWidth are shared between the UI thread, the event callback and
 * the loop. When the accumulated time passes the limit, the samples are averaged, checked for
 * fix-quality changes and stored in knockedPoint before the dialog closes.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.Radios;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Root.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Defines.Points.DPTFixQualityLevel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DDoP;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DRMS;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Utils.Topographics.TopographicUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

/**
 * Dialogo "Battitura punto".<br>
 *
 * @see ABookDialog
 */
public class RKnockPointDialog extends ABookDialog {

    /* STATO BATTITURA PUNTO */
    private enum KnockState {
        /**
         * Initial state; while precision control is enabled, the first sample without both
         * horizontal and vertical RMS reached moves the state to WAITING_MAJOR_PRECISION.
         */
        UNKNOWN,
        /**
         * Samples are read and shown but not accumulated until both RMS statuses are REACHED,
         * which clicks the force button automatically, or the user presses it.
         */
        WAITING_MAJOR_PRECISION,
        /**
         * Reached through the force button's listener; from here every sample is accumulated
         * whatever its precision.
         */
        FORCE_PRECISION;

        /**
         * Returns a new array with the three constants in declaration order.
         */
        public static KnockState[] getAll() {
            return new KnockState[]{
                    UNKNOWN,
                    WAITING_MAJOR_PRECISION,
                    FORCE_PRECISION
            };
        }
    }

    /**
     * Assigned only after both constructor checks pass, so it stays null when the dialog is meant
     * to close at once; show() relies on that.
     */
    private ICommandTool<RArrowEntity> commandTool;
    private RadioController radioController;
    private BPreferencesModel bookPreferences;
    private ReliefPreferencesModel reliefPreferences;
    /**
     * Volatile because the force button's click listener writes it on the UI thread while the
     * background loop reads it.
     */
    private volatile KnockState knockState;
    /**
     * Samples that count toward the average; a new list is created at every measurement start.
     */
    private List<PointTpgModel> measuredPoints;
    private boolean precisionControlEnabled;
    /**
     * Seconds from the relief preferences, clamped to at least 1.
     */
    private int accumulationTime;
    /**
     * Limit in milliseconds that elapsedTime is compared against, since elapsedTime adds up
     * currentTimeMillis differences.
     */
    private int maxKnockingTime;
    /**
     * Identifier of the edit-entity event on the command tool; null until startKnocking registers
     * it, and cancelTasks removes it only when set.
     */
    private Integer entityEventId;
    /**
     * Identifier of the background measuring task; null until the first startKnocking, used by
     * cancelTasks to interrupt it.
     */
    private Integer backgroundTaskId;

    private LinearLayout progressBarLayout;
    private TextView progressBar;
    private TextView fixQualityText, fixQualityColorView;
    private TextView hrmsText, hrmsColorView;
    private TextView vrmsText, vrmsColorView;
    private TextView pdopText, pdopColorView;
    private TextView errorText;
    private Button forceButton;
    private TextView stateText;
    private TextView precisionHText;
    private TextView precisionVText;
    private TextView pdopLabelText;

    /**
     * Pixel width of the progress container, known only after layout; volatile because the UI
     * thread writes it and the background thread polls it.
     */
    private volatile int progressBarWidth;
    /**
     * Milliseconds accumulated from the durations of counted samples; also saved as the knocking
     * time of the averaged point.
     */
    private int elapsedTime;
    /**
     * Latest sample taken by the entity event; read by the loop to update indicators and to decide
     * whether to accumulate it.
     */
    private PointTpgModel lastMeasuredPoint;
    private PointTpgModel averagePoint;
    /**
     * Result returned by getKnockedPoint; stays null unless the measurement finishes and the user
     * does not ask to repeat it.
     */
    private PointTpgModel knockedPoint;
    /**
     * Filled only when the edit dialog closes.
     */
    private AttachmentModel[] medias;
    /**
     * True while the loop waits for the next sample; the entity event only takes a sample when it
     * is true and sets it back to false, so the loop handles one sample per request.
     */
    private volatile boolean measureRequested;
    /**
     * startTime marks when the current sample wait began; knockingDuration is how long the last
     * sample took to arrive.
     */
    private long startTime;
    private long endTime;
    private long knockingDuration;
    private Button spareButton;

    /**
     * Caller's listener, stored here instead of replacing the internal dismiss listener;
     * editDismissListener runs after the edit dialog closes.
     */
    private OnDismissListener dismissListener;
    private OnDismissListener editDismissListener;

    /**
     * Costruttore.
     *
     * @param commandTool l'istruzione per il controllo del tasto radio
     */
    public RKnockPointDialog(final RadioCommandTool commandTool) {

        // The layout is inflated before any findViewById below.
        super(R.layout.dialog__radio__point__knock);

        this.setTitle(isSiMaFlavor() ? "Aggiunta segnale" : Application.String.RKNOCKPOINT__MESURE_POINT);

        // Without a started, not stopped tool the dialog dismisses and leaves commandTool null, so
        // the later show() dismisses it again.
        if (commandTool == null || !commandTool.getIsStarted() || commandTool.getIsStopped()) {
            this.dismiss();
            return;
        }

        // Preferences and the book are read before the radio check, so they are set even when the
        // dialog closes at the next step.
        this.radioController = this.getRadioController();
        this.reliefPreferences = this.getPreferences().getReliefPreferences();
        this.bookPreferences = this.getBook().getPreferences();

        // The radio must be present, whole and connected; otherwise the dialog closes before
        // commandTool is assigned.
        if (this.radioController == null || !this.radioController.isWhole() || !this.radioController.isConnectionOpened()) {
            this.dismiss();
            return;
        }

        this.knockState = KnockState.UNKNOWN;
        this.commandTool = commandTool;

        // Without relief preferences the measurement lasts one second and precision control is
        // off.
        if (this.reliefPreferences == null) {
            this.accumulationTime = 1;
            this.precisionControlEnabled = false;
        } else {
            this.accumulationTime = this.reliefPreferences.getAccumulationTime();
            this.precisionControlEnabled = this.reliefPreferences.getIsPrecisionControlEnabled();
        }

        // correzione N° secondi
        if (this.accumulationTime < 1) {
            // Zero or negative values are raised to 1 so that maxKnockingTime is never 0.
            this.accumulationTime = 1;
        }

        // For example, an accumulation time of 5 gives 5000 ms.
        this.maxKnockingTime = this.accumulationTime * 1000;

        this.progressBarLayout = findViewById(R.id.x_llProgressBar);
        this.progressBar = findViewById(R.id.x_tvProgressBar);
        this.fixQualityText = findViewById(R.id.x_tvFixQuality);
        this.fixQualityColorView = findViewById(R.id.x_tvFixQualityColor);
        this.hrmsText = findViewById(R.id.x_tvHRMS);
        this.hrmsColorView = findViewById(R.id.x_tvHRMSColor);
        this.vrmsText = findViewById(R.id.x_tvVRMS);
        this.vrmsColorView = findViewById(R.id.x_tvVRMSColor);
        this.pdopText = findViewById(R.id.x_tvPDoP);
        this.pdopColorView = findViewById(R.id.x_tvPDoPColor);
        this.errorText = findViewById(R.id.x_tvError);
        this.forceButton = findViewById(R.id.x_bttForce);

        //region LOCALIZZAZIONI UI
        this.stateText = findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__STATE);
        this.stateText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__STATE);

        this.precisionHText = findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__PRECISION_H);
        this.precisionHText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__PRECISION_H);

        this.precisionVText = findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__PRECISION_V);
        this.precisionVText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__PRECISION_V);

        this.pdopLabelText = findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__PDOP);
        this.pdopLabelText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__PDOP);

        this.forceButton.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__BUTTON_FORCE_MESURE);
        //endregion

        this.errorText.setVisibility(View.GONE);
        // The error text and the force button are shown only once the loop starts waiting for
        // better precision.
        this.errorText.setText("");

        // imposto metodo per ricavare larghezza barra di avanzamento
        this.progressBarLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout; until then the width is 0, and the background loop and the
                // entity event both wait for it to be at least 1.
                progressBarWidth = progressBarLayout.getWidth();
            }
        });

        // Starts the background loop before the dismiss listener is set; the loop first waits for
        // the progress bar width anyway.
        this.startKnocking();

        // Uses super because the overridden setOnDismissListener only stores the caller's
        // listener; this internal one then calls it.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                // annullo operazioni in corso..
                cancelTasks();
                
                // Tasks are cancelled first, so the background loop and the entity event stop
                // before the caller reacts to the dismissal.
                if(dismissListener != null) dismissListener.onDismiss(dialogInterface);

                //region Modifica facoltativa misurazione

                if (knockedPoint == null) return;

                // Before any editing, the point's fix quality is lowered to the lowest quality
                // seen during the measurement.
                knockedPoint.setFixQuality(knockedPoint.getMinFixQuality());

                // The edit dialog opens only for a valid geographic point and only if an edit
                // listener was set; otherwise the caller reads the point as it is.
                if (!knockedPoint.getGeographicPoint().isValid() || editDismissListener == null) return;

                // The edit dialog outlives this dismissed dialog, and its result replaces
                // knockedPoint.
                final REditPointDialog editDialog = new REditPointDialog(knockedPoint);
                editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {

                        // The edited point and its attachments overwrite the fields before the
                        // edit listener runs, so that listener can read them through the getters.
                        knockedPoint = editDialog.getEditedPoint();
                        medias = editDialog.getMedias();
                        editDismissListener.onDismiss(dialogInterface);
                    }
                });

                // Shown after this dialog has already been dismissed.
                editDialog.show();
                //endregion
            }
        });

        // An empty model sets every indicator to its starting value before any sample arrives.
        this.updateIndicators(new PointTpgModel());
    }

    /**
     * Cancella i tasks (aggiornamento barra avanzamento/aggiornamento dati misurazione) facendo
     * attenzione a cancellare solo quelli effettivamente creati usando i rispettivi identificatori
     */
    private void cancelTasks() {

        // Interrupting the task ends the loop at its next interrupt check or during its width
        // wait.
        if (this.backgroundTaskId != null) {
            ThreadController.interruptBackground(this.backgroundTaskId);
        }

        if (this.entityEventId != null) {
            this.commandTool.removeEntityEvent(this.entityEventId);
        }
    }

    /**
     * Aggiorna gli indicatori qualità soluzione, qualità soglia orizzontale,
     * qualità soglia verticale e qualità DoP.
     *
     * @param model il punto intercettato dall'antenna GNSS con le precisioni di ogni indicatore.
     */
    @SuppressWarnings("ConstantConditions")
    private void updateIndicators(PointTpgModel model) {

        // The first loop pass calls this with lastMeasuredPoint still null, which changes nothing
        // here.
        if (model == null) return;

        // <editor-fold defaultstate="collapsed" desc="CALCOLO PARAMETRI INDICATORI">
        int color;
        String quality;
        int hRMSColor;
        int vRMSColor;
        int pDoPConfidenceLevelColor;
        //</editor-fold>

        // <editor-fold defaultstate="collapsed" desc="IMPOSTO VALORE INDICATORI">
        // Fix Quality
        if (model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK) {
            color = DFix.Quality.Color.Dark.FLOAT_RTK;
            quality = "Float";
        } else if (model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK) {
            color = DFix.Quality.Color.Dark.RTK;
            quality = "Fixed";
        } else if (model.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.UNKNOWN) {
            color = DFix.Quality.Color.Dark.UNKNOWN;
            quality = Application.String.RKNOCKPOINT__UNKNOWN;
        }else {
            // Every fix level not matched above is shown as "Single" with the NO_RTK color.
            color = DFix.Quality.Color.Dark.NO_RTK;
            quality = "Single";
        }

        this.fixQualityText.setText(quality);
        this.fixQualityText.setTextColor(color);
        this.fixQualityColorView.setBackgroundColor(color);

        //HRMS
        if (model.getHRMSStatus() == PointTpgModel.ERMSStatus.REACHED) {
            hRMSColor = DRMS.Status.Color.Dark.REACHED;
        } else if (model.getHRMSStatus() == PointTpgModel.ERMSStatus.NEARLY_REACHED) {
            hRMSColor = DRMS.Status.Color.Dark.NEARLY_REACHED;
        } else if (model.getHRMSStatus() == PointTpgModel.ERMSStatus.FARLY_REACHED) {
            hRMSColor = DRMS.Status.Color.Dark.FARLY_REACHED;
        } else {
            // Any status other than the three named ones, including UNKNOWN, gets the UNKNOWN
            // color.
            hRMSColor = DRMS.Status.Color.Dark.UNKNOWN;
        }

        // The value is written with the precision argument 3 and the unit "m"; the vertical
        // indicator below uses the same format.
        UnitTextSetter.setText(3, model.getHRMS(), "m", this.hrmsText);
        this.hrmsText.setTextColor(hRMSColor);
        this.hrmsColorView.setBackgroundColor(hRMSColor);

        //VRMS
        if (model.getVRMSStatus() == PointTpgModel.ERMSStatus.REACHED) {
            vRMSColor = DRMS.Status.Color.Dark.REACHED;
        } else if (model.getVRMSStatus() == PointTpgModel.ERMSStatus.NEARLY_REACHED) {
            vRMSColor = DRMS.Status.Color.Dark.NEARLY_REACHED;
        } else if (model.getVRMSStatus() == PointTpgModel.ERMSStatus.FARLY_REACHED) {
            vRMSColor = DRMS.Status.Color.Dark.FARLY_REACHED;
        } else {
            vRMSColor = DRMS.Status.Color.Dark.UNKNOWN;
        }

        UnitTextSetter.setText(3, model.getVRMS(), "m", this.vrmsText);
        this.vrmsText.setTextColor(vRMSColor);
        this.vrmsColorView.setBackgroundColor(vRMSColor);

        // PDoP
        if (model.getPDoPConfidenceLevel() == PointTpgModel.EDoPConfidenceLevel.IDEAL) {
            pDoPConfidenceLevelColor = DDoP.ConfidenceLevel.Color.Dark.IDEAL;
        } else if (model.getPDoPConfidenceLevel() == PointTpgModel.EDoPConfidenceLevel.EXCELLENT) {
            pDoPConfidenceLevelColor = DDoP.ConfidenceLevel.Color.Dark.EXCELLENT;
        } else if (model.getPDoPConfidenceLevel() == PointTpgModel.EDoPConfidenceLevel.GOOD) {
            pDoPConfidenceLevelColor = DDoP.ConfidenceLevel.Color.Dark.GOOD;
        } else if (model.getPDoPConfidenceLevel() == PointTpgModel.EDoPConfidenceLevel.MODERATE) {
            pDoPConfidenceLevelColor = DDoP.ConfidenceLevel.Color.Dark.MODERATE;
        } else if (model.getPDoPConfidenceLevel() == PointTpgModel.EDoPConfidenceLevel.FAIR) {
            pDoPConfidenceLevelColor = DDoP.ConfidenceLevel.Color.Dark.FAIR;
        } else if (model.getPDoPConfidenceLevel() == PointTpgModel.EDoPConfidenceLevel.POOR) {
            pDoPConfidenceLevelColor = DDoP.ConfidenceLevel.Color.Dark.POOR;
        } else {
            // Confidence levels other than the six named ones fall back to the UNKNOWN color.
            pDoPConfidenceLevelColor = DDoP.ConfidenceLevel.Color.Dark.UNKNOWN;
        }

        // PDoP is written through the formatter with the same precision argument but no unit.
        TextViewFormatter.setFormattedText(3, model.getPDoP(), this.pdopText);
        this.pdopText.setTextColor(pDoPConfidenceLevelColor);
        this.pdopColorView.setBackgroundColor(pDoPConfidenceLevelColor);
        //</editor-fold>
    }

    /** Avvia battitura punto*/
    private void startKnocking() {

        // annullo operazioni in corso..
        this.cancelTasks();

        // reset
        this.knockedPoint = null;
        // Resets the results so that a repeated measurement starts from nothing; knockingDuration
        // 0 keeps the first loop pass from adding time.
        this.lastMeasuredPoint = null;
        this.knockingDuration = 0;
        this.measureRequested = false;

        // operazioni effettuate in thread in background
        this.backgroundTaskId = ThreadController.runOnBackground(new Runnable() {
            // The whole measurement runs off the UI thread; every view change goes back through
            // runOnForeground.
            @Override
            public void run() {

                // Polls every 40 ms until the layout callback has recorded a usable width, because
                // progress is drawn as a fraction of it.
                while (progressBarWidth < 1) {

                    try {
                        // attendo 40 ms
                        Thread.sleep(40);

                    } catch (Exception e) {

                        // interrotto: il dialog è stato chiuso
                        return;
                    }
                }

                // A repeated measurement starts with an empty progress bar.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {

                        // resetto elemento barra di avanzamento
                        progressBar.setWidth(0);
                    }
                });

                elapsedTime = 0;
                measuredPoints = new ArrayList<>();
                // The first sample's duration is measured from here, before the event is
                // registered.
                startTime = System.currentTimeMillis();

                // aggiungo evento al controller dei comandi per acquisire le misurazioni dell'antenna
                entityEventId = commandTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                    @Override
                    public boolean dispatch(RArrowEntity model) {

                        // A sample is taken only when the arrow entity is completed, the width is
                        // known and the loop has asked for one; other dispatches are ignored and
                        // return false.
                        if (model != null && model.getIsCompleted() && progressBarWidth >= 1 && measureRequested) {

                            lastMeasuredPoint = model.asModel();
                            measureRequested = false;

                            // calcolo durata misura
                            endTime = System.currentTimeMillis();
                            // For example, requesting at 10000 ms and receiving at 10800 ms gives
                            // 800 ms, which the loop adds to elapsedTime once it counts the
                            // sample.
                            knockingDuration = endTime - startTime;
                            // Restarted at once, so the next duration covers only the wait for the
                            // next sample.
                            startTime = System.currentTimeMillis(); // faccio partire il prossimo conteggio!

                            // True tells the command tool that this dispatch was handled.
                            return true;

                        } else return false;
                    }
                });

                //region ACQUISIZIONI...
                while (elapsedTime <= maxKnockingTime) {

                    // Closing the dialog interrupts this thread, and no more samples arrive.
                    if (ThreadController.isBackgroundInterruptRequested(Thread.currentThread())) return;

                    // Runs once per sample: when measureRequested is true the loop just spins
                    // until the event clears it.
                    if (!measureRequested) {

                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {

                                // Indicators reflect every sample, including those not accumulated
                                // while waiting for precision.
                                updateIndicators(lastMeasuredPoint);
                            }
                        });

                        // Samples are counted when precision control is off, when a waiting or
                        // forced state has been entered, or when both RMS statuses are REACHED.
                        // With control on, the first pass has no sample yet and always enters the
                        // else branch.
                        if (!precisionControlEnabled || knockState != KnockState.UNKNOWN || (lastMeasuredPoint != null && lastMeasuredPoint.getHRMSStatus() == PointTpgModel.ERMSStatus.REACHED && lastMeasuredPoint.getVRMSStatus() == PointTpgModel.ERMSStatus.REACHED)) {

                            // While waiting, samples are only watched: a sample with both RMS
                            // statuses reached triggers the force button, and that switches the
                            // state to FORCE_PRECISION on the UI thread.
                            if (knockState == KnockState.WAITING_MAJOR_PRECISION) {

                                if (lastMeasuredPoint != null && lastMeasuredPoint.getHRMSStatus() == PointTpgModel.ERMSStatus.REACHED && lastMeasuredPoint.getVRMSStatus() == PointTpgModel.ERMSStatus.REACHED) {

                                    // "forzo" il click del bottone forceButton
                                    ThreadController.runOnForeground(new Runnable() {
                                        @Override
                                        public void run() {
                                            // performClick runs the listener set in the else
                                            // branch below, hiding the warning as if the user had
                                            // pressed the button.
                                            forceButton.performClick();
                                        }
                                    });
                                }

                                // continue skips accumulation, so waiting samples add neither time
                                // nor points.
                                measureRequested = true;
                                continue;
                            }

                            // With a 3000 ms limit and samples every 1000 ms, elapsed goes 1000,
                            // 2000, 3000, and since 3000 still passes the loop check, a fourth
                            // sample brings it to 4000 and ends the loop.
                            elapsedTime = (int) (elapsedTime + knockingDuration);

                            // aggiorna l'elemento barra di avanzamento
                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {

                                    // The width is the elapsed fraction of the limit, e.g. 1500 /
                                    // 3000 of a 600 px container gives 300 px.
                                    progressBar.setWidth(IntegerUtils.parseToNotNullable(((double) elapsedTime / (double) maxKnockingTime) * progressBarWidth));
                                }
                            });

                            // The first pass has no sample and adds nothing while still requesting
                            // one.
                            if (lastMeasuredPoint != null) measuredPoints.add(lastMeasuredPoint);
                            measureRequested = true;

                        } else {

                            // Reached only with precision control on, in UNKNOWN state, when the
                            // latest sample is missing or not precise enough.
                            knockState = KnockState.WAITING_MAJOR_PRECISION;

                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {

                                    // The listener is set here so that both the user and the
                                    // automatic performClick above move the loop to
                                    // FORCE_PRECISION.
                                    forceButton.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            errorText.setVisibility(View.GONE);
                                            errorText.setText("");
                                            forceButton.setVisibility(View.GONE);
                                            // Volatile write read by the background loop on its
                                            // next sample.
                                            knockState = KnockState.FORCE_PRECISION;
                                        }
                                    });

                                    errorText.setText(Application.String.RKNOCKPOINT__WAITING_FOR_MORE_PRECISION + "...");
                                    forceButton.setVisibility(View.VISIBLE);
                                    errorText.setVisibility(View.VISIBLE);
                                }
                            });

                            // Asks for the next sample so the waiting branch can watch its
                            // precision.
                            measureRequested = true;
                        }
                    }
                }
                //endregion

                // deduco il punto medio
                if (measuredPoints != null && measuredPoints.size() > 0) {

                    // calcolo punto medio
                    averagePoint = TopographicUtils.calculateAveragePoint(measuredPoints.toArray(new PointTpgModel[0]));

                    // imposto i dati del tempo di battitura e tipo del punto
                    if (averagePoint != null) {

                        // The averaged point stores the accumulated milliseconds and is marked as
                        // a knocked point.
                        averagePoint.setKnockingTime(elapsedTime);
                        averagePoint.setType(PointTpgModel.EType.KNOCKING);
                        // Roto-translation is recorded only when the book has it enabled; without
                        // book preferences it is NONE.
                        averagePoint.setReferenceSystemTransformation(bookPreferences != null && bookPreferences.getReferenceSystemPreferences().getRotoTranslationPreferences().getIsEnabled() ? ERSTransformation.ROTO_TRASLATION : ERSTransformation.NONE);
                    }
                }

                // The result is handled on the UI thread because it may show a dialog and must
                // dismiss this one.
                ThreadController.runOnForeground(new Runnable() {

                    public void run() {

                        // controllo la variazione di qualità solo se la preferenza è abilitata
                        if (reliefPreferences != null && reliefPreferences.getIsSolutionQualityVariationControlEnabled() && averagePoint != null && averagePoint.isFixQualityLost()) {

                            // The lowest, final and highest fix levels recorded in the averaged
                            // point describe the quality change.
                            PointTpgModel.EFixQualityLevel min = averagePoint.getMinFixQualityLevel();
                            PointTpgModel.EFixQualityLevel now = averagePoint.getFixQualityLevel();
                            PointTpgModel.EFixQualityLevel max = averagePoint.getMaxFixQualityLevel();

                            String f;
                            String t;

                            // If the final level differs from the best one, the message goes from
                            // the final level to the best; otherwise from the final level to the
                            // worst.
                            if (max != now) {

                                f = DPTFixQualityLevel.toString(now);
                                t = DPTFixQualityLevel.toString(max);

                            } else {

                                f = DPTFixQualityLevel.toString(now);
                                t = DPTFixQualityLevel.toString(min);
                            }

                            // Asks whether to repeat the measurement; "Si" is the positive button.
                            Dialog confirmDialog = AlertDialogController.create(
                                    AlertDialogController.EIcon.ERROR,
                                    "Misura punto",
                                    "Durante la misurazione del punto l'antenna ha effettuato una variazione sulla qualità della soluzione, passando da \""
                                            + f + "\" a \"" + t + "\"\n\n" + "La misurazione potrebbe risultare errata. Vuoi ripeterla?",
                                    "Si", "No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {

                                            // Repeating reuses this open dialog: startKnocking
                                            // cancels the current tasks and starts a new loop.
                                            if (id == DialogInterface.BUTTON_POSITIVE) {

                                                // ripeto la misurazione
                                                startKnocking();

                                            } else {

                                                // Keeping the measurement dismisses the dialog, so
                                                // the dismiss listener receives the averaged point.
                                                knockedPoint = averagePoint;

                                                // chiudo oggetto e ritorno punto medio
                                                dismiss();
                                            }
                                        }
                                    });

                            if (confirmDialog != null) confirmDialog.show();

                        } else {

                            // Without a quality warning the averaged point is accepted directly.
                            knockedPoint = averagePoint;

                            //LASER
                            if(getRadioController().getLaserStatus()){
                                // A point with the laser on is marked as laser surveyed with the
                                // radio's laser distance; the IMU flag after this is set when tilt
                                // or laser is on, or tilt compensation is enabled in the
                                // preferences.
                                knockedPoint.isLaserSurveyed(true);
                                knockedPoint.setLaserDistance(getRadioController().getLaserDistance());
                            }

                            //IMU
                            knockedPoint.isIMUSurveyed(getRadioController().getTiltStatus() || getRadioController().getLaserStatus() || (reliefPreferences != null && reliefPreferences.getIsTiltCompensationEnabled()));

                            // chiudo oggetto e ritorno punto medio
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * @return Risultato misura. Può restituire un punto null se l'utente annulla la misurazione.
     */
    @Nullable
    public PointTpgModel getKnockedPoint() {
        // After the edit dialog closes this is the edited point; otherwise it is the averaged
        // point, with its fix quality lowered to its minimum on dismiss.
        return this.knockedPoint;
    }

    /** @return Lista media allegati alla misura, null per nessuno */
    @Nullable
    public AttachmentModel[] getMedias(){
        // Null unless the edit dialog has closed.
        return medias;
    }

    /** A dialog whose constructor found no started tool or connected radio closes as soon as it is shown. */
    @Override
    public void show() {
        // Shown first and then dismissed, so the dismiss listener still runs for a dialog that
        // could not start.
        super.show();
        if (this.commandTool == null) this.dismiss();
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Only stores the listener; the internal listener set in the constructor calls it after
        // cancelling the tasks and before the edit dialog opens.
        this.dismissListener = onDismissListener;
    }

    /**
     * Un Listener da avviare non appena viene chiusa anche la finestra della modifica del punto misurato
     *
     * @param onDissmissListener il listener
     */
    public void setOnEditKnockedPointDialogDismissListener(OnDismissListener onDissmissListener) {
        // If this is never set, no edit dialog opens after the measurement.
        this.editDismissListener = onDissmissListener;
    }
}
