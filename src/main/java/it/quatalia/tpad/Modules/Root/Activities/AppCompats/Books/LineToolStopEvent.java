/*
 * Stop event attached by LineToolClickListener. It updates panel grid 0 and cadLayouts[2] and
 * clears checkStates[0], undoing the highlight and active flag set when the tool started. It
 * always returns true.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

@SuppressWarnings("WeakerAccess")
public class LineToolStopEvent extends AEventModel {

    public final LineToolClickListener clickListener;


    public LineToolStopEvent(LineToolClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean dispatch() {
        clickListener.owner.activity.updateLayout(BookAppCompatActivity.getPanelGrids(clickListener.owner.activity)[0]);
        clickListener.owner.activity.updateLayout(clickListener.owner.activity.cadLayouts[2]);
        clickListener.owner.activity.checkStates[0] = false;
        return true;
    }
}
