/*
 * Reports the result of a background entity deletion, reaching the activity through the task's
 * confirm listener and its action listener.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.app.Dialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;

public class DeleteResultTask
implements Runnable {
    public final DeleteEntitiesTask task;
    public final boolean deleted;

    public DeleteResultTask(DeleteEntitiesTask task, boolean deleted) {
        this.task = task;
        this.deleted = deleted;
    }

    @Override
    public void run() {
        // On success the third action layout is clicked, so that button's own handler carries out
        // the follow-up.
        if (this.deleted) {
            BookAppCompatActivity.getActionLayouts(this.task.confirmListener.listener.activity)[2].performClick();
            return;
        }
        // On failure the CAD view is redrawn and an error dialog is shown; a null dialog from the
        // controller is skipped.
        BookAppCompatActivity.getCadView(this.task.confirmListener.listener.activity).invalidate();
        Dialog dialog = AlertDialogController.createError(Application.String.BOOKAPP__SET_TITLE_ALERT_DELETE_ENTITY_DLGALERT, Application.String.BOOKAPP__SET_BODY_ALERT_DELETE_ENTITY_ERROR_DLGALERT, null);
        if (dialog == null) return;
        dialog.show();
    }
}
