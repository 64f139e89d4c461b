/*
 * Clears the activity's current arrow entity by setting it to null through BookAppCompatActivity,
 * always reporting the event as handled.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ClearSelectionEvent extends AEventModel {
    private final ToolButtonClickListener listener;

    public ClearSelectionEvent(final ToolButtonClickListener toolButtonClickListener) {
        this.listener = toolButtonClickListener;
    }

    @Override
    public boolean dispatch() {
        BookAppCompatActivity.setArrowEntity(listener.activity, null);
        return true;
    }
}
