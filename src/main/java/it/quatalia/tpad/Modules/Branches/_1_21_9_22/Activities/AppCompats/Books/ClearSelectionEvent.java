/*
 * Event that clears the activity's selected point by passing null to the static setter, and always
 * reports itself as handled.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

public class ClearSelectionEvent extends AEventModel {
    public final BookToolbarClickListener listener;
    public ClearSelectionEvent(BookToolbarClickListener listener){
        this.listener=listener;
    }
    @Override
    public boolean dispatch() {
        BookAppCompatActivity.setSelectedPoint(listener.activity,null);
        return true;
    }
}
