/*
 * An event that, when the activity reports a pending tool reset, clicks the third control layout
 * and clears the pending flag, then always refreshes the UI and reports itself handled.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ResetToolEvent
extends AEventModel {
    public final ActionButtonListener listener;

    public ResetToolEvent(ActionButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatch() {
        if (BookAppCompatActivity.shouldResetTool(this.listener.activity)) {
            this.listener.activity.controlLayouts[2].performClick();
            this.listener.activity.resetToolPending = false;
        }
        this.listener.activity.invalidateUI();
        return true;
    }
}
