/*
 * Final step of a show, posted to the UI thread by ShowConnectivityStatusRunnable: it restores the
 * bar to its full height, makes it visible, marks it shown and fires the onShow event.
 */
package it.quatalia.tpad.Activities.AppCompats;

import android.view.View;

class FinishShowRunnable implements Runnable
{
    /*
    Members
    */
    final ShowConnectivityStatusRunnable showRunnable;

    /*
    public - Constructors
    */
    FinishShowRunnable(ShowConnectivityStatusRunnable runnable) { this.showRunnable = runnable; }

    /*
    public - Threads
    */
    public void run()
    {
        // The height is measured here only when no earlier hide has cached it.
        if (this.showRunnable.activity.statusHeight == null)
            this.showRunnable.activity.statusHeight = this.showRunnable.activity.connectivityStatusLayout.getHeight();
        this.showRunnable.activity.applyLayoutHeight(this.showRunnable.activity.statusHeight);
        this.showRunnable.activity.connectivityStatusLayout.setVisibility(View.VISIBLE);
        this.showRunnable.activity.connectivityStatusHidden = false;
        if (this.showRunnable.event != null) this.showRunnable.event.dispatch();
    }
}
