/*
 * First step of book creation: it closes any open progress dialog, ignores a name that is null,
 * empty or only whitespace, shows a new progress dialog naming the book and starts BookCreator on
 * a background thread. The task also holds the activity, name and description that the later steps
 * read.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;

public class CreateBookTask implements Runnable
{
    public final LauncherAppCompatActivity activity;
    public final String name;
    public final String description;

    public CreateBookTask(LauncherAppCompatActivity activity, String name, String description)
    {
        this.activity = activity;
        this.name = name;
        this.description = description;
    }

    public void run()
    {
        if (LauncherAppCompatActivity.getProgressDialog(this.activity) != null)
            this.activity.progressDialog.dismiss();

        // A blank name stops here, after the old dialog has already been dismissed, so nothing is
        // shown.
        if (StringUtils.isNullOrEmptyOrWhiteSpace(name)) return;

        this.activity.progressDialog = ProgressDialogController.create(Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__BOOK_CREATE_2 + "\"" + name + "\"," + Application.String.LAUNCHER_SET_BODY_ALERT_DIALOG__DELETING_BOOK_2);
        if (this.activity.progressDialog != null)
            this.activity.progressDialog.show();

        ThreadController.runOnBackground(new BookCreator(this));
    }
}
