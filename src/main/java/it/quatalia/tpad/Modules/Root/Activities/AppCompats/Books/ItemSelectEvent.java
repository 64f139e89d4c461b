/*
 * Highlights a draw tool button when its tool starts: dispatch makes the getXGrids layout at the
 * listener's index the active grid and, for index 2, 3 or 4, selects panel grid 0, 1 or 2; other
 * indexes change only the active grid. It then redraws the UI and returns true in every case.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ItemSelectEvent extends AEventModel {
    public final DrawToolClickListener listener;

    public ItemSelectEvent(DrawToolClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatch() {
        listener.owner.setActiveGrid(BookAppCompatActivity.getXGrids(listener.owner)[listener.index]);
        if (listener.index == 2) {

            listener.owner.selectPanelGrid(listener.owner.panelGrids[0]);
        } else if (listener.index == 3) {

            listener.owner.selectPanelGrid(listener.owner.panelGrids[1]);
        } else if (listener.index == 4) {

            listener.owner.selectPanelGrid(listener.owner.panelGrids[2]);
        }
        listener.owner.invalidateUI();
        return true;
    }
}
