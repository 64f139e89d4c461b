/*
 * Guides the user toward a chosen survey point using live radio position fixes. The point is given
 * to a constructor, picked in a chooser dialog, or found by tapping near it on the CAD view.
 * startTracking then draws a dashed line from the target to the radio position. It also registers
 * a handler on the RadioCommandTool that, on each completed fix, moves the line's radio end and
 * recolours it by fix quality. The handler can also speak a turn or distance cue, at most once per
 * interval. onStop removes the line, the handler and the target's highlight, so it must follow any
 * tracking session.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.Radios;

import android.content.DialogInterface;
import android.graphics.DashPathEffect;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Models.Preferences.Trackings.TrackingPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.SelectPointChooserDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Radios.RTrackPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Defines.DFix;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

import unnamed.PointAligner;

/**
 * Holds one tracking session at a time: trackModel stays non-null once a session starts, and
 * startTracking refuses to start another.
 */
public class RTrackPointCommandTool extends ACommandTool<AEntity> {
    public CADEngine cadEngine;
    public RadioCommandTool radioTool;
    public Text2SpeechController speechController;
    public TrackingPreferencesModel trackingPreferences;
    /**
     * Entity of the target point on the CAD view; its paint attributes take the line's colour
     * while tracking and are cleared in onStop.
     */
    public AEntity startEntity;
    /**
     * Dashed line whose point1 end follows the target and whose point0 end follows each completed
     * radio fix.
     */
    public BLLineEntity trackLine;
    public BLPointModel targetPoint;
    public RTrackPointModel trackModel;
    /**
     * Id returned by addEditEntityEvent, kept so onStop can unregister the fix handler.
     */
    public Integer editEventId;
    /**
     * Distance at or below which the fix handler gives no voice cue; forced positive by the
     * constructor.
     */
    public double maxPrecision;
    public String lastText;
    /**
     * Together with speechIntervalMs and lastDispatchTime, limits voice cues to one per interval;
     * starting at 0 lets the first eligible fix speak.
     */
    public long lastSpeechTime;
    public int speechIntervalMs;
    public long lastDispatchTime;
    public boolean vocalEnabled;
    /**
     * One-shot flags for the 5, 10 and 20 distance announcements, each re-armed once the distance
     * drops below its threshold.
     */
    public boolean reached5m;
    public boolean reached10m;
    public boolean reached20m;
    /**
     * Optional listener that receives trackModel after each completed fix has updated it.
     */
    public AEventTModel<RTrackPointModel> prova;

    /**
     * Takes the target from an entity already on the CAD view, so startTracking need not look it
     * up.
     */
    public RTrackPointCommandTool(CADEngine cadEngine, RadioCommandTool radioTool, Text2SpeechController speechController, TrackingPreferencesModel trackingPreferences, @Nullable BLPointEntity point){
        this(cadEngine, radioTool, speechController, trackingPreferences);
        this.startEntity = point;
        this.targetPoint = point != null ? point.asModel() : null;
    }

    /**
     * Takes only the point model; startTracking then finds its entity with findBLPointEntity.
     */
    public RTrackPointCommandTool(CADEngine cadEngine, RadioCommandTool radioTool, Text2SpeechController speechController, TrackingPreferencesModel trackingPreferences, @Nullable BLPointModel point){
        this(cadEngine, radioTool, speechController, trackingPreferences);
        this.targetPoint = point;
    }


    /**
     * Sets defaults used when no preferences are given: voice on and a precision of 1; a precision
     * of zero or below is also replaced by 1.
     */
    public RTrackPointCommandTool(CADEngine cadEngine, RadioCommandTool radioTool, Text2SpeechController speechController, TrackingPreferencesModel trackingPreferences){
        super(cadEngine);
        this.cadEngine = cadEngine;
        this.radioTool = radioTool;
        this.speechController = speechController;
        this.trackingPreferences = trackingPreferences;
        // Minimum time between spoken cues, 3 seconds in milliseconds.
        this.speechIntervalMs = 3 * 1_000;
        this.reached5m = false;
        this.reached10m = false;
        this.reached20m = false;
        if (this.trackingPreferences==null) {
            this.vocalEnabled = true;
            this.maxPrecision = 1;
        } else {
            this.vocalEnabled = this.trackingPreferences.getIsVocalInformationsEnabled();
            this.maxPrecision = this.trackingPreferences.getMaxPrecisionPosition();
        }
        if (this.maxPrecision<=0)
            this.maxPrecision = 1;
    }

    /**
     * Starts only while the radio tool is started and not stopped; otherwise the tool stops itself
     * and returns false.
     */
    @Override
    public boolean onStart(){
        if (super.onStart() && this.radioTool!=null && this.radioTool.getIsStarted() && !this.radioTool.getIsStopped()){
            // A missing target, or one with a non-positive ID, counts as not chosen, so the user
            // must pick it.
            if (this.targetPoint==null || this.targetPoint.getID()<=0){
                SelectPointChooserDialog chooser = new SelectPointChooserDialog();
                chooser
                        .setTitle(Application.String.BOOK__SET_TITLE_ALERT_DIALOG_TRACE_POINT)
                        .setSubTitle(Application.String.RTRACKPOINTCOMMANDTOOL__TITLE_DIALOG_TRACE_POINT);

                chooser
                        .setTitle("Raggiungi segnale")
                                .setSubTitle("Scegli il segnale che vuoi raggiungere selezionandolo direttamente dal CAD oppure dal libretto delle misure");

                chooser.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // An UNKNOWN status ends the tool; FROM_BOOK_MEASUREMENTS starts tracking
                        // the picked point; any other status leaves the tool waiting, so a tap in
                        // onTouch can select the point.
                        if (chooser.getStatus()== SelectPointChooserDialog.EStatus.UNKNOWN){
                            RTrackPointCommandTool.this.onStop();
                        }else if (chooser.getStatus()== SelectPointChooserDialog.EStatus.FROM_BOOK_MEASUREMENTS){
                            RTrackPointCommandTool.this.targetPoint = chooser.getSelectedBLPoint();
                            RTrackPointCommandTool.this.startTracking(null, null);
                        }
                    }
                });
                chooser.show();

                // Returns true while the dialog is open; tracking begins later from the dismiss
                // listener or a tap.
                return true;
            }else{
                this.startTracking(null,null);
                return true;
            }
        }else{
            this.onStop();
        }
        return false;
    }

    /**
     * Undoes startTracking in reverse: silences speech, clears the target's highlight, deletes the
     * line and unregisters the fix handler before redrawing.
     */
    @Override
    public boolean onStop(){
        if (this.speechController!=null)
            this.speechController.stopCurrentSpeaking();
        if (this.startEntity!=null)
            this.startEntity.getPaintAttributes().clear();
        this.targetPoint = null;
        if (this.trackLine!=null)
            this.trackLine.delete();
        if (this.radioTool!=null && this.editEventId!=null)
            this.radioTool.removeEntityEvent(this.editEventId);
        this.cadEngine.invalidate();
        return super.onStop();
    }

    /**
     * Consumes every touch the base class rejects and every non-tap, so only taps reach
     * startTracking, with the first touch point in screen coordinates.
     */
    @Override
    public boolean onTouch(TouchEventModel tem){
        if (!super.onTouch(tem))
            return true;

        if (tem.getAction()!=TEAction.TAP)
            return true;

        return this.startTracking((float) tem.getPoint0().getX(), (float) tem.getPoint0().getY());
    }


    /**
     * Resolves the target, then builds the line and registers the fix handler; x and y are screen
     * coordinates used only when no valid target is set yet.
     */
    public final boolean startTracking(Float x, Float y){
        if (this.trackModel != null)
            return false;

        if (this.targetPoint!=null && this.targetPoint.getID()>0){
            if (this.startEntity==null)
                this.startEntity = this.cadEngine.findBLPointEntity(this.targetPoint);
        }else{
            // Converts the tap from screen to real coordinates so it can be compared with the
            // points' Cartesian positions.
            PointGmtModel p0 = new PointGmtModel()
                    .setX(this.cadEngine.screenToRealX(FloatUtils.parseToNotNullable(x)))
                    .setY(this.cadEngine.screenToRealY(FloatUtils.parseToNotNullable(y)));
            // Among the grabbed entities, keeps the first BLPointEntity with a model, then
            // replaces it with a later one whenever findClosest returns a positive value for that
            // candidate.
            AEntity[] entities = this.cadEngine.grabEntities(p0);
            AEntity nearestBMPE = null;
            BLPointModel nearestModel = null;
            if (entities!=null){
                for (int i=0; i<entities.length; i++){
                    AEntity entity = entities[i];
                    if (entity!=null && entity.isBLPointEntity()){
                        BLPointModel model = ((BLPointEntity)entity).asModel();
                        if (model!=null){
                            if (nearestModel==null){
                                nearestBMPE = entity;
                                nearestModel = model;
                            }else{
                                Integer new_in_old = PointGmtUtils.findClosest(nearestModel.getCartesianPoint(), p0, model.getCartesianPoint());
                                if (new_in_old!=null && new_in_old>0){
                                    nearestBMPE = entity;
                                    nearestModel = model;
                                }
                            }
                        }
                    }
                }
            }
            // Leaves the previous target and entity untouched when no point was found near the
            // tap.
            if (nearestBMPE!=null && nearestModel!=null){
                this.startEntity = nearestBMPE;
                this.targetPoint = nearestModel;
            }
        }


        // With no entity to highlight, a toast is shown and nothing is drawn or registered.
        if (this.startEntity == null){
            ToastController.make(Application.String.RTRACKPOINTCOMMANDTOOL__TOAST_TRACE_POINT, ToastController.EDuration.SHORT, true);
            return false;
        }

        // trackModel is created only when the line exists, so a failed newEntity leaves the tool
        // free to try again.
        this.trackLine = this.cadEngine.newEntity(BLLineEntity.class);
        if (this.trackLine!=null){
            this.trackModel = new RTrackPointModel().setTrackingPoint(this.targetPoint);
            final PAttributesModel lineAttributes = this.trackLine.getPaintAttributes();
            final PAttributesModel entityAttributes = this.startEntity.getPaintAttributes();
            // Dash pattern of 16 on and 16 off, with a phase of 32, drawn 4 pixels wide.
            lineAttributes
                    .setPathEffect(new DashPathEffect(new float[]{16, 16}, 32))
                    .setStrokeWidth(4);
            // Colour by the target's fix quality: FLOAT_RTK and RTK get their own colours, any
            // other known level gets NO_RTK, and UNKNOWN gets the UNKNOWN colour.
            if (this.targetPoint.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK)
                lineAttributes.setColor(DFix.Quality.Color.Light.FLOAT_RTK);
            else if (this.targetPoint.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK)
                lineAttributes.setColor(DFix.Quality.Color.Light.RTK);
            else if (this.targetPoint.getFixQualityLevel() != PointTpgModel.EFixQualityLevel.UNKNOWN)
                lineAttributes.setColor(DFix.Quality.Color.Light.NO_RTK);
            else
                lineAttributes.setColor(DFix.Quality.Color.Light.UNKNOWN);
            // The target entity copies the line's colour and width so both read as one highlight.
            entityAttributes
                    .setColor(lineAttributes.getColor())
                    .setStrokeWidth(lineAttributes.getStrokeWidth());
            // Sets the line's point1 end from the target's Cartesian point through PointAligner,
            // then copies the target's Y onto the result.
            PointGmtModel p = this.targetPoint.getCartesianPoint();
            PointAligner.align(p, this.trackLine.asModel().getPoint1()).setY(p.getY());
            this.cadEngine.invalidate();

            // The fix handler captures lineAttributes and entityAttributes, so later colour
            // changes act on the same paint objects.
            this.editEventId = this.radioTool.addEditEntityEvent(new AEventTModel<RArrowEntity>() {
                @Override
                public boolean dispatch(RArrowEntity radio){
                    // Recorded on every call, even for incomplete fixes; the speech interval is
                    // measured from this value.
                    RTrackPointCommandTool.this.lastDispatchTime = System.currentTimeMillis();
                    // Only completed fixes move the line; incomplete ones fall through and return
                    // false.
                    if (radio!=null && radio.getIsCompleted()) {
                        PointTpgModel ppm = radio.asModel();
                        // Same quality-to-colour mapping as the target, now applied to the current
                        // fix, so the line shows the radio's live fix quality.
                        if (ppm.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK)
                            lineAttributes.setColor(DFix.Quality.Color.Light.FLOAT_RTK);
                        else if (ppm.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.RTK)
                            lineAttributes.setColor(DFix.Quality.Color.Light.RTK);
                        else if (ppm.getFixQualityLevel() != PointTpgModel.EFixQualityLevel.UNKNOWN)
                            lineAttributes.setColor(DFix.Quality.Color.Light.NO_RTK);
                        else
                            lineAttributes.setColor(DFix.Quality.Color.Light.UNKNOWN);

                        entityAttributes
                                .setColor(lineAttributes.getColor());

                        // Moves the line's point0 end to the fix position, then completes the line
                        // so it is drawn as finished.
                        PointGmtModel p = ppm.getCartesianPoint();
                        PointAligner.align(p, RTrackPointCommandTool.this.trackLine.asModel().getPoint0()).setY(p.getY());
                        RTrackPointCommandTool.this.trackLine.complete();

                        // trackModel now holds both ends, so the distance and azimuth below are
                        // measured between target and radio fix.
                        RTrackPointCommandTool.this.trackModel.setRadioPoint(ppm);
                        if (RTrackPointCommandTool.this.prova != null)
                            RTrackPointCommandTool.this.prova.dispatch(RTrackPointCommandTool.this.trackModel);

                        // No cue while speech is already playing, voice is off or no speech
                        // controller is given.
                        if (RTrackPointCommandTool.this.speechController != null && !RTrackPointCommandTool.this.speechController.isSpeaking() && RTrackPointCommandTool.this.vocalEnabled) {
                            Double dF = RTrackPointCommandTool.this.trackModel.calcDistanceBetweenPoints();
                            // A null distance gives no cue, and so does any distance within
                            // maxPrecision, which counts as on the target.
                            if (dF != null && !(dF <= RTrackPointCommandTool.this.maxPrecision)) {
                                // Example: speech at 10000 ms and a fix at 12500 ms give 2500,
                                // under 3000, so this fix stays silent.
                                if (lastDispatchTime - RTrackPointCommandTool.this.lastSpeechTime >= speechIntervalMs) {
                                    RTrackPointCommandTool.this.lastSpeechTime = System.currentTimeMillis();
                                    // aF is the radio's current azimuth and aT the azimuth from
                                    // the fix to the target; both are compared in decimal degrees.
                                    DDAngleModel aF = ppm.getCartesianAzimutAngle().toDDAngle();
                                    RAngleModel toFind = RTrackPointCommandTool.this.trackModel.calcAzimutAngleBetweenPoints();
                                    if (aF != null && toFind != null) {
                                        DDAngleModel aT = toFind.toDDAngle();
                                        // bearing to the target relative to the current heading, in [0, 360)
                                        double difference = (aT.getDecimalDegrees() - aF.getDecimalDegrees() + 360) % 360;

                                        // Sectors of the relative bearing: under 30 or from 330 go
                                        // ahead, 30 to 60 slightly right, 60 to 120 right, 120 to
                                        // 240 go back, 240 to 300 left, 300 to 330 slightly left.
                                        // Example: aT 100 and aF 20 give 80, so right.
                                        String text = Application.String.RTRACKPOINTCOMMANDTOOL__GO_AHEAD;
                                        if (difference >= 30 && difference < 60)
                                            text = Application.String.RTRACKPOINTCOMMANDTOOL__SLIGHTLY_TO + Application.String.RTRACKPOINTCOMMANDTOOL__RIGHT;
                                        else if (difference >= 60 && difference < 120)
                                            text = Application.String.RTRACKPOINTCOMMANDTOOL__RIGHT;
                                        else if (difference >= 120 && difference < 240)
                                            text = Application.String.RTRACKPOINTCOMMANDTOOL__GO_BACK;
                                        else if (difference >= 240 && difference < 300)
                                            text = Application.String.RTRACKPOINTCOMMANDTOOL__LEFT;
                                        else if (difference >= 300 && difference < 330)
                                            text = Application.String.RTRACKPOINTCOMMANDTOOL__SLIGHTLY_TO + Application.String.RTRACKPOINTCOMMANDTOOL__LEFT;

                                        // A distance announcement replaces the turn cue, once per
                                        // band. Example: at 22 the 20 message is spoken and
                                        // reached20m set; below 20 it is cleared, so moving back
                                        // into 20 to 25 announces again.
                                        if (!RTrackPointCommandTool.this.reached20m && dF > 20 && dF < 25) {
                                            text = Application.String.RTRACKPOINTCOMMANDTOOL__20_METERS;
                                            RTrackPointCommandTool.this.reached20m = true;
                                        } else if (!RTrackPointCommandTool.this.reached10m && dF > 10 && dF < 15) {
                                            text = Application.String.RTRACKPOINTCOMMANDTOOL__10_METERS;
                                            RTrackPointCommandTool.this.reached10m = true;
                                        } else if (!RTrackPointCommandTool.this.reached5m && dF > 5 && dF < 7.5) {
                                            text = Application.String.RTRACKPOINTCOMMANDTOOL__5_METERS;
                                            RTrackPointCommandTool.this.reached5m = true;
                                        }

                                        // Re-arms each flag once the distance drops below its
                                        // band, letting a later move back out repeat the
                                        // announcement.
                                        if (dF < 20)
                                            RTrackPointCommandTool.this.reached20m = false;
                                        if (dF < 10)
                                            RTrackPointCommandTool.this.reached10m = false;
                                        if (dF < 5)
                                            RTrackPointCommandTool.this.reached5m = false;

                                        // Cuts off the previous cue only when the new text
                                        // differs, so a repeated instruction is not restarted.
                                        if (lastText != null) {
                                            if (!text.equals(lastText)) {
                                                RTrackPointCommandTool.this.speechController.stopCurrentSpeaking();
                                            }
                                        }

                                        // Speaks at 0.7 rate, then stores the text for the next
                                        // comparison; true is returned only when a cue is spoken.
                                        RTrackPointCommandTool.this.speechController.setSpeechRate(0.7);
                                        RTrackPointCommandTool.this.speechController.speak(text);
                                        lastText = text;
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                    return false;
                }
            });

            return true;
        }
        // Reached when newEntity returns no line; the same toast as a missing target is shown.
        ToastController.make(Application.String.RTRACKPOINTCOMMANDTOOL__TOAST_TRACE_POINT, ToastController.EDuration.SHORT, true);
        return false;
    }

    /**
     * Returns the current target, or null before one is chosen and after onStop.
     */
    @Nullable
    public BLPointModel getSelectedBLPoint(){
        return this.targetPoint;
    }
}
