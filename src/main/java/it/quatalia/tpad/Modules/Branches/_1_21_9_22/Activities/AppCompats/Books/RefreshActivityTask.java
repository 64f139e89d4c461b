/*
 * Foreground step after a drawn text is saved: refreshes the activity reached through the save
 * task, its event and its click listener.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

public class RefreshActivityTask implements Runnable
{
    private final SaveTextModelTask task;

    public RefreshActivityTask(SaveTextModelTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        BookAppCompatActivity.refreshActivity(this.task
                .event
                .clickListener
                .activity);
    }
}
