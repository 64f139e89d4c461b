/*
 * Start hook registered on the radio command tool; when that tool starts, it sets the activity's
 * map fragment to null and reports the event handled.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class CommandToolStartEvent extends AEventModel {
    public final FooterClickListener footerClickListener;

    public CommandToolStartEvent(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public boolean dispatch() {
        BookAppCompatActivity.setMapFragment(this.footerClickListener.activity, null);
        return true;
    }
}
