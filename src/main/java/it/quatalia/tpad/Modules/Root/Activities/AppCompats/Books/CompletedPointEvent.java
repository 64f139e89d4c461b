/*
 * Reacts to a point entity event by handing each completed point to a CompletedPointRunnable on a
 * background thread, which forwards it to the activity's onPointCompleted.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;

@SuppressWarnings("WeakerAccess")
public class CompletedPointEvent extends AEventTModel<BLPointEntity> {

    public final BookAppCompatActivity.CadToolsSetup owner;


    public CompletedPointEvent(BookAppCompatActivity.CadToolsSetup owner) {
        this.owner = owner;
    }

    @Override
    public boolean dispatch(BLPointEntity arg) {
        // Null or incomplete points are rejected with false and nothing is queued.
        if (arg == null || !arg.getIsCompleted()) return false;

        // True is returned once the work is queued, before onPointCompleted has run.
        ThreadController.runOnBackground(new CompletedPointRunnable(this, arg));
        return true;
    }
}
