/*
 * Second step of deletion: it calls BookAppCompatActivity.deleteEntities on the confirmed
 * entities, then passes the boolean outcome to a DeleteResultUpdateTask through
 * ThreadController.runOnForeground.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;

public class DeleteEntitiesTask implements Runnable {

    final DeleteConfirmListener deleteListener;

    public DeleteEntitiesTask(DeleteConfirmListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void run() {

        boolean deleted = BookAppCompatActivity.deleteEntities(deleteListener.listener.bookActivity, deleteListener.entities); //cancello gli elementi
        ThreadController.runOnForeground(new DeleteResultUpdateTask(this, deleted));

    }

}
