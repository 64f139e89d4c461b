/*
 * Runs when the circle command tool stops on its own. It restores lateral layout 2 and draw menu
 * layout 4 and clears flags[2], so the next click on the circle button starts the tool again
 * instead of stopping it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

class CircleToolStopEvent extends AEventModel {
    private final CircleToolClickListener owner;

    public CircleToolStopEvent(CircleToolClickListener owner){super(); this.owner = owner;}

    @Override
    public boolean dispatch() {
        BookAppCompatActivity bookActivity = owner.getOwner().getActivity();
        bookActivity.showLayout(BookAppCompatActivity.getLateralLayouts(bookActivity)[2]);
        bookActivity.showLayout(bookActivity.drawMenuLayouts[4]);
        bookActivity.flags[2] = false;
        return true;
    }
}
