/*
 * Applies each height from the hide ValueAnimator to the status bar. Frames are dropped once
 * updateConnectivityStatus has raised animationCancelled or requested interruption of the
 * animation or hide task, so a newer status is not shrunk by a stale collapse.
 */
package it.quatalia.tpad.Activities.AppCompats;

import android.animation.ValueAnimator;

import it.quatalia.gsark.Controllers.ThreadController;

class HeightAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener
{
    /*
    Members
    */
    final StartHideAnimationRunnable startAnimation;

    /*
    public - Constructors
    */
    HeightAnimatorUpdateListener(StartHideAnimationRunnable startAnimation) { this.startAnimation = startAnimation; }

    /*
    public - Listeners
    */
    @Override
    public void onAnimationUpdate(ValueAnimator animation)
    {
        if (!this.startAnimation.hideRunnable.activity.animationCancelled
            && !ThreadController.isBackgroundInterruptRequested(this.startAnimation.hideRunnable.activity.animationTaskId)
            && !ThreadController.isBackgroundInterruptRequested(this.startAnimation.hideRunnable.activity.hideTaskId))
            this.startAnimation.hideRunnable.activity.applyLayoutHeight((Integer)animation.getAnimatedValue());
    }
}
