/*
 * Removes the highlight from a draw tool button when its tool ends: dispatch refreshes the
 * getXGrids layout at the listener's index and, for index 2, 3 or 4, panel grid 0, 1 or 2; other
 * indexes refresh only that layout. It then redraws the UI and returns true in every case.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ItemDeselectEvent extends AEventModel {
    public final DrawToolClickListener listener;

    public ItemDeselectEvent(DrawToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatch() {
        listener.owner.updateLayout(BookAppCompatActivity.getXGrids(listener.owner)[listener.index]);
        if (listener.index == 2) {

            listener.owner.updateLayout(listener.owner.panelGrids[0]);
        } else if (listener.index == 3) {

            listener.owner.updateLayout(listener.owner.panelGrids[1]);
        } else if (listener.index == 4) {

            listener.owner.updateLayout(listener.owner.panelGrids[2]);
        }
        listener.owner.invalidateUI();
        return true;
    }
}
