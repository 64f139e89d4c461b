/*
 * Places the hint view on the edge of the outer circle for the given angles and switches the
 * tracking overlay to its point-shown state. It hides the ripple, secondary title, text view,
 * divisor and north text, and shows the label, hint and map background. First, under the shared
 * layout lock, it clicks back when the activity is busy in portrait and its grid is hidden.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.Numerics.FloatUtils;
import it.quatalia.tpad.Utils.DeviceUtils;

public class PointPositionRunnable implements Runnable {
    public final RadioTrackPointEvent trackEvent;
    public final double angleX;
    public final double angleY;

    public PointPositionRunnable(RadioTrackPointEvent trackEvent, double angleX, double angleY) {
        this.trackEvent = trackEvent;
        this.angleX = angleX;
        this.angleY = angleY;
    }

    @Override
    public void run() {
        //Handle ui busy state
        synchronized (BookAppCompatActivity.getLayoutLock()){
            // The two ifs nest, so back is clicked only when isBusy2 is set, the device is in
            // portrait and gridVisible is false.
            if (trackEvent.owner.activity.isBusy2 && DeviceUtils.isPortraitOrientation())
            if (!trackEvent.owner.activity.gridVisible)
                trackEvent.owner.activity.backButton.performClick();
        }

        BookAppCompatActivity activity = trackEvent.owner.activity;
        //Place on the edge of the circle
        double radius = activity.outerCircleLayout.getWidth()/2d;

        //New position
        double newX = Math.cos(angleX) * radius;
        // X uses the cosine of angleX and Y the sine of angleY, each scaled by the radius.
        // Example: both angles 0 with radius 150 give (150, 0).
        double newY = Math.sin(angleY) * radius;

        //Update ui: some visibility
        activity.rippleLayout.setVisibility(View.INVISIBLE);
        activity.secondaryTitle.setVisibility(View.INVISIBLE);
        activity.textView.setVisibility(View.INVISIBLE);
        activity.labelView.setVisibility(View.VISIBLE);
        activity.hintView.setVisibility(View.VISIBLE);
        activity.xDivisorLayout.setVisibility(View.INVISIBLE);
        activity.mapBackground.setVisibility(View.VISIBLE);
        activity.northText.setVisibility(View.INVISIBLE);
        // X is negated while Y is applied as is; with newX = 150 the hint moves 150 px left, and
        // on Android a positive translationY moves a view down.
        activity.hintView.setTranslationX(-FloatUtils.parseToNotNullable(newX));
        activity.hintView.setTranslationY(FloatUtils.parseToNotNullable(newY));
    }
}
