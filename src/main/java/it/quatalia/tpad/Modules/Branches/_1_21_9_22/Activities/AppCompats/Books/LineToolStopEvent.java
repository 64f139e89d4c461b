/*
 * Dispatched when the engine stops the line tool. It restores the first layout button and
 * draw-menu entry 2, then clears flag 0 so that the next click starts the tool again.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class LineToolStopEvent extends AEventModel {
    public final LineToolClickListener clickListener;
    public LineToolStopEvent(LineToolClickListener clickListener){
        this.clickListener=clickListener;
    }
    @Override
    public boolean dispatch() {
        clickListener.listener.activity.showLayout(BookAppCompatActivity.getLayoutButtons(clickListener.listener.activity)[0]);
        clickListener.listener.activity.showLayout(clickListener.listener.activity.drawMenuLayouts[2]);
        // reset flag
        clickListener.listener.activity.flags[0]=false;
        return true;
    }
}
