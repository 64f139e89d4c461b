package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;

/**
 * Deletes the confirmed entities off the UI thread, then posts the result back to the foreground,
 * where DeleteResultTask touches views.
 */
public class BookAppCompatActivity$ActionButtonListener$DeleteConfirmListener$DeleteEntitiesTask
implements Runnable {
    public final BookAppCompatActivity$ActionButtonListener$DeleteConfirmListener confirmListener;

    public BookAppCompatActivity$ActionButtonListener$DeleteConfirmListener$DeleteEntitiesTask(BookAppCompatActivity$ActionButtonListener$DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        BookAppCompatActivity$ActionButtonListener$DeleteConfirmListener confirm = this.confirmListener;
        boolean deleted = BookAppCompatActivity.deleteEntities(confirm.listener.activity, confirm.entities);
        ThreadController.runOnForeground(new BookAppCompatActivity$ActionButtonListener$DeleteConfirmListener$DeleteEntitiesTask$DeleteResultTask(this, deleted));
    }
}
