/*
 * Turns an activity-result callback into a programmatic click on the activity's second tertiary
 * row, whatever request code, result code or intent arrives.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.content.Intent;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

public class ActivityResultEvent extends AEventTTTModel<Integer, Integer, Intent> {
    public final FooterClickListener footerClickListener;

    public ActivityResultEvent(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public boolean dispatch(Integer requestCode, Integer resultCode, Intent data) {
        BookAppCompatActivity.getTertiaryRows(this.footerClickListener.activity)[1].performClick();
        // Always reports the event as handled.
        return true;
    }
}
