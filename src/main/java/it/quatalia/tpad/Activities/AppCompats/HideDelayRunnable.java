/*
 * Background step of the hide chain: it keeps the connected message on screen for 1000 ms, starts
 * the collapse animator on the UI thread, sleeps for the animator duration plus 100 ms, then posts
 * FinishHideRunnable.
 */
package it.quatalia.tpad.Activities.AppCompats;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;

class HideDelayRunnable implements Runnable
{
    /*
    Members
    */
    final StartHideAnimationRunnable startAnimation;

    /*
    public - Constructors
    */
    HideDelayRunnable(StartHideAnimationRunnable startAnimationRunnable) { this.startAnimation = startAnimationRunnable; }

    /*
    public - Threads
    */
    public void run()
    {
        // Interrupt requests for the animation or hide task are checked before and after the
        // delay, ending the chain early.
        if (ThreadController.isBackgroundInterruptRequested(this.startAnimation.hideRunnable.activity.animationTaskId) || ThreadController.isBackgroundInterruptRequested(this.startAnimation.hideRunnable.activity.hideTaskId)) return;
        ThreadController.sleep(1000);
        if (ThreadController.isBackgroundInterruptRequested(this.startAnimation.hideRunnable.activity.animationTaskId) || ThreadController.isBackgroundInterruptRequested(this.startAnimation.hideRunnable.activity.hideTaskId)) return;

        ThreadController.runOnForeground(new StartHideAnimatorRunnable(this));
        // With the 300 ms duration set by StartHideAnimationRunnable this waits 400 ms, so the
        // final 0 height lands after the last animation frame.
        try { ThreadController.sleep(IntegerUtils.parseToNotNullable(this.startAnimation.hideRunnable.activity.statusAnimator.getDuration()) + 100); } catch (Exception ignore) {}
        this.startAnimation.hideRunnable.activity.connectivityStatusLayout.post(new FinishHideRunnable(this));
    }
}
