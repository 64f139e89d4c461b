/*
 * Resets tracking under the shared lock by clearing gridVisible and trackedPoint. It also sets
 * isLightBackground false so the next RadioTrackPointEvent repeats its first-update setup, and
 * simulates a back click if isBusy2 is set. It then refreshes the owner's button layout and views,
 * and returns true.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

@SuppressWarnings("WeakerAccess")
public class ResetStateEvent extends AEventModel {

    public final BookAppCompatActivity.CadToolsSetup owner;


    public ResetStateEvent(BookAppCompatActivity.CadToolsSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean dispatch() {
        synchronized (BookAppCompatActivity.getLockObject()) {
            owner.activity.gridVisible = false;
            owner.activity.trackedPoint = null;
            owner.activity.isLightBackground = false;

            if (owner.activity.isBusy2) {
                owner.activity.backButton.performClick();
            }

            owner.activity.updateLayout(owner.activity.buttonLayouts[owner.buttonIndex]);
            owner.activity.refreshViews();
            owner.activity.invalidateUI();

            return true;
        }
    }
}
