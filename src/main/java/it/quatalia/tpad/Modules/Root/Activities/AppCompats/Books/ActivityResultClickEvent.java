package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.content.Intent;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

/**
 * On any activity result, clicks the tool grid at index 1 again.
 */
public class ActivityResultClickEvent extends AEventTTTModel<Integer,Integer,Intent> {
    /** Listener */
    final ToolClickListener listener;

    /**
     * Click sul tool alla ricezione del risultato dell'activity
     * @param listener Listener
     */
    public ActivityResultClickEvent(ToolClickListener listener)
    {
        // Iniettiamo il listener
        this.listener = listener;
    }

    @Override
    public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
        // Request code, result code and data are ignored, so every result triggers the same click.
        BookAppCompatActivity.getToolGrids(this.listener.getActivity())[1].performClick();
        return true;
    }
}
