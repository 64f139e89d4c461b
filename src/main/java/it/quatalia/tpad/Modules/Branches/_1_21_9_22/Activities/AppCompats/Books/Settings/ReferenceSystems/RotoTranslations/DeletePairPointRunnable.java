/*
 * Deletes one pair point by ID through BRSRTPairPointDBHelper on a background thread, then posts
 * the boolean result to the foreground as a DeleteResultRunnable.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems.RotoTranslations;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.ReferenceSystems.RotoTranslations.Points.BRSRTPairPointDBHelper;

public class DeletePairPointRunnable implements Runnable
{
    public final DeleteConfirmListener confirmListener;

    public DeletePairPointRunnable(DeleteConfirmListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run()
    {
        // The controller is reached back through the event chain to the activity's
        // pairPointController.
        boolean deleted = BRSRTPairPointDBHelper.delete(
                this.confirmListener.deleteEvent.itemSelectedEvent.clickListener.activity.pairPointController,
                this.confirmListener.model.getID()
        );
        ThreadController.runOnForeground(new DeleteResultRunnable(this, deleted));

    }
}
