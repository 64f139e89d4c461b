/*
 * Event that returns the owner's panel layout for its current mode to the shown state, then
 * invalidates the activity UI; EnableStateEvent activates the same layout.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

class DisableStateEvent extends AEventModel{
    private final BookToolbarClickListener owner;

    public DisableStateEvent(BookToolbarClickListener owner){
        super();
        this.owner = owner;
    }

    @Override
    public boolean dispatch() {
        owner.activity.showLayout(BookAppCompatActivity.getPanelLayouts(owner.activity)[owner.mode]);
        owner.activity.invalidateUI();
        return true;
    }
}
