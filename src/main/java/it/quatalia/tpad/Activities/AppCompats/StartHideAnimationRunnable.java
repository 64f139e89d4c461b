/*
 * UI-thread step of the hide chain: it prepares a 300 ms ValueAnimator from the bar's full height
 * down to 0, driving HeightAnimatorUpdateListener, and hands off to HideDelayRunnable in the
 * background.
 */
package it.quatalia.tpad.Activities.AppCompats;

import android.animation.ValueAnimator;

import it.quatalia.gsark.Controllers.ThreadController;

class StartHideAnimationRunnable implements Runnable
{
    /*
    Members
    */
    final HideConnectivityStatusRunnable hideRunnable;

    /*
    public - Constructors
    */
    StartHideAnimationRunnable(HideConnectivityStatusRunnable runnable) { this.hideRunnable = runnable; }

    /*
    public - Threads
    */
    public void run()
    {
        // The full height is cached before the first collapse so a later show can restore it.
        if (this.hideRunnable.activity.statusHeight == null)
           this.hideRunnable.activity.statusHeight = this.hideRunnable.activity.connectivityStatusLayout.getHeight();
        this.hideRunnable.activity.animationCancelled = false;
        this.hideRunnable.activity.statusAnimator = ValueAnimator.ofInt(this.hideRunnable.activity.statusHeight, 0);
        this.hideRunnable.activity.statusAnimator.addUpdateListener(new HeightAnimatorUpdateListener(this));
        this.hideRunnable.activity.statusAnimator.setDuration(300);
        // The task id is stored so updateConnectivityStatus can interrupt the delay.
        this.hideRunnable.activity.animationTaskId = ThreadController.runOnBackground(new HideDelayRunnable(this));
    }
}
