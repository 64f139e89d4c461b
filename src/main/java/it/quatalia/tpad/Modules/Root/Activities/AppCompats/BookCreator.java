/*
 * Background step of book creation: it builds a creation request from the task's name, description
 * and the launcher's relief point style, then acts on the helper's status. Unknown and
 * already-existing results show an error. A missing write permission dismisses the progress
 * dialog, asks for the permission below API 33 by polling the activity's request code, then
 * restarts creation through the activity. On success it clears the thumbnail and book caches and
 * hands the book to AddBookTask on the foreground thread.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Helpers.BHResultModel;

public class BookCreator implements Runnable
{
    public final CreateBookTask createBookTask;

    public BookCreator(CreateBookTask createBookTask)
    {
        this.createBookTask = createBookTask;
    }

    public void run()
    {
        BHResultModel BHResultModel = BookHelper.createNew(new BCreateNewAction()
                .setName(this.createBookTask.name)
                .setDescription(this.createBookTask.description)
                .setPStyle( LauncherAppCompatActivity.getReliefPreferencesOf(this.createBookTask.activity).getPStyle()));

        if (BHResultModel.getStatus() == EBHStatus.UNKNOWN)
        {
            this.createBookTask.activity.showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__GENERAL_ERROR);
            return;
        }
        else if (BHResultModel.getStatus() == EBHStatus.WRITE_PERMISSION_REQUIRED)
        {
            ThreadController.runOnForeground(new DismissDialogTask(this));

            // On API 33 and later no runtime request is made, and the flow goes straight to
            // creating the book again.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU)
            {
                // faccio richiedere l'utente il permesso
                this.createBookTask.activity.permissionRequestCode = PermissionController.request("android.permission.WRITE_EXTERNAL_STORAGE");
                while (this.createBookTask.activity.permissionRequestCode != null && this.createBookTask.activity.permissionRequestCode.intValue() > 0) ThreadController.sleep(40);

                // The polling loop only shows that the request ended, not how, so the permission
                // is checked again before going on.
                if (!PermissionController.has("android.permission.WRITE_EXTERNAL_STORAGE"))
                {
                    this.createBookTask.activity.showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_PERMISSION);
                    return;
                }
            }

            // Restarts creation through the activity with the same name and description instead of
            // retrying inside this thread.
            this.createBookTask.activity.createBook(this.createBookTask.name, this.createBookTask.description);
            return;
        }
        else if (BHResultModel.getStatus() == EBHStatus.ALREADY_EXISTS)
        {
            this.createBookTask.activity.showError(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_1, Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_ALREADY_EXIST);
            return;
        }

        BookModel book = BHResultModel.getBook();

        // Caches are cleared here on the background thread, before the foreground task adds and
        // opens the book.
        this.createBookTask.activity.clearThumbnailsCache();
        this.createBookTask.activity.clearBookCache(book);

        ThreadController.runOnForeground(new AddBookTask(this, book));
    }
}
