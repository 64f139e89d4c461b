/*
 * Handles an activity result by ignoring the request code, result code and intent. It clicks the
 * activity's second grid panel, so every result replays that panel's click, and it always reports
 * the event as handled.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.content.Intent;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

public class ActivityResultClickEvent extends AEventTTTModel<Integer, Integer, Intent> {
    private final ToolButtonClickListener listener;

    public ActivityResultClickEvent(final ToolButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatch(final Integer requestCode, final Integer resultCode, final Intent data) {
        BookAppCompatActivity.getGridPanels(listener.activity)[1].performClick();
        return true;
    }
}
