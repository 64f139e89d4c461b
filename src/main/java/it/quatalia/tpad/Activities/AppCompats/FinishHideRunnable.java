/*
 * Last step of the hide chain, posted to the bar's UI thread after the collapse animation: it pins
 * the height at 0, marks the bar hidden and fires the onHide event given to
 * HideConnectivityStatusRunnable.
 */
package it.quatalia.tpad.Activities.AppCompats;

class FinishHideRunnable implements Runnable
{
    final HideDelayRunnable hideDelay;

    FinishHideRunnable(HideDelayRunnable hideRunnable) { this.hideDelay = hideRunnable; }

    public void run()
    {
        this.hideDelay.startAnimation.hideRunnable.activity.applyLayoutHeight(0);
        this.hideDelay.startAnimation.hideRunnable.activity.connectivityStatusHidden = true;
        if (this.hideDelay.startAnimation.hideRunnable.event != null) this.hideDelay.startAnimation.hideRunnable.event.dispatch();
    }
}
