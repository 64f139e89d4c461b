/*
 * Dispatched when the engine stops the polyline tool. It restores the second layout button and
 * draw-menu entry 3, then clears flag 1 so the toolbar is ready to start the tool again.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class PolyLineToolStopEvent extends AEventModel {
    public final PolyLineToolClickListener clickListener;

    public PolyLineToolStopEvent(PolyLineToolClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean dispatch() {
        clickListener.listener.activity.showLayout(BookAppCompatActivity.getLayoutButtons(clickListener.listener.activity)[1]);
        clickListener.listener.activity.showLayout(clickListener.listener.activity.drawMenuLayouts[3]);
        // reset flag
        clickListener.listener.activity.flags[1] = false;
        return true;
    }
}
