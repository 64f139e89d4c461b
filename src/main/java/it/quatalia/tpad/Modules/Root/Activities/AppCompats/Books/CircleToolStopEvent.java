/*
 * Runs when the circle tool stops: refreshes panel grid 2 and CAD layout 4 and clears
 * checkStates[2], so the next click on CircleToolClickListener starts the tool again instead of
 * stopping it. It always reports true.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class CircleToolStopEvent extends AEventModel {
    public final CircleToolClickListener clickListener;

    public CircleToolStopEvent(CircleToolClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public boolean dispatch() {
        BookAppCompatActivity activity = clickListener.actionListener.activity;
        activity.updateLayout(BookAppCompatActivity.getPanelGrids(activity)[2]);
        activity.updateLayout(activity.cadLayouts[4]);
        clickListener.actionListener.activity.checkStates[2] = false;
        return true;
    }
}
