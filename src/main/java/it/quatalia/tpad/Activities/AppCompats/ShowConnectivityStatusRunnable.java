/*
 * Background step of a show: under animationLock it posts FinishShowRunnable to the bar's UI
 * thread only when the bar is currently hidden, so showing an already visible bar does nothing and
 * its event never fires.
 */
package it.quatalia.tpad.Activities.AppCompats;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

class ShowConnectivityStatusRunnable implements Runnable
{
    /*
    Members
    */
    final AAppCompatActivity activity;
    final AEventModel event;

    /*
    public - Constructors
    */
    public ShowConnectivityStatusRunnable(AAppCompatActivity activity, AEventModel event)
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
            // Returning here also means the onShow event is never dispatched.
            if (!this.activity.connectivityStatusHidden) return;
            this.activity.connectivityStatusLayout.post(new FinishShowRunnable(this));
        }
    }
}
