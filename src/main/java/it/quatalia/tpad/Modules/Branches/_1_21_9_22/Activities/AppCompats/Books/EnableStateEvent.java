/*
 * Event that activates the owner's panel layout for its current mode, then invalidates the
 * activity UI; DisableStateEvent shows the same layout again.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

class EnableStateEvent extends AEventModel{
    private final BookToolbarClickListener owner;

    public EnableStateEvent(BookToolbarClickListener owner){
        super();
        this.owner = owner;
    }

    @Override
    public boolean dispatch() {
        owner.activity.activateLayout(BookAppCompatActivity.getPanelLayouts(owner.activity)[owner.mode]);
        owner.activity.invalidateUI();
        return true;
    }
}
