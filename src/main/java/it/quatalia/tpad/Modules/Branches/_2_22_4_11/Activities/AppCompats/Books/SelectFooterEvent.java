/*
 * Selects this listener's footer by passing the grid panel at its index to updateGridLayouts with
 * no extra layer, then refreshes the footers. It always reports the event as handled.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class SelectFooterEvent extends AEventModel {
    private final ToolButtonClickListener listener;
    public SelectFooterEvent(final ToolButtonClickListener toolButtonClickListener) {
        this.listener = toolButtonClickListener;
    }

    @Override
    public boolean dispatch() {
        listener.activity.updateGridLayouts(BookAppCompatActivity.getGridPanels(listener.activity)[listener.index], null);
        listener.activity.invalidateFootersUI();
        return true;
    }
}
