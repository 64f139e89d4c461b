/*
 * An event that passes the action layout at the listener's mode index to the activity's
 * selectGrid, refreshes the UI and always reports itself handled; DeselectLayerEvent calls
 * updateLayout instead.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class SelectLayerEvent
extends AEventModel {
    public final ActionButtonListener listener;

    public SelectLayerEvent(ActionButtonListener listener) {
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
