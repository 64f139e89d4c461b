/*
 * Reacts to a dispatched point entity: when it is non-null and reports getIsCompleted, a
 * CompletedPointRunnable is queued through ThreadController.runOnBackground, which later passes
 * the entity and the listener's activity to BookAppCompatActivity.handleCompletedPoint.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;

public class CompletedPointEvent extends AEventTModel<BLPointEntity>
{
    public final CommandToolClickListener commandToolClickListener;

    @Override
    public boolean dispatch(BLPointEntity blPointEntity)
    {
        // Null or not yet completed entities queue nothing and make the method return false.
        if (blPointEntity != null && blPointEntity.getIsCompleted())
        {
            ThreadController.runOnBackground(new CompletedPointRunnable(this, blPointEntity));
            return true;
        }
        return false;
    }

    public CompletedPointEvent(CommandToolClickListener commandToolClickListener)
    {
        this.commandToolClickListener = commandToolClickListener;
    }
}
