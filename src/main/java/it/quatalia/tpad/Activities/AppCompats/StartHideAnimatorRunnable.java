/*
 * UI-thread step that starts the prepared collapse animator, unless the animation or hide task has
 * been asked to stop or updateConnectivityStatus has cancelled the animation in the meantime.
 */
package it.quatalia.tpad.Activities.AppCompats;

import it.quatalia.gsark.Controllers.ThreadController;

class StartHideAnimatorRunnable implements Runnable
{
    /*
    Members
    */
    final HideDelayRunnable hideDelay;

    /*
    public - Constructors
    */
    StartHideAnimatorRunnable(HideDelayRunnable hideDelayRunnable) { this.hideDelay = hideDelayRunnable; }

    /*
    public - Threads
    */
    public void run()
    {
        if (ThreadController.isBackgroundInterruptRequested(this.hideDelay.startAnimation.hideRunnable.activity.animationTaskId) || ThreadController.isBackgroundInterruptRequested(this.hideDelay.startAnimation.hideRunnable.activity.hideTaskId)) return;
        // Starting the animator here keeps it on the UI thread, where its frames call
        // applyLayoutHeight.
        if (!this.hideDelay.startAnimation.hideRunnable.activity.animationCancelled) this.hideDelay.startAnimation.hideRunnable.activity.statusAnimator.start();
    }
}
