/*
 * UI task queued by RadioTrackPointEvent once the distance is within max HRMS. It applies the same
 * lock-guarded back click and the same visibility set as MarkerOffsetRunnable. Unlike that task,
 * it centres textView with zero translation and tints the primary icon dark green.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.widget.RelativeLayout;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Application;

@SuppressWarnings("WeakerAccess")
public class MarkerResetRunnable implements Runnable {
    public final RadioTrackPointEvent radioEvent;

    public MarkerResetRunnable(RadioTrackPointEvent radioEvent) {
        this.radioEvent = radioEvent;
    }

    @Override
    public void run() {
        // RadioTrackPointEvent.dispatch and ResetStateEvent write gridVisible while holding this
        // same lock, so both flags are read under it.
        synchronized (BookAppCompatActivity.getLockObject()) {
            if (!radioEvent.owner.activity.isBusy2 && !radioEvent.owner.activity.gridVisible) {
                radioEvent.owner.activity.backButton.performClick();
            }
        }

        radioEvent.owner.activity.rippleLayout.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.hintView.setVisibility(RelativeLayout.INVISIBLE);
        radioEvent.owner.activity.labelView.setVisibility(RelativeLayout.INVISIBLE);
        radioEvent.owner.activity.secondaryTitle.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.textView.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.xDivisorLayout.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.mapBackground.setVisibility(RelativeLayout.VISIBLE);
        radioEvent.owner.activity.northText.setVisibility(RelativeLayout.VISIBLE);
        // Zero translation returns textView to its layout position, undoing any offset left by
        // MarkerOffsetRunnable.
        radioEvent.owner.activity.textView.setTranslationX(0.0F);
        radioEvent.owner.activity.textView.setTranslationY(0.0F);
        DrawableUtils.setColorFilter(radioEvent.owner.activity.primaryIcon, Application.Color.GREEN__DARK__0);
    }
}
