/*
 * Turns each tracking update, which pairs a radio point with a tracked point, into on-screen
 * guidance. The first update of a session sets up sensors, default tolerances and the point
 * display. Every valid update computes the relative direction, the planar split of the distance
 * and the height offset, then picks one of modes 1 to 3 by comparing the distance with the
 * tolerances. UI work is posted to the foreground as tasks, and all state changes happen under the
 * monitor that the reset event also holds.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.media.MediaPlayer;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Radios.RTrackPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point1DTpgModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;

public class TrackPointHandler extends AEventTModel<RTrackPointModel> {
    public final BookToolbarClickListener listener;
    public TrackPointHandler(BookToolbarClickListener listener){
        this.listener=listener;
    }

    @Override
    public boolean dispatch(RTrackPointModel data) {
        // This holds the same monitor as the reset event, so a reset cannot interleave with an
        // update.
        synchronized (BookAppCompatActivity.topImage()) {
            if (data == null) {
                return false;
            }
            // Updates that arrive after the tracking tool has stopped are ignored.
            if (listener.activity.trackPointCommandTool.getIsStopped()){
                return false;
            }
            final Point1DTpgModel radio = data.getRadioPoint();
            final BLPointModel tracked = data.getTrackingPoint();

            if (radio==null||tracked==null){
                return false;
            }
            // On the first update of a session (dirty is false), this clears the knock point,
            // starts the sensors, fills unset tolerances with defaults, sets mode 0 and shows the
            // tracked point. Later updates skip this block until a reset clears dirty again.
            if (!listener.activity.dirty){
                listener.activity.dirty=true;
                listener.activity.knockBLPointModel=null;
                listener.activity.registerSensorListeners();
                // This local flag only records whether any preference was defaulted, so the
                // preferences are written once, and only when something changed.
                boolean dirty = false;
                // A tolerance of zero or below counts as unset: max precision becomes 1, and HRMS
                // and VRMS become 0.050.
                if (listener.activity.trackingPreferences.getMaxPrecisionPosition() <= 0) {
                    dirty = true;
                    listener.activity.trackingPreferences.setMaxPrecisionPosition(1d);
                }
                if (listener.activity.trackingPreferences.getMaxHRMS() <= 0) {
                    dirty = true;
                    listener.activity.trackingPreferences.setMaxHRMS(0.050);
                }
                if (listener.activity.trackingPreferences.getMaxVRMS() <= 0) {
                    dirty = true;
                    listener.activity.trackingPreferences.setMaxVRMS(0.050);
                }
                if (dirty) {
                    listener.activity.putPreferences();
                }
                listener.activity.trackingLocked = false;
                listener.activity.mode = 0;
                ThreadController.runOnForeground(new ShowPointUiTask(this,tracked));
                listener.activity.cadEngine.enableFastActions();
            }

            final DDAngleModel radioAz = radio.getCartesianAzimutAngle().toDDAngle();
            final RAngleModel worldAz = data.calcAzimutAngleBetweenPoints();
            if (radioAz==null||worldAz==null) {
                return false;
            }
            // The roto-translation rotation, in decimal degrees, is used only when
            // roto-translation is enabled; otherwise it is 0.
            final double rot = listener.activity.rotoTranslationPreferences.getIsEnabled()
                ?listener.activity.rotoTranslationPreferences.getRotationAngle().toDDAngle().getDecimalDegrees()
                :0;
            final DDAngleModel worldAzimutDD = worldAz.toDDAngle();
            final double degreesRadioAz = radioAz.getDecimalDegrees();
            final double degreesTrackedAz = worldAzimutDD.getDecimalDegrees();
            // Example: a tracked azimuth of 100 and a radio azimuth of 30 give 70, so right is 160
            // degrees and left is -20 degrees.
            final double degreesRadioToTrackedAz = degreesTrackedAz - degreesRadioAz;
            final double rAzimutToTracked = new DDAngleModel().setDecimalDegrees(degreesRadioToTrackedAz).toRAngle().getRadians();
            final double rPerpendicularRight = new DDAngleModel().setDecimalDegrees(degreesRadioToTrackedAz + 90).toRAngle().getRadians();
            final double rPerpendicularLeft = new DDAngleModel().setDecimalDegrees(degreesRadioToTrackedAz - 90).toRAngle().getRadians();
            // The up direction uses the absolute tracked azimuth minus 90 and minus the rotation,
            // not the relative angle.
            final double rPerpendicularUp = new DDAngleModel().setDecimalDegrees(degreesTrackedAz - 90 - rot).toRAngle().getRadians();
            final Double dist = data.calcDistanceBetweenPoints();
            if (dist==null) return false;
            // The distance is split along the relative direction: at a relative angle of 0, px
            // equals dist and py is 0. Note that the distances task receives py before px.
            final double px = Math.cos(rAzimutToTracked) * dist;
            final double py = Math.sin(rAzimutToTracked) * dist;
            // The height offset is the radio point's Z minus the tracked point's Z.
            final double off = radio.getCartesianPoint().getZ() - tracked.getCartesianPoint().getZ();
            ThreadController.runOnForeground(new ShowDistancesTask(this,py,px,dist,off));
            // The thresholds choose the mode: beyond max precision gives mode 1, beyond max HRMS
            // gives mode 2, and anything else gives mode 3. With the defaults of 1 and 0.050, a
            // distance of 0.3 gives mode 2 and 0.02 gives mode 3.
            if (dist > listener.activity.trackingPreferences.getMaxPrecisionPosition()) {
                listener.activity.mode = 1;
                listener.activity.drawingActive = false;
                listener.activity.knockBLPointModel=null;
                ThreadController.runOnForeground(new PositionArrowTask(this,rPerpendicularRight,rPerpendicularLeft));
            } else if (dist > listener.activity.trackingPreferences.getMaxHRMS()) {
                // When entering from mode 0 or 1, the tracking lock is released under the
                // slide-panel lock.
                if (listener.activity.mode < 2){
                    synchronized (BookAppCompatActivity.slidePanelLock) {
                        listener.activity.trackingLocked = false;
                    }
                }
                listener.activity.mode = 2;
                listener.activity.drawingActive = false;
                // The knock point is captured once and kept while updates stay in mode 2 or 3;
                // mode 1 clears it.
                if (listener.activity.knockBLPointModel==null) {
                    listener.activity.knockBLPointModel = data.getTrackingPoint();
                }
                ThreadController.runOnForeground(new PositionPrecisionTask(this,dist,rPerpendicularUp));
            } else {
                if (listener.activity.mode < 2) {
                    synchronized (BookAppCompatActivity.slidePanelLock) {
                        listener.activity.trackingLocked = false;
                    }
                }
                listener.activity.mode = 3;
                // The sound plays once on entering mode 3. drawingActive is set only when a player
                // exists and is idle, and it stays true until an update falls back to mode 1 or 2.
                if (!listener.activity.drawingActive) {
                    MediaPlayer player = listener.activity.bobbleSound;
                    if (player != null && !player.isPlaying()) {
                        listener.activity.drawingActive = true;
                        listener.activity.bobbleSound.seekTo(0);
                        listener.activity.bobbleSound.start();
                    }
                }
                if (listener.activity.knockBLPointModel==null){
                    listener.activity.knockBLPointModel = data.getTrackingPoint();
                }
                ThreadController.runOnForeground(new ResetPositionTask(this));

            }
            return true;
        }
    }
}
