/*
 * Handles each radio tracking update by comparing the radio point with the tracking point under
 * the activity's shared lock. While isLightBackground is false, as ResetStateEvent leaves it, the
 * update first registers sensors, fills missing tolerances and queues ResetPointUiRunnable. It
 * then computes angles and distances and queues PointLabelsUpdater. Finally it picks one of three
 * cases by distance: beyond max precision position (pointCount 1, PointPositionRunnable), beyond
 * max HRMS (pointCount 2, MarkerOffsetRunnable), or within it (pointCount 3, one media playback,
 * MarkerResetRunnable).
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.DDAngleModel;
import it.quatalia.tpad.Modules.CADModule.Models.Geometrics.Angles.RAngleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Radios.RTrackPointModel;

@SuppressWarnings("WeakerAccess")
public class RadioTrackPointEvent extends AEventTModel<RTrackPointModel> {

    public final BookAppCompatActivity.CadToolsSetup owner;


    public RadioTrackPointEvent(BookAppCompatActivity.CadToolsSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean dispatch(RTrackPointModel arg) {

        synchronized (BookAppCompatActivity.getLockObject()) {

            // A null update or a stopped trackPointTool returns false without touching any state.
            if (arg == null || owner.activity.trackPointTool.getIsStopped()) return false;

            PointTpgModel point1 = arg.getRadioPoint();
            PointTpgModel point2 = arg.getTrackingPoint();

            if (point1 == null || point2 == null) return false;


            // First update: reset the tracking state and fall back to default tolerances
            if (!owner.activity.isLightBackground) {
                owner.activity.isLightBackground = true;
                owner.activity.pointModel = null;
                owner.activity.registerSensors();
                // modified records whether any default was written, so putPreferences runs at most
                // once.
                boolean modified = false;

                // Non-positive tolerances fall back to defaults: 1.0 for max precision position
                // and 0.05 for both max HRMS and max VRMS.
                if (owner.activity.trackingPreferences.getMaxPrecisionPosition() <= 0) {
                    owner.activity.trackingPreferences.setMaxPrecisionPosition(1.0D);
                    modified = true;
                }

                if (owner.activity.trackingPreferences.getMaxHRMS() <= 0) {
                    owner.activity.trackingPreferences.setMaxHRMS(0.05D);
                    modified = true;
                }

                if (owner.activity.trackingPreferences.getMaxVRMS() <= 0) {
                    owner.activity.trackingPreferences.setMaxVRMS(0.05D);
                    modified = true;
                }

                if (modified) {
                    owner.activity.putPreferences();
                }

                // pointCount 0 means no distance case has been seen yet, so the first HRMS or
                // within-tolerance case also clears gridVisible under LOCK_CAD.
                owner.activity.gridVisible = false;
                owner.activity.pointCount = 0;
                ThreadController.runOnForeground(new ResetPointUiRunnable(this, point2));
                owner.activity.cadEngine.enableFastActions();
            }

            RAngleModel angleP1 = point1.getCartesianAzimutAngle().toRAngle();
            DDAngleModel angleP1DD = angleP1.toDDAngle();
            final RAngleModel angleP2 = arg.calcAzimutAngleBetweenPoints();

            // A missing azimuth ends the update with false, after any first-update setup above has
            // already run.
            if (angleP1DD == null || angleP2 == null) return false;

            // The file rotation is applied only to the north mark angle, not to the relative
            // angles.
            double decimalDegreeFileRotationAngle = 0.0D;
            if(owner.activity.rotoTranslationPreferences.getIsEnabled()){
                decimalDegreeFileRotationAngle = owner.activity.rotoTranslationPreferences.getRotationAngle().toDDAngle().getDecimalDegrees();
            }

            double decimalDegreeP1 = angleP1DD.getDecimalDegrees();
            double decimalDegreeP2 = angleP2.toDDAngle().getDecimalDegrees();
            // firstAngle is the tracking azimuth measured from the radio point's azimuth; for
            // example, 120 - 30 = 90 degrees.
            double firstAngle = decimalDegreeP2 - decimalDegreeP1;

            double firstAngleInRadians = new DDAngleModel().setDecimalDegrees(firstAngle).toRAngle().getRadians();
            // These are the two perpendicular directions given to PointPositionRunnable; a
            // firstAngle of 90 gives 180 and 0 degrees.
            double directionAngle = firstAngle + 90.0D;
            double directionAngleInRadians = new DDAngleModel().setDecimalDegrees(directionAngle).toRAngle().getRadians();
            directionAngle = firstAngle - 90.0D;
            double directionAngle90InRadians = new DDAngleModel().setDecimalDegrees(directionAngle).toRAngle().getRadians();

            // Example: an azimuth of 120 with a rotation of 10 gives 120 - 90 - 10 = 20 degrees,
            // the angle MarkerOffsetRunnable projects along.
            directionAngle = decimalDegreeP2 - 90.0D - decimalDegreeFileRotationAngle;
            double angleToNorthMarkInRadians = new DDAngleModel().setDecimalDegrees(directionAngle).toRAngle().getRadians();

            Double distanceBetweenPoints = arg.calcDistanceBetweenPoints();
            if (distanceBetweenPoints == null) return false;

            // Splits the distance along firstAngle: with distance 2 and firstAngle 90, X is about
            // 0 and Y is 2.
            double distanceBetweenPointsX = Math.cos(firstAngleInRadians) * distanceBetweenPoints;
            double distanceBetweenPointsY = Math.sin(firstAngleInRadians) * distanceBetweenPoints;

            // The height difference is radio Z minus tracking Z.
            double distanceBetweenPointsZ = point1.getCartesianPoint().getZ() - point2.getCartesianPoint().getZ();

            // Labels are refreshed on every update that gets this far, before the distance cases;
            // PointLabelsUpdater takes Y before X.
            Runnable updateLabels = new PointLabelsUpdater(this, distanceBetweenPointsY, distanceBetweenPointsX, distanceBetweenPoints, distanceBetweenPointsZ);
            ThreadController.runOnForeground(updateLabels);

            // Outside the precision radius
            if (distanceBetweenPoints > owner.activity.trackingPreferences.getMaxPrecisionPosition()) {
                // Clearing pointModel and attachmentSyncDone means that re-entering the tolerance
                // captures a fresh tracking point and plays the media again.
                owner.activity.pointCount = 1;
                owner.activity.attachmentSyncDone = false;
                owner.activity.pointModel = null;
                Runnable updatePositionMarker = new PointPositionRunnable(this, directionAngleInRadians, directionAngle90InRadians);
                ThreadController.runOnForeground(updatePositionMarker);
                return true;
            }

            // Inside the precision radius but above the horizontal tolerance
            if (distanceBetweenPoints > owner.activity.trackingPreferences.getMaxHRMS()) {
                // gridVisible is cleared only on the move from pointCount 0 or 1, holding LOCK_CAD
                // inside the outer lock.
                if (owner.activity.pointCount < 2) {
                    synchronized (BookAppCompatActivity.LOCK_CAD) {
                        owner.activity.gridVisible = false;
                    }
                }
                owner.activity.pointCount = 2;
                owner.activity.attachmentSyncDone = false;

                // pointModel keeps the first tracking point seen inside the precision radius until
                // an update beyond it, or a first-update setup, clears it.
                if (owner.activity.pointModel == null) {
                    owner.activity.pointModel = arg.getTrackingPoint();
                }

                MarkerOffsetRunnable markerOffsetRunnable = new MarkerOffsetRunnable(this, distanceBetweenPoints, angleToNorthMarkInRadians);
                ThreadController.runOnForeground(markerOffsetRunnable);
                return true;
            }

            // Within the horizontal tolerance: play the media once
            if (owner.activity.pointCount < 2) {
                synchronized (BookAppCompatActivity.LOCK_CAD) {
                    owner.activity.gridVisible = false;
                }
            }
            owner.activity.pointCount = 3;
            // The media plays once per approach, only when a player exists and is idle.
            // attachmentSyncDone stays true until an update above max HRMS clears it.
            if (!owner.activity.attachmentSyncDone && owner.activity.mediaPlayer != null && !owner.activity.mediaPlayer.isPlaying()) {
                owner.activity.attachmentSyncDone = true;
                // seekTo(0) restarts the clip from its beginning each time.
                owner.activity.mediaPlayer.seekTo(0);
                owner.activity.mediaPlayer.start();
            }

            if (owner.activity.pointModel == null) {
                owner.activity.pointModel = arg.getTrackingPoint();
            }

            ThreadController.runOnForeground(new MarkerResetRunnable(this));
            return true;
        }
    }
}
