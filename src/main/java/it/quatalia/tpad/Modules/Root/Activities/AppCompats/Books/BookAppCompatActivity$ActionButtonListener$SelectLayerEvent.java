package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

/**
 * Selects the action layout at the listener's index, which must be in range, and refreshes the UI.
 */
public class BookAppCompatActivity$ActionButtonListener$SelectLayerEvent
extends AEventModel {
    public final BookAppCompatActivity$ActionButtonListener listener;

    public BookAppCompatActivity$ActionButtonListener$SelectLayerEvent(BookAppCompatActivity$ActionButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatch() {
        BookAppCompatActivity activity = this.listener.activity;
        activity.selectGrid(BookAppCompatActivity.getActionLayouts(activity)[this.listener.mode]);
        this.listener.activity.invalidateUI();
        return true;
    }
}
