/*
 * UI task queued by RadioTrackPointEvent when the distance is within the max precision position
 * but above max HRMS. It shows the tracking views, shifts textView from its layout position in
 * proportion to the distance, and tints the primary icon dark blue.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.widget.RelativeLayout;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Application;

@SuppressWarnings("WeakerAccess")
public class MarkerOffsetRunnable implements Runnable {
    public final RadioTrackPointEvent radioEvent;
    /**
     * Distance is in the same units as the max precision position it is divided by, and angle is
     * in radians.
     */
    public final Double distance;
    public final double angle;


    public MarkerOffsetRunnable(RadioTrackPointEvent radioEvent, Double distance, double angle) {
        this.radioEvent = radioEvent;
        this.distance = distance;
        this.angle = angle;
    }

    @Override
    public void run() {

        BookAppCompatActivity bookAppCompatActivity;
        // RadioTrackPointEvent and ResetStateEvent write gridVisible while holding this lock, so
        // the back-click decision reads a consistent value.
        synchronized (BookAppCompatActivity.getLockObject()) {
            bookAppCompatActivity = radioEvent.owner.activity;
            if (!bookAppCompatActivity.isBusy2 && !bookAppCompatActivity.gridVisible) {
                bookAppCompatActivity.backButton.performClick();
            }
        }

        // Scale the distance to the circle radius, then project it on the marker angle
        double maxDistance = radioEvent.owner.activity.outerCircleLayout.getWidth() / 2.0D;
        // Example: a distance of 0.5 with max precision 1.0 and a 400 px circle gives 0.5 / 1.0 *
        // 200 = 100 px. That value is then scaled by the cosine here and by the sine below.
        double posiX = distance / radioEvent.owner.activity.trackingPreferences.getMaxPrecisionPosition() * maxDistance;
        double cos = Math.cos(angle);
        posiX *= cos;
        double posiY = distance / radioEvent.owner.activity.trackingPreferences.getMaxPrecisionPosition() * maxDistance;
        double sin = Math.sin(angle);
        posiY *= sin;
        radioEvent.owner.activity.rippleLayout.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.hintView.setVisibility(RelativeLayout.INVISIBLE);
        radioEvent.owner.activity.labelView.setVisibility(RelativeLayout.INVISIBLE);
        radioEvent.owner.activity.secondaryTitle.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.textView.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.xDivisorLayout.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.mapBackground.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.northText.setVisibility(RelativeLayout.VISIBLE);
        // Both offsets are negated, so textView moves against the projected vector.
        radioEvent.owner.activity.textView.setTranslationX(-FloatUtils.parseToNotNullable(posiX));
        radioEvent.owner.activity.textView.setTranslationY(-FloatUtils.parseToNotNullable(posiY));
        DrawableUtils.setColorFilter(radioEvent.owner.activity.primaryIcon, Application.Color.BLUE__DARK__2);
    }
}
