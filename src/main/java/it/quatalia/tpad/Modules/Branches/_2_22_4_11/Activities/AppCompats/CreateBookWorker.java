/*
 * Background part of book creation. It calls BookHelper.createNew with the name and description
 * from the dialog runnable and branches on the returned status. The unknown and already-exists
 * statuses show an error on the launcher. A missing write permission starts a request, waits for
 * its answer, and then either shows an error or calls showDialog again with the same name and
 * description. Any other status passes the new book to ShowCreatedBookRunnable on the foreground
 * thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats;

import android.Manifest;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Helpers.BHResultModel;

public class CreateBookWorker implements Runnable
{


    public final CreateBookDialogRunnable dialogRunnable;


    public CreateBookWorker(CreateBookDialogRunnable dialogRunnable)
    {
        this.dialogRunnable = dialogRunnable;
    }


    @Override
    public void run()
    {
        // The create action is built fluently from the dialog input; the result supplies the
        // status and, on success, the created book.
        BHResultModel result =
                BookHelper.createNew(
                        new BCreateNewAction()
                                .setName(dialogRunnable.name)
                                .setDescription(dialogRunnable.description)
                );

        if (result.getStatus() == EBHStatus.UNKNOWN)
            LauncherAppCompatActivity.showErrorOf(dialogRunnable.activity,
                    Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR
            );
        else if (result.getStatus() == EBHStatus.WRITE_PERMISSION_REQUIRED)
        {
            // The value from PermissionController.request is stored on the activity, and the loop
            // below treats a positive value as a request still waiting for an answer.
            LauncherAppCompatActivity.setPermissionRequestResult(dialogRunnable.activity,
                    PermissionController
                            .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            );

            // Polls every 20 ms on this background thread while the stored result is positive;
            // null, zero or a negative value ends the wait. Exceptions from sleep are swallowed,
            // so only a change to the activity field stops the loop.
            while (
                    dialogRunnable.activity.permissionRequestResult != null
                            && dialogRunnable.activity.permissionRequestResult > 0
                    ) try
            {
                Thread.sleep(20);
            } catch (Exception ignore) {}

            // The permission is checked again rather than read from the stored result. If it is
            // granted, showDialog is called with the earlier name and description so creation can
            // be attempted again.
            if (!PermissionController
                    .has(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                dialogRunnable.activity
                        .showErrorDialog(
                                Application.String
                                        .LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_PERMISSION
                        );
            else
                dialogRunnable.activity
                        .showDialog(
                                dialogRunnable.name,
                                dialogRunnable.description
                        );
        }
        else if (result.getStatus() == EBHStatus.ALREADY_EXISTS)
            LauncherAppCompatActivity.showErrorOf(dialogRunnable.activity,
                    Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST
            );
        else
        {
            // Every status other than the three handled above counts as success here, so the book
            // is taken from the result and shown on the foreground thread.
            final BookModel book = result.getBook();

            ThreadController
                    .runOnForeground(new ShowCreatedBookRunnable(this, book));
        }
    }
}
