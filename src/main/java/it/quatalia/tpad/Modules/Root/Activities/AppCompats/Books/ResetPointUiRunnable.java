/*
 * Puts the tracking overlay back in its idle state once a point has been handled. It hides the
 * ripple, titles, hint, label, text view, divisor, map background and north text, sets the primary
 * icon as the text view background and tints it, and returns the translated views to zero offset.
 * It then shows the model's name and invalidates the UI. When the activity is not busy and the
 * device is not in portrait, it clicks the back button.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.view.View;

import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Utils.DeviceUtils;

public class ResetPointUiRunnable implements Runnable {
    public final RadioTrackPointEvent trackEvent;
    public final PointTpgModel model;

    public ResetPointUiRunnable(RadioTrackPointEvent trackEvent, PointTpgModel model) {
        this.trackEvent = trackEvent;
        this.model = model;
    }

    @Override
    public void run() {
        BookAppCompatActivity activity = trackEvent.owner.activity;

        // The ripple is set to GONE rather than INVISIBLE, so unlike the other views hidden here
        // it stops taking layout space.
        BookAppCompatActivity.getRippleLayout(activity).setVisibility(View.GONE);
        activity.secondaryTitle.setVisibility(View.INVISIBLE);
        activity.hintView.setVisibility(View.INVISIBLE);
        activity.labelView.setVisibility(View.INVISIBLE);
        activity.textView.setVisibility(View.INVISIBLE);
        activity.xDivisorLayout.setVisibility(View.INVISIBLE);
        activity.mapBackground.setVisibility(View.INVISIBLE);
        activity.textView.setBackground(activity.primaryIcon);
        DrawableUtils.setColorFilter(activity.primaryIcon, Application.Color.BLUE__DARK__2);
        activity.northText.setVisibility(View.INVISIBLE);
        //Reset position
        activity.northText.setTranslationX(0);
        activity.northText.setTranslationY(0);
        activity.hintView.setTranslationX(0);
        activity.hintView.setTranslationY(0);
        activity.textView.setTranslationX(0);
        activity.textView.setTranslationY(0);

        //Update point name on layout
        activity.pointNameView.setText(model.getName());
        activity.invalidateUI();

        //Handle close ui
        if (!activity.isBusy2 && !DeviceUtils.isPortraitOrientation()){
            activity.backButton.performClick();
        }
    }
}
