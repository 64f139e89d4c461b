/*
 * Deletes the entities carried by a confirm listener, using that listener's activity, then posts a
 * DeleteResultTask with the boolean outcome to the foreground thread.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;

public class DeleteEntitiesTask
implements Runnable {
    public final DeleteConfirmListener confirmListener;

    public DeleteEntitiesTask(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        DeleteConfirmListener confirm = this.confirmListener;
        boolean deleted = BookAppCompatActivity.deleteEntities(confirm.listener.activity, confirm.entities);
        // The outcome is handled on the foreground thread; this task goes along with it, so the
        // result task can reach the same confirm listener.
        ThreadController.runOnForeground(new DeleteResultTask(this, deleted));
    }
}
