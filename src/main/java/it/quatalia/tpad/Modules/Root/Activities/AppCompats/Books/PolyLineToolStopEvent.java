/*
 * Stop event attached by PolyLineToolClickListener. It updates panel grid 1 and cadLayouts[3] and
 * clears checkStates[1], undoing the highlight and active flag set when the tool started. It
 * always returns true.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

@SuppressWarnings("WeakerAccess")
public class PolyLineToolStopEvent extends AEventModel {

    public final PolyLineToolClickListener clickListener;


    public PolyLineToolStopEvent(PolyLineToolClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean dispatch() {
        clickListener.owner.activity.updateLayout(BookAppCompatActivity.getPanelGrids(clickListener.owner.activity)[1]);
        clickListener.owner.activity.updateLayout(clickListener.owner.activity.cadLayouts[3]);
        clickListener.owner.activity.checkStates[1] = false;
        return true;
    }
}
