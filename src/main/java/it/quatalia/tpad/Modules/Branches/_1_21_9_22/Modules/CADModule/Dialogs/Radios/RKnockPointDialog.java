/*
 * Runs a timed point measurement from a started radio command tool: a background thread takes
 * completed arrow entities as samples, adds up the time between them until the configured
 * accumulation time is exceeded, then averages the samples into one knocked point. The entity
 * event, the background loop and the UI thread hand off through the volatile flag
 * waitingForNewPoint, which the loop sets after using a sample and the event clears when it stores
 * a new one. With precision control on, counting pauses while horizontal or vertical RMS is not
 * REACHED, until a good sample arrives or the user presses the force button. Dismissal stops the
 * thread, unregisters the event and notifies the external listener. For a valid point with an edit
 * listener set, it then opens REditPointDialog, whose result replaces the knocked point and media.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs.Radios;

import static it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel.ERMSStatus.FARLY_REACHED;
import static it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel.ERMSStatus.NEARLY_REACHED;
import static it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel.ERMSStatus.REACHED;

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
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point3DTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DDoP;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Defines.DRMS;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Utils.Topographics.TopographicUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

/**
 * Dialog that shows live fix, RMS and PDoP quality while measuring, and exposes the averaged point
 * and its attached media after it closes.
 */
public class RKnockPointDialog extends ABookDialog {

    //region ENUM
    //==============================================================================================
    public enum KnockPrecisionState {
        /**
         * Precision not checked yet, or every sample so far met it; the loop tests each sample
         * while in this state.
         */
        UNKNOWN,
        /**
         * Entered when a sample misses REACHED on either RMS; later samples are shown but not
         * counted.
         */
        WAITING_MAJOR_PRECISION,
        /**
         * Set only by the force button's listener, whether clicked by the user or by the loop;
         * precision is never checked again.
         */
        FORCE_PRECISION
    }
    //endregion ENUM
    //==============================================================================================

    //region LOADED DATA
    //==============================================================================================
    public AttachmentModel[] medias;

    /**
     * Supplies the sampled arrow entities through the edit-entity event registered on it, which
     * the dismiss listener removes.
     */
    public ICommandTool<RArrowEntity> commandTool;
    /**
     * Only checked in the constructor for being whole and connected.
     */
    public RadioController _radioController;
    /**
     * Relief preferences supply accumulation time and the precision switch; book preferences
     * decide the reference system transformation of the result.
     */
    public ReliefPreferencesModel reliefPreferences;
    public BPreferencesModel bookPreferences;

    /**
     * Accumulation time in seconds, clamped to at least 1; for example 3 gives totalTimeMillis
     * 3000.
     */
    public int accumulationTime;
    public boolean precisionControlEnabled;
    //endregion LOADED DATA
    //==============================================================================================

    //region UI - CONTENT
    //==============================================================================================
    public Button actionButton;
    /**
     * Its width is set to the filled part of the progress bar.
     */
    public TextView progressBarText;
    public TextView fixQualityText;
    /**
     * Swatch painted with the same colour as fixQualityText; each other ColorView pairs with its
     * text field the same way.
     */
    public TextView fixQualityColorView;
    public TextView hrmsText;
    public TextView hrmsColorView;
    public TextView vrmsText;
    public TextView vrmsColorView;
    public TextView pDoPText;
    public TextView pDoPColorView;
    /**
     * The error text and force button are shown only while waiting for better precision.
     */
    public TextView errorText;
    public Button forceButton;
    public TextView stateText;
    public TextView precisionHText;
    public TextView precisionVText;
    public TextView pdopText;
    //endregion UI - CONTENT
    //==============================================================================================

    //region LOCAL DATA
    //==============================================================================================
    public Integer backgroundTaskId;
    /**
     * Ids of the background task and the entity event, used by the dismiss listener to stop and
     * unregister them; both stay null when the constructor returns early.
     */
    public Integer entityEventId;

    public LinearLayout progressBarLayout;
    /**
     * Written on the UI thread once layout is done and read by the background thread and the
     * event, hence volatile; below 1 means not laid out yet.
     */
    public volatile int progressBarWidth;

    /**
     * Target duration in milliseconds; the loop runs until knockingElapsedTime passes it.
     */
    public int totalTimeMillis;
    /**
     * Sum of the sample intervals of counted samples only; intervals spent waiting for precision
     * are not added.
     */
    public int knockingElapsedTime;
    /**
     * Milliseconds between the last two accepted samples; the first one is measured from the start
     * of the loop.
     */
    public long knockingDuration;
    /**
     * Samples to be averaged; only non-null samples taken outside precision waiting are added.
     */
    public List<Point3DTpgModel> knockedPoints;
    public long entityTimeMillis;
    /**
     * Time of the previous accepted sample, the baseline for knockingDuration.
     */
    public long lastTimeMillis;
    /**
     * Latest sample from the event; null until the first one arrives.
     */
    public Point3DTpgModel lastPoint;
    /**
     * Averaged result; null until averaging succeeds, replaced by the edited point after the edit
     * dialog.
     */
    public Point3DTpgModel knockedPoint;

    /**
     * Starts false, so the loop's first pass runs at once with lastPoint still null.
     */
    public volatile boolean waitingForNewPoint;
    public volatile KnockPrecisionState precisionState;
    //endregion LOCAL DATA
    //==============================================================================================

    //region CONSTRUCTORS
    //==============================================================================================
    public RKnockPointDialog(RadioCommandTool radioCommandTool) {
        // Inflates the knock layout; the views looked up below come from it.
        super(R.layout._1_21_9_22__dialog__radio__point__knock);
        setTitle(Application.String.RKNOCKPOINT__MESURE_POINT);

        // Without a started, not stopped tool there is nothing to sample, so the dialog closes
        // before any task, event or listener is set up.
        if (radioCommandTool == null || !radioCommandTool.getIsStarted() || radioCommandTool.getIsStopped())
        {
            dismiss();
            return;
        }

        _radioController = getRadioController();
        reliefPreferences = getPreferences().getReliefPreferences();
        bookPreferences = getBook().getPreferences();

        // The controller must be whole with an open connection; otherwise the dialog closes the
        // same way.
        if (_radioController == null || !_radioController.isWhole() || !_radioController.isConnectionOpened())
        {
            dismiss();
            return;
        }

        precisionState = KnockPrecisionState.UNKNOWN;
        commandTool = radioCommandTool;

        // Missing preferences fall back to one second and no precision control.
        if (reliefPreferences == null)
        {
            accumulationTime = 1;
            precisionControlEnabled = false;
        }
        else
        {
            accumulationTime = reliefPreferences.getAccumulationTime();
            precisionControlEnabled = reliefPreferences.getIsPrecisionControlEnabled();
        }

        // Keeps accumulation at least one second.
        if (accumulationTime < 1)
            accumulationTime = 1;
        // Seconds to milliseconds, e.g. 5 becomes 5000.
        totalTimeMillis = accumulationTime * 1000;

        progressBarLayout = findViewById(R.id.x_llProgressBar);
        progressBarText = findViewById(R.id.x_tvProgressBar);

        fixQualityText = findViewById(R.id.x_tvFixQuality);
        fixQualityColorView = findViewById(R.id.x_tvFixQualityColor);
        hrmsText = findViewById(R.id.x_tvHRMS);
        hrmsColorView = findViewById(R.id.x_tvHRMSColor);
        vrmsText = findViewById(R.id.x_tvVRMS);
        vrmsColorView = findViewById(R.id.x_tvVRMSColor);
        pDoPText = findViewById(R.id.x_tvPDoP);
        pDoPColorView = findViewById(R.id.x_tvPDoPColor);
        errorText = findViewById(R.id.x_tvError);
        forceButton = findViewById(R.id.x_bttForce);

        // Static labels take their localized strings here.
        stateText = findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__STATE);
        stateText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__STATE);

        precisionHText = findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__PRECISION_H);
        precisionHText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__PRECISION_H);

        precisionVText = findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__PRECISION_V);
        precisionVText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__PRECISION_V);

        pdopText = findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__PDOP);
        pdopText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__PDOP);

        forceButton.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__BUTTON_FORCE_MESURE);

        // Kept hidden until a precision wait begins.
        errorText.setVisibility(View.GONE);
        errorText.setText("");

        // The width is only known after layout, so it is read in a posted runnable; the loop and
        // the event both wait for a non-zero value.
        progressBarLayout.post(new Runnable() {
            @Override
            public void run() {
                progressBarWidth = progressBarLayout.getWidth();
            }
        });

        backgroundTaskId = ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {

                // Wait until the progress bar has been laid out
                while(progressBarWidth < 1)
                {
                    try
                    {
                        // Polls the layout every 40 ms.
                        Thread.sleep(40);
                    }
                    catch (Exception ex)
                    {
                        // Keeps the interrupt flag set and abandons the measurement, as happens
                        // when the dialog is dismissed before layout.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }

                knockingElapsedTime = 0;
                knockedPoints = new ArrayList<>();
                // Baseline, so the first knockingDuration is measured from here.
                lastTimeMillis = System.currentTimeMillis();

                entityEventId = commandTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                    @Override
                    public boolean dispatch(RArrowEntity entity) {
                        // Takes only completed entities that arrive while the loop waits for a
                        // sample; any other call returns false without touching state.
                        if (entity == null || !entity.getIsCompleted() || progressBarWidth < 1 || !waitingForNewPoint)
                            return false;

                        lastPoint = entity.asModel();
                        // Clearing the flag releases the loop to process lastPoint.
                        waitingForNewPoint = false;

                        entityTimeMillis = System.currentTimeMillis();
                        // For example, lastTimeMillis 10000 and an entity at 11000 give a duration
                        // of 1000.
                        knockingDuration = entityTimeMillis - lastTimeMillis;
                        lastTimeMillis = System.currentTimeMillis();

                        return true;
                    }
                });

                // Runs while elapsed is at most total, so the pass that takes elapsed past total
                // still counts its sample: with total 3000 and one sample a second, elapsed goes 0
                // (no sample yet), 1000, 2000, 3000, 4000, and four samples are averaged.
                while (knockingElapsedTime <= totalTimeMillis && !Thread.currentThread().isInterrupted())
                {
                    // Re-checks the flag until the event clears it; the interrupt from the dismiss
                    // listener is seen in the loop condition.
                    if (waitingForNewPoint)
                        continue;

                    // Every sample is displayed, including ones that are not counted.
                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            showPoint(lastPoint);
                        }
                    });

                    // Tested on every pass while UNKNOWN, so a sample that loses REACHED
                    // mid-accumulation also pauses counting; with precision control on, the first
                    // pass always enters because lastPoint is still null.
                    if (precisionControlEnabled && precisionState == KnockPrecisionState.UNKNOWN && (lastPoint == null ||  lastPoint.getHRMSStatus() != REACHED ||  lastPoint.getVRMSStatus() != REACHED ))
                    {
                        precisionState = KnockPrecisionState.WAITING_MAJOR_PRECISION;
                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {

                                // Registered at most once, since the state never goes back to
                                // UNKNOWN.
                                forceButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        errorText.setVisibility(View.GONE);
                                        errorText.setText("");
                                        forceButton.setVisibility(View.GONE);
                                        precisionState = KnockPrecisionState.FORCE_PRECISION;
                                    }
                                });

                                errorText.setText(Application.String.RKNOCKPOINT__WAITING_FOR_MORE_PRECISION + "...");
                                forceButton.setVisibility(View.VISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                            }
                        });
                        // This sample and its interval are not counted.
                        waitingForNewPoint = true;
                        continue;
                    }

                    // While waiting, samples are only shown; nothing is added to the elapsed time
                    // or the list.
                    if (precisionState == KnockPrecisionState.WAITING_MAJOR_PRECISION)
                    {
                        // A good sample clicks the force button on the UI thread, the same path as
                        // a user press; the sample itself is still skipped and counting resumes
                        // with the next one.
                        if (lastPoint != null && (lastPoint.getHRMSStatus() == REACHED && lastPoint.getVRMSStatus() == REACHED)) {

                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    forceButton.performClick();
                                }
                            });
                        }
                        waitingForNewPoint = true;
                        continue;
                    }

                    // Adds the interval that ended with this sample.
                    knockingElapsedTime += knockingDuration;

                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            // Fill width scales with progress, e.g. 1500 of 3000 ms on a 600 px
                            // bar gives 300 px.
                            progressBarText.setWidth(IntegerUtils.parseToNotNullable((double)knockingElapsedTime / (double)totalTimeMillis * (double)progressBarWidth));
                        }
                    });

                    // Null only on the first pass, before any sample has arrived.
                    if (lastPoint != null)
                        knockedPoints.add(lastPoint);

                    waitingForNewPoint = true;
                }

                // An interrupt means the dialog is already being dismissed, so no average is
                // computed and dismiss is not called again.
                if (Thread.currentThread().isInterrupted())
                    return;

                // An empty list leaves knockedPoint null, so no edit dialog opens.
                if (knockedPoints != null && knockedPoints.size() > 0)
                {
                    knockedPoint = TopographicUtils.calculateAveragePoint(knockedPoints.toArray(new Point3DTpgModel[0]));

                    if (knockedPoint != null)
                    {
                        // Stores the counted elapsed time, not wall time, since intervals spent
                        // waiting for precision are excluded.
                        knockedPoint.setKnockingTime(knockingElapsedTime);
                        knockedPoint.setType(APointTpgModel.EType.KNOCKING);
                        // Roto-translation applies only when book preferences exist and have it
                        // enabled; otherwise NONE.
                        knockedPoint.setReferenceSystemTransformation(bookPreferences != null && bookPreferences.getReferenceSystemPreferences().getRotoTranslationPreferences().getIsEnabled() ? ERSTransformation.ROTO_TRASLATION :  ERSTransformation.NONE);
                    }
                }

                // Dismissing on the UI thread triggers the cleanup and result handling below.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }
        });

        // Calls super because setOnDismissListener is overridden to store external listeners; this
        // internal listener stays in place.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // Stops the sampling loop if it is still running.
                if (backgroundTaskId != null)
                    ThreadController.interruptBackground(backgroundTaskId);

                if (entityEventId != null)
                    commandTool.removeEntityEvent(entityEventId);

                // Runs before the edit dialog, so this listener sees the unedited point and medias
                // still null.
                if (externalDismissListener != null)
                    externalDismissListener.onDismiss(dialog);

                // The edit dialog opens only for a point with a valid geographic position and when
                // an edit listener was set.
                if (knockedPoint != null && knockedPoint.getGeographicPoint().isValid() && editDismissListener != null)
                {
                    REditPointDialog editPointDialog = new REditPointDialog(knockedPoint);
                    editPointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                            // Replaces the averaged point and media with the edit dialog's results
                            // before notifying the edit listener.
                            knockedPoint = editPointDialog.getEditedPoint();
                            medias = editPointDialog.getMedias();
                            editDismissListener.onDismiss(dialog);
                        }
                    });
                    editPointDialog.show();
                }
            }
        });

        // Fills the readouts from a freshly built point so labels and colours have initial values
        // before the first sample.
        showPoint(new Point3DTpgModel());
    }
    //endregion CONSTRUCTORS
    //==============================================================================================

    //region PRIVATE METHODS
    //==============================================================================================
    public final void showPoint(Point3DTpgModel point)
    {
        // The loop passes null on its first pass, before any sample exists.
        if (point == null)
            return;

        int fixColor;
        String fixStatus;
        // RTK shows Fixed, FLOAT_RTK shows Float, any other known level shows Single, and UNKNOWN
        // shows the localized unknown text.
        if (point.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.RTK)
        {
            fixColor = DFix.Quality.Color.Dark.RTK;
            fixStatus = "Fixed";
        }
        else if (point.getFixQualityLevel() == APointTpgModel.EFixQualityLevel.FLOAT_RTK)
        {
            fixColor = DFix.Quality.Color.Dark.FLOAT_RTK;
            fixStatus = "Float";
        }
        else if (point.getFixQualityLevel() != APointTpgModel.EFixQualityLevel.UNKNOWN)
        {
            fixColor = DFix.Quality.Color.Dark.NO_RTK;
            fixStatus = "Single";
        }
        else
        {
            fixColor = DFix.Quality.Color.Dark.UNKNOWN;
            fixStatus = Application.String.RKNOCKPOINT__UNKNOWN;
        }

        // Text and swatch share one colour.
        fixQualityText.setText(fixStatus);
        fixQualityText.setTextColor(fixColor);
        fixQualityColorView.setBackgroundColor(fixColor);

        int hrmsColor;
        // Maps the horizontal RMS status to its colour; anything other than the three statuses
        // uses UNKNOWN.
        if (point.getHRMSStatus() == REACHED)
            hrmsColor = DRMS.Status.Color.Dark.REACHED;
        else if (point.getHRMSStatus() == NEARLY_REACHED)
            hrmsColor = DRMS.Status.Color.Dark.NEARLY_REACHED;
        else if (point.getHRMSStatus() == FARLY_REACHED)
            hrmsColor = DRMS.Status.Color.Dark.FARLY_REACHED;
        else
            hrmsColor = DRMS.Status.Color.Dark.UNKNOWN;

        // Writes the horizontal RMS value with the unit m.
        UnitTextSetter.setUnitText(3, point.getHRMS(), "m", hrmsText);
        hrmsText.setTextColor(hrmsColor);
        hrmsColorView.setBackgroundColor(hrmsColor);

        int vrmsColor;
        // Same mapping as for horizontal RMS, applied to the vertical status.
        if (point.getVRMSStatus() == REACHED)
            vrmsColor = DRMS.Status.Color.Dark.REACHED;
        else if (point.getVRMSStatus() == NEARLY_REACHED)
            vrmsColor = DRMS.Status.Color.Dark.NEARLY_REACHED;
        else if (point.getVRMSStatus() == FARLY_REACHED)
            vrmsColor = DRMS.Status.Color.Dark.FARLY_REACHED;
        else
            vrmsColor = DRMS.Status.Color.Dark.UNKNOWN;

        UnitTextSetter.setUnitText(3, point.getVRMS(), "m", vrmsText);
        vrmsText.setTextColor(vrmsColor);
        vrmsColorView.setBackgroundColor(vrmsColor);

        int pdopColor;
        // Six confidence levels each map to a colour; any other value uses UNKNOWN.
        if (point.getPDoPConfidenceLevel() == APointTpgModel.EDoPConfidenceLevel.IDEAL)
            pdopColor = DDoP.ConfidenceLevel.Color.Dark.IDEAL;
        else if (point.getPDoPConfidenceLevel() == APointTpgModel.EDoPConfidenceLevel.EXCELLENT)
            pdopColor = DDoP.ConfidenceLevel.Color.Dark.EXCELLENT;
        else if (point.getPDoPConfidenceLevel() == APointTpgModel.EDoPConfidenceLevel.GOOD)
            pdopColor = DDoP.ConfidenceLevel.Color.Dark.GOOD;
        else if (point.getPDoPConfidenceLevel() == APointTpgModel.EDoPConfidenceLevel.MODERATE)
            pdopColor = DDoP.ConfidenceLevel.Color.Dark.MODERATE;
        else if (point.getPDoPConfidenceLevel() == APointTpgModel.EDoPConfidenceLevel.FAIR)
            pdopColor = DDoP.ConfidenceLevel.Color.Dark.FAIR;
        else if (point.getPDoPConfidenceLevel() == APointTpgModel.EDoPConfidenceLevel.POOR)
            pdopColor = DDoP.ConfidenceLevel.Color.Dark.POOR;
        else
            pdopColor = DDoP.ConfidenceLevel.Color.Dark.UNKNOWN;

        TextViewFormatter.setFormattedText(3, point.getPDoP(), pDoPText);
        pDoPText.setTextColor(pdopColor);
        pDoPColorView.setBackgroundColor(pdopColor);

    }
    //endregion PRIVATE METHODS
    //==============================================================================================

    //region PUBLIC METHODS
    //==============================================================================================
    @Nullable
    public Point3DTpgModel getKnockedPoint() {
        // Null until averaging finishes or after an early close; after the edit dialog it is the
        // edited point.
        return knockedPoint;
    }
    //endregion PUBLIC METHODS
    //==============================================================================================

    //region PUBLIC METHODS
    //==============================================================================================
    @Nullable
    public AttachmentModel[] getMedias() {
        // Set only when the edit dialog closes; null before that.
        return medias;
    }
    //endregion PUBLIC METHODS
    //==============================================================================================

    //region EVENTS
    //==============================================================================================
    public DialogInterface.OnDismissListener externalDismissListener;
    /**
     * Stores the listener instead of registering it, so the internal listener from the constructor
     * stays and calls this one after cleanup.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener)
    {
        externalDismissListener = listener;
    }

    public DialogInterface.OnDismissListener editDismissListener;
    /**
     * Listener for the edit dialog's dismissal; if it is unset, no edit dialog opens after
     * measuring.
     */
    public void setOnEditKnockedPointDialogDismissListener(DialogInterface.OnDismissListener listener)
    {
        editDismissListener = listener;
    }
    //endregion EVENTS
    //==============================================================================================

}
