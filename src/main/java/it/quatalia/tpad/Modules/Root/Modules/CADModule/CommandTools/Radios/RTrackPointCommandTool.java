/*
 * Guides the user toward a chosen survey point or plant point with a dashed line drawn from the
 * live radio position to the target, and optionally with spoken directions. The constructors set
 * the target and read the tracking preferences. onStart either uses the known point or opens a
 * chooser dialog, and onTouch can pick a target from the canvas. trackPoint creates the line and
 * subscribes to radio arrow updates. Each completed update recolours the line, moves its start,
 * and may speak a throttled direction or distance cue. onStop undoes the drawing and the
 * subscription.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.Radios;

import android.content.DialogInterface;
import android.graphics.DashPathEffect;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ToastController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.sima.Entities.Books.Layers.Projects.Plants.BLPPlantEntity;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Text2SpeechController;
import it.quatalia.tpad.Models.Preferences.Trackings.TrackingPreferencesModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CommandTools.ACommandTool;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Dialogs.SelectPointChooserDialog;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Touchs.Events.TEAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Radios.RTrackPointModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Touchs.Events.TouchEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.Points.PointGmtUtils;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Defines.DFix;

import unnamed.PointAligner;

public class RTrackPointCommandTool
        extends ACommandTool<AEntity>
{
    public RadioCommandTool    radioTool;
    public CADEngine           engine;
    /**
     * Drawn entity whose paint attributes are recoloured while tracking; it may be resolved lazily
     * in trackPoint when only a point model was supplied.
     */
    public AEntity             targetEntity;
    public BLPointModel        point;
    public BLLineEntity        line;
    /**
     * Id returned by addEditEntityEvent, kept so onStop can unsubscribe the radio listener.
     */
    public Integer             entityEventId;
    public RTrackPointModel    trackModel;
    /**
     * Optional listener that, when set, receives the track model after every completed radio
     * update, before any speech is considered.
     */
    public AEventTModel<RTrackPointModel> prova; 
    public String              lastSpoken; 
    public Text2SpeechController speech;  
    public double              precision;
    public boolean             vocalEnabled;
    public int                 intervalMs;
    /**
     * Time of the latest radio callback; it is compared with lastAngleTime to throttle speech to
     * one cue per intervalMs.
     */
    public long                lastEventTime;
    public long                lastAngleTime; 
    /**
     * Milestone flags, so each distance band is announced once while approaching; they are cleared
     * when the distance falls below the band's lower bound.
     */
    public boolean             reached20m; 
    public boolean             reached10m; 
    public boolean             reached5m; 
    public TrackingPreferencesModel preferences; 

    /**
     * A null entity leaves both the target entity and the point null, so onStart falls back to the
     * chooser dialog.
     */
    public RTrackPointCommandTool(CADEngine engine, RadioCommandTool radioTool, Text2SpeechController speech, TrackingPreferencesModel pref, BLPointEntity point)
    {
      this(engine, radioTool, speech, pref); 
      this.targetEntity = point;  
      this.point = this.targetEntity != null ? point.asModel() : null;
    }
 
    /**
     * Only the model is stored; trackPoint looks up the matching drawn entity by that point.
     */
    public RTrackPointCommandTool(CADEngine engine, RadioCommandTool radioTool, Text2SpeechController speech, TrackingPreferencesModel preferences, BLPointModel point)
    {
      this(engine, radioTool, speech, preferences);
      this.point = point;
    }

    /**
     * Missing preferences give speech on and a 1 m arrival precision; a non-positive stored
     * precision is also replaced by 1, so the "close enough" check never silences speech at
     * distance zero only.
     */
    public RTrackPointCommandTool(CADEngine engine, RadioCommandTool radioTool, Text2SpeechController speech, TrackingPreferencesModel preferences)
    {
      super(engine);
      
      this.engine     = engine; 
      this.radioTool  = radioTool;
      this.speech     = speech;
      this.preferences = preferences; 
      this.intervalMs  = 3000;
      this.reached5m  = false;
      this.reached10m = false;
      this.reached20m = false; 
      
      if (this.preferences == null) 
      {
        this.vocalEnabled = true; 
        this.precision = 1.; 
      }
      else 
      {
        this.vocalEnabled = this.preferences.getIsVocalInformationsEnabled(); 
        this.precision = this.preferences.getMaxPrecisionPosition(); 
      }
      
      if (this.precision <= 0.) 
        this.precision = 1.; 
    }

    /**
     * The target is the plant entity itself, while distances are measured to the survey point
     * attached to the plant model.
     */
    public RTrackPointCommandTool(CADEngine engine, RadioCommandTool radioTool, Text2SpeechController speech, TrackingPreferencesModel preferences, BLPPlantEntity plantEntity)
    {
      this(engine, radioTool, speech, preferences);

      this.targetEntity = plantEntity; 
      BLPPlantModel plant = plantEntity.asModel();
      this.point = plant != null ? plant.getBLPoint() : null;
    }

    @Override
    public boolean onStart()
    {
      if (super.onStart())
      {
        // Tracking needs a radio session that is running; otherwise control falls through to
        // onStop and the start fails.
        if (this.radioTool != null && this.radioTool.getIsStarted() && !this.radioTool.getIsStopped())
        {
          // A point id of zero or less counts as no selection, so the user must choose a target
          // first.
          if (this.point == null || this.point.getID() <= 0)
          {
            final SelectPointChooserDialog chooserDialog = new SelectPointChooserDialog();
            chooserDialog
                    .setTitle(Application.String.BOOK__SET_TITLE_ALERT_DIALOG_TRACE_POINT)
                    .setSubTitle(Application.String.RTRACKPOINTCOMMANDTOOL__TITLE_DIALOG_TRACE_POINT);
            chooserDialog
                    .setTitle("Raggiungi segnale")
                    .setSubTitle("Scegli il segnale che vuoi raggiungere selezionandolo direttamente dal CAD oppure dal libretto delle misure");
            chooserDialog.setOnDismissListener
                    (
                            new DialogInterface.OnDismissListener()
                            {
                                @Override
                                public void onDismiss(DialogInterface dialogInterface)
                                {
                                    // Cancelling stops the tool; choosing from the measurement
                                    // book tracks at once; any other status leaves the tool
                                    // running, so a later tap on the canvas can pick the target
                                    // through onTouch.
                                    if (chooserDialog.getStatus() == SelectPointChooserDialog.EStatus.UNKNOWN)
                                    {
                                        RTrackPointCommandTool.this.onStop();
                                    }
                                    else if (chooserDialog.getStatus() == SelectPointChooserDialog.EStatus.FROM_BOOK_MEASUREMENTS)
                                    {
                                        RTrackPointCommandTool.this.point = chooserDialog.getSelectedBLPoint();
                                        RTrackPointCommandTool.this.trackPoint(null, null);
                                    }
                                }
                            }
                    );
            chooserDialog.show();
            // The tool stays active while the dialog is open, so this returns true before any
            // target exists.
            return true;
          }

          this.trackPoint(null, null);
          return true;
        }
      }

      this.onStop();
      return false;
    }

    @Override
    public boolean onStop()
    {
      if (this.speech != null)
      {
        this.speech.stopCurrentSpeaking();
      }
      if (this.targetEntity != null)
      {
        // Undoes the colour and stroke width copied onto the target by trackPoint.
        this.targetEntity.getPaintAttributes().clear();
      }

      this.point = null;
      if (this.line != null)
      {
        this.line.delete();
      }
      // Without this removal the radio tool would keep calling the listener, which touches the
      // deleted line.
      if (this.radioTool != null && this.entityEventId != null)
      {
        this.radioTool.removeEntityEvent(this.entityEventId);
      }

      this.engine.invalidate();
      return super.onStop();
    }

    @Override
    public boolean onTouch(final TouchEventModel touch)
    {
      if (!super.onTouch(touch))
      {
        return true;
      }

      // Only TAP and UP events try to pick a target; the screen position is passed so trackPoint
      // can grab entities under it.
      if (touch.getAction() == TEAction.TAP || touch.getAction() == TEAction.UP)
      {
        return this.trackPoint((float)touch.getPoint0().getX(), (float)touch.getPoint0().getY());
      }

      return true;
    }

    public final boolean trackPoint(final Float localX, final Float localY)
    {
      // Once a track model exists, later taps are ignored, so a single tracking session runs per
      // tool instance.
      if (this.trackModel != null)
      {
        return false;
      }

      // A valid preselected point takes precedence over the touched position, which is then
      // ignored.
      if (this.point != null && this.point.getID() > 0)
      {
        if (this.targetEntity == null) 
          this.targetEntity = this.engine.findBLPointEntity(this.point);
      }
      else 
      {
        // Screen coordinates are converted to real-world coordinates so they can be compared with
        // point geometry.
        PointGmtModel lgmt = new PointGmtModel()
                .setX(this.engine.screenToRealX(FloatUtils.parseToNotNullable(localX)))
                .setY(this.engine.screenToRealY(FloatUtils.parseToNotNullable(localY)));
        AEntity[] entities = this.engine.grabEntities(lgmt);

        if (entities != null)
        {
          AEntity entity = null;
          BLPointModel point_ = null;
          
          // Only point and plant entities qualify; among them the one nearest the touch wins, and
          // entities without a usable point are skipped.
          for (int i = 0; i < entities.length; i++)
          {
            AEntity entity_ = entities[i];
  
            if (entity_ != null)
            {
              BLPointModel point = null;
              boolean isBLPoint = entity_.isBLPointEntity();
              boolean isBLPPlant = entity_.isBLPPlantEntity();
              if (!isBLPoint && !isBLPPlant) 
                continue; 
              
              if (isBLPoint)
              {
                BLPointEntity entityTmp = (BLPointEntity)entity_;
                point = entityTmp.asModel();
              }
              else 
              {
                BLPPlantEntity entityTmp = (BLPPlantEntity)entity_;
                BLPPlantModel model = entityTmp.asModel();
                point = model.getBLPoint(); 
              }
              
              if (point == null)
                continue; 
              
              if (point_ == null)
              {
                point_ = point; 
                entity = entity_; 
              }
              else 
              {
                // keep the candidate closest to the touched location
                Integer numHitTest = PointGmtUtils.findClosest(point_.getCartesianPoint(), lgmt, point.getCartesianPoint());
                // A positive result from findClosest makes the newer point the candidate; null or
                // non-positive keeps the current one.
                if (numHitTest != null && numHitTest.intValue() > 0)
                {
                  point_ = point; 
                  entity = entity_; 
                }
              }
            }
          }
          if (entity != null && point_ != null)
          {
            this.targetEntity = entity;
            this.point = point_;
          }
        }
      }

      // Reached when the tap hit no qualifying entity or the lookup by point found no drawn
      // entity.
      if (this.targetEntity == null || this.point == null)
      {
        ToastController.make(Application.String.RTRACKPOINTCOMMANDTOOL__TOAST_TRACE_POINT, ToastController.EDuration.SHORT, true);
        return false;
      }

      this.line = this.engine.newEntity(BLLineEntity.class);
      if (this.line == null)
      {
        ToastController.make(Application.String.RTRACKPOINTCOMMANDTOOL__TOAST_TRACE_POINT, ToastController.EDuration.SHORT, true);
        return false;
      }

      // The track model pairs the fixed target with the radio position set later in the listener;
      // its distance and azimuth helpers depend on both.
      this.trackModel = new RTrackPointModel().setTrackingPoint(this.point); 
      
      final PAttributesModel lineAttributes = this.line.getPaintAttributes();
      final PAttributesModel pointAttributes = this.targetEntity.getPaintAttributes();
      lineAttributes
              .setPathEffect(new DashPathEffect(new float[]{16, 16}, 32))
              .setStrokeWidth(4.f);

      // Colour follows fix quality: FLOAT_RTK and RTK have their own colours, any other known
      // level uses NO_RTK, and UNKNOWN has its own.
      if (this.point.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK)
      {
        lineAttributes.setColor(DFix.Quality.Color.Light.FLOAT_RTK);
      }
      else if (this.point.getFixQualityLevel() ==  PointTpgModel.EFixQualityLevel.RTK)
      {
        lineAttributes.setColor(DFix.Quality.Color.Light.RTK);
      }
      else if (this.point.getFixQualityLevel() !=  PointTpgModel.EFixQualityLevel.UNKNOWN)
      {
        lineAttributes.setColor(DFix.Quality.Color.Light.NO_RTK);
      }
      else
      {
        lineAttributes.setColor(DFix.Quality.Color.Light.UNKNOWN);
      }
      
      // The target takes the line's colour and width so both read as one highlight; onStop clears
      // them again.
      pointAttributes
              .setColor(lineAttributes.getColor())
              .setStrokeWidth(lineAttributes.getStrokeWidth());

      final PointGmtModel gmt = this.point.getCartesianPoint();
      // The line's second end is placed at the target, while its first end is moved to the radio
      // position on each update.
      PointAligner.align(gmt, this.line.asModel().getPoint1()).setY(gmt.getY()); 
      this.engine.invalidate();

      // The listener runs for every radio arrow update until onStop removes it, and it returns
      // true only when a cue was spoken.
      this.entityEventId = this.radioTool.addEditEntityEvent(new AEventTModel<RArrowEntity>()
          {
            @Override
            public boolean dispatch(RArrowEntity entity)
            {
              RTrackPointCommandTool.this.lastEventTime = System.currentTimeMillis(); 
              
              // Incomplete arrows are ignored, but lastEventTime has already been updated above.
              if (entity == null || !entity.getIsCompleted())
              {
                return false;
              }

              final PointTpgModel tpg = entity.asModel();
              // The same quality-to-colour mapping as above, now using the live radio fix rather
              // than the target's stored fix.
              if (tpg.getFixQualityLevel() == PointTpgModel.EFixQualityLevel.FLOAT_RTK)
              {
                lineAttributes.setColor(DFix.Quality.Color.Light.FLOAT_RTK);
              }
              else if (tpg.getFixQualityLevel() ==  PointTpgModel.EFixQualityLevel.RTK)
              {
                lineAttributes.setColor(DFix.Quality.Color.Light.RTK);
              }
              else if (tpg.getFixQualityLevel() !=  PointTpgModel.EFixQualityLevel.UNKNOWN)
              {
                lineAttributes.setColor(DFix.Quality.Color.Light.NO_RTK);
              }
              else
              {
                lineAttributes.setColor(DFix.Quality.Color.Light.UNKNOWN);
              }
              pointAttributes.setColor(lineAttributes.getColor());
              
              final PointGmtModel gmt = tpg.getCartesianPoint();
              PointAligner.align(gmt, RTrackPointCommandTool.this.line.asModel().getPoint0()).setY(gmt.getY()); 
              
              // Completing the line after moving its start lets the engine draw the updated
              // segment.
              RTrackPointCommandTool.this.line.complete();
              RTrackPointCommandTool.this.trackModel.setRadioPoint(tpg);
              
              if (RTrackPointCommandTool.this.prova != null)
                RTrackPointCommandTool.this.prova.dispatch(RTrackPointCommandTool.this.trackModel); 
              
              // A cue is considered only when nothing is being spoken, speech is enabled, the
              // distance exceeds precision, and at least intervalMs passed since the last cue.
              if (RTrackPointCommandTool.this.speech != null && !RTrackPointCommandTool.this.speech.isSpeaking())
              {
                if (!RTrackPointCommandTool.this.vocalEnabled) 
                  return false; 
                   
                Double distance = RTrackPointCommandTool.this.trackModel.calcDistanceBetweenPoints(); 
                
                if (distance == null || distance.doubleValue() <= RTrackPointCommandTool.this.precision)
                  return false; 
                
                // lastAngleTime starts at zero, so the first eligible update always speaks; after
                // that, at the default 3000 ms, updates at 1 s and 2 s are skipped.
                if ((RTrackPointCommandTool.this.lastEventTime - RTrackPointCommandTool.this.lastAngleTime) < RTrackPointCommandTool.this.intervalMs) 
                  return false; 
                
                RTrackPointCommandTool.this.lastAngleTime = System.currentTimeMillis(); 
                
                // a is the current heading from the radio; b is the azimuth from the radio
                // position to the target.
                DDAngleModel angle = tpg.getCartesianAzimutAngle().toDDAngle();  
                RAngleModel offsetAngle = RTrackPointCommandTool.this.trackModel.calcAzimutAngleBetweenPoints(); 
                if (angle == null || offsetAngle == null)
                  return false; 
                
                DDAngleModel offsetAngleDD = offsetAngle.toDDAngle(); 
                double a = angle.getDecimalDegrees();  
                double b = offsetAngleDD.getDecimalDegrees();
                
                // bearing to the target relative to the current heading, in [0, 360) degrees
                double rad = (b - a + 360.) % 360.;
                
                // Offsets in [0, 30) or [330, 360) keep the go-ahead cue. For example a = 350 and
                // b = 20 give (20 − 350 + 360) % 360 = 30, which is slightly right; a = 10 and b =
                // 300 give 290, which is left.
                String direct = Application.String.RTRACKPOINTCOMMANDTOOL__GO_AHEAD; 
                 
                if (rad >= 30.0 && rad < 60.0) 
                  direct = Application.String.RTRACKPOINTCOMMANDTOOL__SLIGHTLY_TO + Application.String.RTRACKPOINTCOMMANDTOOL__RIGHT; 
                else if (rad >= 60.0 && rad < 120.0) 
                  direct = Application.String.RTRACKPOINTCOMMANDTOOL__RIGHT; 
                else if (rad >= 120.0 && rad < 240.0) 
                  direct = Application.String.RTRACKPOINTCOMMANDTOOL__GO_BACK; 
                else if (rad >= 240.0 && rad < 300.0) 
                  direct = Application.String.RTRACKPOINTCOMMANDTOOL__LEFT; 
                else if (rad >= 300.0 && rad < 330.0) 
                  direct = Application.String.RTRACKPOINTCOMMANDTOOL__SLIGHTLY_TO + Application.String.RTRACKPOINTCOMMANDTOOL__LEFT;
                
                // A distance cue replaces the direction cue. For example 22 m announces the 20 m
                // band once; at 12 m the 10 m band, at 6 m the 5 m band.
                if (!RTrackPointCommandTool.this.reached20m && distance > 20. && distance < 25.) 
                {
                  direct = Application.String.RTRACKPOINTCOMMANDTOOL__20_METERS; 
                  RTrackPointCommandTool.this.reached20m = true; 
                }
                else if (!RTrackPointCommandTool.this.reached10m && distance > 10. && distance < 15.) 
                {
                  direct = Application.String.RTRACKPOINTCOMMANDTOOL__10_METERS; 
                  RTrackPointCommandTool.this.reached10m = true; 
                }
                else if (!RTrackPointCommandTool.this.reached5m && distance > 5. && distance < 7.5) 
                {
                  direct = Application.String.RTRACKPOINTCOMMANDTOOL__5_METERS; 
                  RTrackPointCommandTool.this.reached5m = true; 
                }
                
                // Falling below a band's lower bound re-arms its flag, so at 19 m reached20m is
                // false again, and moving back out to 22 m would announce 20 m again.
                if (distance < 20.) 
                  RTrackPointCommandTool.this.reached20m = false; 
                
                if (distance < 10.) 
                  RTrackPointCommandTool.this.reached10m = false; 
                
                if (distance < 5.) 
                  RTrackPointCommandTool.this.reached5m = false; 
                
                if (RTrackPointCommandTool.this.lastSpoken != null)  
                {
                  // A different cue interrupts any current speech; the same cue repeated is spoken
                  // without interrupting.
                  if (!direct.equals(RTrackPointCommandTool.this.lastSpoken)) 
                    RTrackPointCommandTool.this.speech.stopCurrentSpeaking(); 
                }
                
                RTrackPointCommandTool.this.speech.setSpeechRate(0.7);
                RTrackPointCommandTool.this.speech.speak(direct);
                
                RTrackPointCommandTool.this.lastSpoken = direct; 
                return true;
              }
              return false;
            }
          }
      );
      return true;
    }

    /**
     * Returns null after onStop, which clears the point.
     */
    public @Nullable BLPointModel getSelectedBLPoint() { return this.point; }    
}
