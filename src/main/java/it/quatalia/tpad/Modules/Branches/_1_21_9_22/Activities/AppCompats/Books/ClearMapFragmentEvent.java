/*
 * Event that, on dispatch, sets the owning listener's activity map fragment to null and always
 * returns true, needing no state beyond that listener.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ClearMapFragmentEvent extends AEventModel {
    public final FooterClickListener footerClickListener;

    public ClearMapFragmentEvent(FooterClickListener footerClickListener) {
        this.footerClickListener = footerClickListener;
    }

    @Override
    public boolean dispatch() {
        BookAppCompatActivity.setMapFragment(this.footerClickListener.activity, null);
        return true;
    }
}
