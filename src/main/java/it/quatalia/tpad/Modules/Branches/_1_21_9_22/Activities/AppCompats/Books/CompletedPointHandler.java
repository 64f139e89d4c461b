/*
 * Receives a point entity and hands it to a background task that reports the completion to the
 * activity. It does this only when the point is non-null and marked completed.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;

public class CompletedPointHandler extends AEventTModel<BLPointEntity> {
    public CompletedPointHandler(BookToolbarClickListener listener) {
        this.listener=listener;
    }

    public final BookToolbarClickListener listener;

    @Override
    public boolean dispatch(BLPointEntity data) {
        // A missing or incomplete point returns false, which leaves the event unhandled and starts
        // no background work.
        if (data==null) return false;
        if (!data.getIsCompleted()) return false;
        ThreadController.runOnBackground(new CompletedPointRunnable(this,data));
        return true;
    }
}
