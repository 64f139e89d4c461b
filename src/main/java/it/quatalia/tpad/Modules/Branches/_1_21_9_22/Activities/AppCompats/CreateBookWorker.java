/*
 * Runs BookHelper.createNew off the main thread and branches on the status it returns. An unknown
 * status and an existing book each show an error on the launcher. If write permission is required,
 * it requests the permission, waits for the answer and then either reports the missing permission
 * or asks the activity to create the book again. Any other status posts the new book to
 * ShowBookResult on the foreground thread.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Helpers.BHResultModel;

/**
 * Creates the book in the background, asking for the write permission when needed.
 */
public class CreateBookWorker implements Runnable {

    public final CreateBookTask task;

    public CreateBookWorker(CreateBookTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BHResultModel result = BookHelper.createNew(this.task.bookName);
        if (result.getStatus() == EBHStatus.UNKNOWN) {
            LauncherAppCompatActivity.showError(this.task.activity,
                    Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
        } else if (result.getStatus() == EBHStatus.WRITE_PERMISSION_REQUIRED) {
            // The value returned by the request is stored on the activity as its pending request,
            // which the loop below polls.
            LauncherAppCompatActivity.setPendingPermissionRequest(this.task.activity,
                    PermissionController.request("android.permission.WRITE_EXTERNAL_STORAGE"));
            // Wait until the permission request has been answered
            while (true) {
                Integer pendingRequest = this.task.activity.pendingPermissionRequest;
                if (pendingRequest == null || pendingRequest <= 0)
                    break;
                ThreadController.sleep(40);
            }
            // The permission is checked again after the wait, so a denied request ends with a
            // message instead of another creation attempt.
            if (!PermissionController.has("android.permission.WRITE_EXTERNAL_STORAGE"))
                this.task.activity.showMessage(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_PERMISSION);
            else
                this.task.activity.createBook(this.task.bookName, this.task.extra);
        } else if (result.getStatus() == EBHStatus.ALREADY_EXISTS) {
            LauncherAppCompatActivity.showError(this.task.activity,
                    Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST);
        } else {
            // Any status not handled above counts as success, and the book from the result is
            // shown.
            BookModel book = result.getBook();
            ThreadController.runOnForeground(new ShowBookResult(this, book));
        }
    }
}
