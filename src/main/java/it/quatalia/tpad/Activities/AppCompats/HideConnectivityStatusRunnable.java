/*
 * First step of the hide chain, run on a background thread by updateConnectivityStatus. Under
 * animationLock it re-checks that the bar is still shown, the status is still
 * IS_INTERNET_AVAILABLE and no interrupt was requested, then posts StartHideAnimationRunnable to
 * the UI thread. Each later step keeps a reference to the previous one to reach the activity and
 * the event.
 */
package it.quatalia.tpad.Activities.AppCompats;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Enums.Connectivity.ECStatus;

class HideConnectivityStatusRunnable implements Runnable
{
    /*
    Members
    */
    final AAppCompatActivity activity;
    final AEventModel event;

    /*
    public - Constructors
    */
    public HideConnectivityStatusRunnable(AAppCompatActivity activity, AEventModel event)
    {
        this.activity = activity;
        this.event = event;
    }

    /*
    public - Threads
    */
    @Override
    public void run()
    {
        synchronized (AAppCompatActivity.animationLock)
        {
            // The status may have changed between scheduling and running, so the conditions are
            // checked again here.
            if (this.activity.connectivityStatusHidden || this.activity.connectivityStatus != ECStatus.IS_INTERNET_AVAILABLE
                || ThreadController.isBackgroundInterruptRequested(this.activity.hideTaskId)) return;
            this.activity.connectivityStatusLayout.post(new StartHideAnimationRunnable(this));
        }
    }
}
