/*
 * Foreground step that AddTextToDbTask posts after a successful save; it refreshes the activity's
 * measures, reaching the activity through the task's listener chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

public class RefreshViewRunnable implements Runnable {

    public final AddTextToDbTask dbTask;

    public RefreshViewRunnable(AddTextToDbTask dbTask) {

        this.dbTask = dbTask;
    }

    @Override
    public void run() {
        BookAppCompatActivity.refreshMeasures(dbTask.entityListener.clickListener.outer);
    }
}
