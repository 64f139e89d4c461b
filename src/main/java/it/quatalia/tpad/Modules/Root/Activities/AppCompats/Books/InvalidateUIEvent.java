/*
 * An event whose dispatch only asks the listener's activity to invalidate its UI, then always
 * returns true to mark the event handled.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class InvalidateUIEvent
extends AEventModel {
    public final ActionButtonListener listener;

    public InvalidateUIEvent(ActionButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatch() {
        this.listener.activity.invalidateUI();
        return true;
    }
}
