/*
 * Ends a tracking session under the same monitor that the track-point handler holds. It unlocks
 * and clears tracking, marks the activity clean, closes an open slide panel, shows this listener's
 * first layout and stops sensor listening.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ResetStateEvent extends AEventModel {
    public final BookToolbarClickListener listener;
    public ResetStateEvent(BookToolbarClickListener listener){
        this.listener=listener;
    }
    @Override
    public boolean dispatch() {
        synchronized (BookAppCompatActivity.topImage()) {
            listener.activity.trackingLocked = false;
            listener.activity.trackedPoint = null;
            // Clearing dirty makes the next track-point update run its first-update setup again.
            listener.activity.dirty = false;
            // An open slide panel is toggled by simulating a click on the GNSS frame.
            if (listener.activity.slidePanelOpen) {
                listener.activity.gnssFrame.performClick();
            }
            listener.activity.showLayout(listener.activity.firstLayoutGroup[listener.index]);

            listener.activity.unregisterSensorListeners();
            listener.activity.invalidateUI();
            return true;
        }
    }
}
