/*
 * Runs one timed point measurement in a dialog. A background loop asks the radio command tool for
 * completed arrow entities one at a time, shows each sample's fix quality, HRMS, VRMS and PDoP
 * with status colours, and collects samples until their summed intervals pass the accumulation
 * time. With precision control on, samples are only counted once both RMS statuses are reached or
 * the user forces the measurement. The average becomes the knocked point, unless a fix-quality
 * change leads the user to repeat the run. The volatile request flag hands each sample from the
 * entity event to the loop, and dismissing stops both and may open an edit dialog for the result.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios;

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
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.ABookDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Attachments.AttachmentModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios.RadioCommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Defines.Points.DPTFixQualityLevel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools.ICommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DDoP;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DRMS;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Enums.ReferenceSystems.Transformations.ERSTransformation;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Utils.Topographics.TopographicUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.TextViewFormatter;
import unnamed.UnitTextSetter;

/**
 * Callers build it with a running radio command tool, set the dismiss listeners, show it, and read
 * getKnockedPoint and getMedias once it closes.
 */
public class RKnockPointDialog extends ABookDialog {


    /**
     * UNKNOWN means no precision check has run yet; WAITING_MAJOR_PRECISION stops samples from
     * counting; FORCE_PRECISION counts them whatever their RMS status.
     */
    private enum PrecisionState{
        UNKNOWN,
        WAITING_MAJOR_PRECISION,
        FORCE_PRECISION
    }


    /**
     * Handles from addEditEntityEvent and runOnBackground, kept so cancelMeasurement can
     * unregister the event and interrupt the loop.
     */
    private Integer knockEventId,backgroundTaskId;

    /**
     * Sum of the intervals between counted samples; the loop ends once it exceeds
     * targetTimeMillis.
     */
    private int elapsedMillis;

    private int targetTimeMillis;

    private List<PointTpgModel> collectedPoints;

    /**
     * latestPoint is the last sample handed over by the entity event, averagePoint the result of a
     * run, and knockedPoint what the getter returns after the dialog closes.
     */
    private PointTpgModel averagePoint,knockedPoint,latestPoint;

    /**
     * Filled only from the edit dialog opened after dismissal.
     */
    private AttachmentModel[] medias;

    /**
     * True while the loop waits for a sample; only the entity event clears it, which lets the loop
     * run one more iteration.
     */
    private volatile boolean measurementRequested;

    /**
     * knockDuration is the time between the two latest accepted samples; startTime is reset at
     * each sample so every interval is measured from the one before.
     */
    private long startTime,endTime,knockDuration;

    private PrecisionState precisionState;

    private DialogInterface.OnDismissListener dismissListener,editDismissListener;

    /**
     * Stays 0 until the posted layout callback records the container width; the background loop
     * and the entity event both wait for a positive value.
     */
    private int progressBarWidth;

    private boolean precisionControlEnabled;
    private ReliefPreferencesModel reliefPreferences;
    private BPreferencesModel bookPreferences;

    private int accumulationSeconds;

    private ICommandTool<RArrowEntity> commandTool;

    private RadioController radioController;

    private LinearLayout progressBarContainer;

    private TextView
            progressBarView,
            fixQualityText,
            fixQualityColorView,
            hrmsText,
            hrmsColorView,
            vrmsText,
            vrmsColorView,
            pdopText,
            pdopColorView,
            errorText,
            stateText,
            precisionHText,
            precisionVText,
            pdopLabelText;

    private Button
            forceButton,actionButton;



    public RKnockPointDialog(RadioCommandTool cmdTool) {
        super(R.layout._2_22_4_11__dialog__radio__point__knock);
        this.setTitle(!isSiMaFlavor() ? Application.String.RKNOCKPOINT__MESURE_POINT :"Aggiunta segnale");

        // The tool must be started and not stopped. Returning early leaves commandTool null, so
        // show() closes the dialog at once.
        if (cmdTool == null || !cmdTool.getIsStarted() || cmdTool.getIsStopped()) {
            this.dismiss();
            return;
        }

        this.radioController=getRadioController();
        this.reliefPreferences = getPreferences().getReliefPreferences();
        this.bookPreferences = getBook().getPreferences();

        // A missing radio controller, or one that is not whole or has no open connection, also
        // leaves commandTool null and closes the dialog.
        if (radioController==null || !radioController.isWhole() || !radioController.isConnectionOpened()) {
            this.dismiss();
            return;
        }

        this.precisionState = PrecisionState.UNKNOWN;

        this.commandTool = cmdTool;

        // Without relief preferences the time is one second and precision control is off. The
        // clamp below turns 0 or a negative time into 1 s, so the target is at least 1000 ms.
        this.accumulationSeconds = reliefPreferences == null ? 1 : reliefPreferences.getAccumulationTime();
        this.precisionControlEnabled = reliefPreferences == null ? false : reliefPreferences.getIsPrecisionControlEnabled();

        if (this.accumulationSeconds < 1)
            this.accumulationSeconds = 1;

        this.targetTimeMillis = this.accumulationSeconds * 1000;



        progressBarContainer=(LinearLayout)this.findViewById(R.id.x_llProgressBar);
        progressBarView=findViewById(R.id.x_tvProgressBar);

        fixQualityText=this.findViewById(R.id.x_tvFixQuality);
        fixQualityColorView=this.findViewById(R.id.x_tvFixQualityColor);

        hrmsText=this.findViewById(R.id.x_tvHRMS);
        hrmsColorView=this.findViewById(R.id.x_tvHRMSColor);

        vrmsText=this.findViewById(R.id.x_tvVRMS);
        vrmsColorView=this.findViewById(R.id.x_tvVRMSColor);

        pdopText=this.findViewById(R.id.x_tvPDoP);
        pdopColorView=this.findViewById(R.id.x_tvPDoPColor);

        errorText=findViewById(R.id.x_tvError);

        forceButton=findViewById(R.id.x_bttForce);

        stateText=findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__STATE);
        stateText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__STATE);

        precisionHText=findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__PRECISION_H);
        precisionHText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__PRECISION_H);

        precisionVText=findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__PRECISION_V);
        precisionVText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__PRECISION_V);

        pdopLabelText=findViewById(R.id.DIALOG_RADIO_POINT_KNOCK__PDOP);
        pdopLabelText.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__PDOP);

        forceButton.setText(Application.String.DIALOG_RADIO_POINT_KNOCK__BUTTON_FORCE_MESURE);

        errorText.setVisibility(View.GONE);
        errorText.setText("");


        // The width is only known after layout, so it is read in a posted runnable. The progress
        // bar is scaled against it.
        this.progressBarContainer.post(new Runnable() {
            @Override
            public void run() {
                progressBarWidth=progressBarContainer.getWidth();
            }
        });


        startKnocking();


        // Installed through super because the overridden setOnDismissListener only stores the
        // caller's listener. The order matters: the measurement is cancelled first, so no sample
        // can arrive late, then the caller's listener runs, then the edit dialog opens.
        super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                cancelMeasurement();

                if (dismissListener !=null)
                    dismissListener.onDismiss(dialog);

                final PointTpgModel point=knockedPoint;

                if (point == null)
                    return;

                // Gives the point the lowest fix quality recorded during the measurement.
                point.setFixQuality(point.getMinFixQuality());

                // The edit dialog opens only for a valid geographic point and only if an edit
                // listener was set; otherwise the averaged point stays as it is.
                if(!point.getGeographicPoint().isValid()
                        || editDismissListener == null){
                    return;
                }

                final REditPointDialog editDialog= new REditPointDialog(point);
                editDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The edited point and its medias replace the stored ones before the edit
                        // listener runs, so that listener sees them through the getters.
                        knockedPoint=editDialog.getEditedPoint();
                        medias=editDialog.getMedias();
                        editDismissListener.onDismiss(dialog);
                    }
                });
                editDialog.show();

            }
        });

        // Fills the quality rows from a fresh model before any sample arrives.
        showPointQuality(new PointTpgModel());
    }




    /**
     * Called before every new run and on dismiss; an id that was never set is skipped.
     */
    private void cancelMeasurement(){

        if(this.backgroundTaskId!=null)
            ThreadController.interruptBackground(this.backgroundTaskId);

        if(this.knockEventId!=null)
            this.commandTool.removeEntityEvent(knockEventId);
    }

    /**
     * Null is ignored, so the loop's first pass, before any sample, leaves the rows unchanged.
     * FLOAT_RTK shows "Float", RTK "Fixed", any other known level "Single", and UNKNOWN the
     * localized unknown text. HRMS and VRMS use the same four-status colour map and three decimals
     * in metres, and PDoP maps six confidence levels to colours.
     */
    private void showPointQuality(PointTpgModel point){
        if(point==null)
            return;

        int fixQualityColor,precColor;

        String fixQualityString="";

        if(point.getFixQualityLevel()== PointTpgModel.EFixQualityLevel.FLOAT_RTK){
            fixQualityColor=DFix.Quality.Color.Dark.FLOAT_RTK;
            fixQualityString="Float";
        }
        else if(point.getFixQualityLevel()== PointTpgModel.EFixQualityLevel.RTK){
            fixQualityColor=DFix.Quality.Color.Dark.RTK;
            fixQualityString="Fixed";
        }
        else if(point.getFixQualityLevel()!= PointTpgModel.EFixQualityLevel.UNKNOWN){

            fixQualityColor=DFix.Quality.Color.Dark.NO_RTK;
            fixQualityString="Single";

        }else{
            fixQualityColor=DFix.Quality.Color.Dark.UNKNOWN;
            fixQualityString=Application.String.RKNOCKPOINT__UNKNOWN;
        }

        this.fixQualityText.setText(fixQualityString);
        this.fixQualityText.setTextColor(fixQualityColor);
        this.fixQualityColorView.setBackgroundColor(fixQualityColor);


        if(point.getHRMSStatus()== PointTpgModel.ERMSStatus.REACHED) {
            precColor = DRMS.Status.Color.Dark.REACHED;
        }
        else if(point.getHRMSStatus()== PointTpgModel.ERMSStatus.NEARLY_REACHED){
            precColor=DRMS.Status.Color.Dark.NEARLY_REACHED;
        }
        else if(point.getHRMSStatus()== PointTpgModel.ERMSStatus.FARLY_REACHED){
            precColor=DRMS.Status.Color.Dark.FARLY_REACHED;
        }
        else {
            precColor = DRMS.Status.Color.Dark.UNKNOWN;
        }

        UnitTextSetter.setTextWithUnit(3,point.getHRMS(),"m",this.hrmsText);
        this.hrmsText.setTextColor(precColor);
        this.hrmsColorView.setBackgroundColor(precColor);

        if(point.getVRMSStatus()== PointTpgModel.ERMSStatus.REACHED) {
            precColor = DRMS.Status.Color.Dark.REACHED;
        }
        else if(point.getVRMSStatus()== PointTpgModel.ERMSStatus.NEARLY_REACHED){
            precColor=DRMS.Status.Color.Dark.NEARLY_REACHED;
        }
        else if(point.getVRMSStatus()== PointTpgModel.ERMSStatus.FARLY_REACHED){
            precColor=DRMS.Status.Color.Dark.FARLY_REACHED;
        }
        else {
            precColor = DRMS.Status.Color.Dark.UNKNOWN;
        }

        UnitTextSetter.setTextWithUnit(3,point.getVRMS(),"m",this.vrmsText);
        this.vrmsText.setTextColor(precColor);
        this.vrmsColorView.setBackgroundColor(precColor);

        if(point.getPDoPConfidenceLevel()== PointTpgModel.EDoPConfidenceLevel.IDEAL){
            precColor = DDoP.ConfidenceLevel.Color.Dark.IDEAL;
        }
        else if(point.getPDoPConfidenceLevel()== PointTpgModel.EDoPConfidenceLevel.EXCELLENT){
            precColor = DDoP.ConfidenceLevel.Color.Dark.EXCELLENT;
        }
        else if(point.getPDoPConfidenceLevel()== PointTpgModel.EDoPConfidenceLevel.GOOD){
            precColor = DDoP.ConfidenceLevel.Color.Dark.GOOD;
        }
        else if(point.getPDoPConfidenceLevel()== PointTpgModel.EDoPConfidenceLevel.MODERATE){
            precColor = DDoP.ConfidenceLevel.Color.Dark.MODERATE;
        }
        else if(point.getPDoPConfidenceLevel()== PointTpgModel.EDoPConfidenceLevel.FAIR){
            precColor = DDoP.ConfidenceLevel.Color.Dark.FAIR;
        }
        else if(point.getPDoPConfidenceLevel()== PointTpgModel.EDoPConfidenceLevel.POOR){
            precColor = DDoP.ConfidenceLevel.Color.Dark.POOR;
        }
        else{
            precColor = DDoP.ConfidenceLevel.Color.Dark.UNKNOWN;
        }

        TextViewFormatter.setFormattedText(3,point.getPDoP(),pdopText);
        this.pdopText.setTextColor(precColor);
        this.pdopColorView.setBackgroundColor(precColor);
    }

    /**
     * Used by the constructor and again when the user asks to repeat after a fix-quality change.
     * precisionState is not reset here, so a repeat starts in the state the earlier run ended in.
     */
    private void startKnocking(){

        // Stops any earlier loop and event, so a repeat never runs two loops or two listeners at
        // once.
        this.cancelMeasurement();

        this.knockedPoint =null;
        this.latestPoint=null;
        this.knockDuration=0;
        this.measurementRequested=false;

        this.backgroundTaskId=ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {

                // waits until the progress bar has been laid out; an interrupt (the dialog was
                // closed) ends the task
                while (progressBarWidth<1){
                    try{Thread.sleep(40);}catch (Exception e){return;}
                }


                // The width is set on the UI thread; a repeat redraws the bar from zero.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {

                        progressBarView.setWidth(0);

                    }
                });




                elapsedMillis=0;

                collectedPoints=new ArrayList<>();


                startTime=System.currentTimeMillis();

                // The event accepts a sample only if it is a completed entity, the bar is laid out
                // and the loop has asked for one; otherwise it returns false and ignores the
                // entity.
                knockEventId=commandTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                    @Override
                    public boolean dispatch(RArrowEntity entity) {

                        if(entity == null
                                || !entity.getIsCompleted()
                                || progressBarWidth<1
                                || !measurementRequested
                        ){
                            return false;
                        }

                        latestPoint=entity.asModel();

                        measurementRequested=false;

                        endTime=System.currentTimeMillis();
                        // The first interval is measured from the run's start, later ones from the
                        // sample before. For example, a start at t and a sample at t+1000 give
                        // 1000 ms.
                        knockDuration=endTime-startTime;
                        startTime=System.currentTimeMillis();

                        return true;
                    }
                });


                // Example with a 3000 ms target and samples about 1000 ms apart: the first pass
                // adds 0, then the counted total goes 1000, 2000, 3000; since 3000 still passes
                // the test, a fourth sample is counted and the loop leaves at 4000.
                while (RKnockPointDialog.this.elapsedMillis<=targetTimeMillis){

                    // waits for the next point from the radio
                    if(measurementRequested){
                        if(Thread.currentThread().isInterrupted())
                            return;
                        continue;
                    }


                    ThreadController.runOnForeground(new Runnable() {
                        @Override
                        public void run() {
                            showPointQuality(latestPoint);
                        }
                    });

                    // On the first pass latestPoint is null, so with precision control on the loop
                    // goes straight to waiting. A point with either RMS status not reached does
                    // the same.
                    if(precisionControlEnabled
                            && precisionState == PrecisionState.UNKNOWN
                            && (latestPoint== null
                            || latestPoint.getHRMSStatus()!= PointTpgModel.ERMSStatus.REACHED
                            || latestPoint.getVRMSStatus()!= PointTpgModel.ERMSStatus.REACHED)

                    ){
                        precisionState=PrecisionState.WAITING_MAJOR_PRECISION;

                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {

                                // Forcing switches to FORCE_PRECISION, so from the next pass
                                // samples are counted whatever their RMS status.
                                forceButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        errorText.setVisibility(View.GONE);
                                        errorText.setText("");
                                        forceButton.setVisibility(View.GONE);
                                        precisionState=PrecisionState.FORCE_PRECISION;
                                    }
                                });

                                errorText.setText(Application.String.RKNOCKPOINT__WAITING_FOR_MORE_PRECISION+"...");
                                forceButton.setVisibility(View.VISIBLE);
                                errorText.setVisibility(View.VISIBLE);
                            }
                        });

                        // Requests another sample without counting the current one.
                        measurementRequested=true;

                        continue;
                    }

                    // While waiting, samples only trigger the precision check and are never
                    // collected or timed.
                    if(precisionState == PrecisionState.WAITING_MAJOR_PRECISION){

                        if(latestPoint != null
                                && latestPoint.getHRMSStatus()== PointTpgModel.ERMSStatus.REACHED
                                && latestPoint.getVRMSStatus()== PointTpgModel.ERMSStatus.REACHED){

                            ThreadController.runOnForeground(new Runnable() {
                                @Override
                                public void run() {
                                    // Both statuses reached: a simulated click on the UI thread
                                    // reuses the force handler, which hides the message and counts
                                    // from then on.
                                    forceButton.performClick();
                                }
                            });
                        }

                    }
                    else{
                        elapsedMillis+=knockDuration;


                        ThreadController.runOnForeground(new Runnable() {
                            @Override
                            public void run() {

                                // The bar width is elapsed over target times the container width.
                                // For example, 1500/3000 of 600 px gives 300 px.
                                progressBarView.setWidth(IntegerUtils.parseToNotNullable(((double) elapsedMillis/(double)targetTimeMillis) * (double)progressBarWidth));

                            }
                        });

                        // The first counted pass may come before any sample, when latestPoint is
                        // still null, so it adds nothing.
                        if(latestPoint!=null)
                            collectedPoints.add(latestPoint);
                    }


                    measurementRequested=true;
                }

                // With no collected points no average is computed here.
                if(collectedPoints!=null && collectedPoints.size()>0){

                    averagePoint=TopographicUtils.calculateAveragePoint(collectedPoints.toArray(new PointTpgModel[0]));

                    if(averagePoint!=null){

                        averagePoint.setKnockingTime(elapsedMillis);
                        averagePoint.setType(PointTpgModel.EType.KNOCKING);



                        // The point is marked for roto-translation only when the book preferences
                        // enable it; otherwise no transformation is set.
                        averagePoint.setReferenceSystemTransformation(bookPreferences != null && bookPreferences.getReferenceSystemPreferences().getRotoTranslationPreferences().getIsEnabled() ? ERSTransformation.ROTO_TRASLATION : ERSTransformation.NONE);
                    }

                }


                // The result is handled on the UI thread because it may show an alert and
                // dismisses the dialog.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {

                        // The check runs only when solution-quality variation control is enabled
                        // and the average reports a lost fix quality.
                        if(reliefPreferences != null
                        && reliefPreferences.getIsSolutionQualityVariationControlEnabled()
                        && averagePoint != null
                        && averagePoint.isFixQualityLost()){

                            final PointTpgModel.EFixQualityLevel
                                    minQualityLevel=averagePoint.getMinFixQualityLevel(),
                                    oldQualityLevel=averagePoint.getFixQualityLevel(),
                                    newQualityLevel=averagePoint.getMaxFixQualityLevel();

                            String s1,
                                    s2;

                            // If the highest level seen differs from the point's level, the
                            // message goes from the current level to the highest; otherwise it
                            // goes from the current level to the lowest.
                            if(newQualityLevel!=oldQualityLevel){
                                s1=DPTFixQualityLevel.toString(oldQualityLevel);
                                s2=DPTFixQualityLevel.toString(newQualityLevel);
                            }
                            else{
                                s1=DPTFixQualityLevel.toString(oldQualityLevel);
                                s2=DPTFixQualityLevel.toString(minQualityLevel);
                            }

                            // The alert asks whether to repeat the measurement because the
                            // solution quality changed while it ran.
                            final Dialog dialog= AlertDialogController.create(
                                    AlertDialogController.EIcon.ERROR,
                                    "Misura punto",
                                    "Durante la misurazione del punto l'antenna ha effettuato una variazione sulla qualit\u00e0 della soluzione, passando da \""
                                            + s1 + "\" a \"" + s2
                                            + "\"\n\nLa misurazione potrebbe risultare errata. Vuoi ripeterla?"
                                    ,
                                    "Si",
                                    "No",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Yes starts a new run in this same dialog; no keeps
                                            // the average as the result and closes.
                                            if(which==DialogInterface.BUTTON_POSITIVE){
                                                startKnocking();
                                            }
                                            else{
                                                knockedPoint=averagePoint;
                                                dismiss();
                                            }

                                        }
                                    }
                            );

                            if(dialog!=null)
                                dialog.show();

                            return;

                        }

                        // With no quality change, or with the check off, the average is the result
                        // and the dialog closes, which leads to the dismiss handling in the
                        // constructor.
                        knockedPoint=averagePoint;

                        dismiss();
                    }
                });



            }
        });

    }

    /**
     * Null until a run finishes and the dialog closes; after an edit it returns the edited point.
     */
    @Nullable
    public PointTpgModel getKnockedPoint(){
        return this.knockedPoint;
    }

    @Nullable
    public AttachmentModel[] getMedias(){
        return this.medias;
    }

    /**
     * A dialog whose constructor found no usable tool or radio closes as soon as it is shown.
     */
    @Override
    public void show() {
        super.show();
        if (this.commandTool == null)
            this.dismiss();
    }

    /**
     * Stores the listener instead of replacing the internal one, which still cancels the
     * measurement and calls this listener before any edit dialog.
     */
    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.dismissListener =listener;
    }


    /**
     * Called when the edit dialog for the knocked point closes; without it no edit dialog is
     * shown.
     */
    public void setOnEditKnockedPointDialogDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.editDismissListener =listener;
    }

}
