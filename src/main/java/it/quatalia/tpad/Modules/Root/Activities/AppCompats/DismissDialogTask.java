/*
 * Foreground step that dismisses the launcher's progress dialog, if there is one, for the activity
 * reached through the given BookCreator, before storage permission is asked.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

public class DismissDialogTask implements Runnable
{
    public final BookCreator bookCreator;

    public DismissDialogTask(BookCreator bookCreator)
    {
        this.bookCreator = bookCreator;

    }

    public void run()
    {
        if (LauncherAppCompatActivity.getProgressDialog(this.bookCreator.createBookTask.activity) != null)
            this.bookCreator.createBookTask.activity.progressDialog.dismiss();
    }
}
