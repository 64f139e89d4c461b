/*
 * Foreground step run when saving a drawn text fails: deletes the unsaved text entity and
 * invalidates the activity's CAD engine so it leaves the drawing.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

public class DeleteEntityAndInvalidateTask implements Runnable
{
    private final SaveTextModelTask task;

    public DeleteEntityAndInvalidateTask(SaveTextModelTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        this.task.entity.delete();

        BookAppCompatActivity.getCadEngine(task.event.clickListener.activity)
                .invalidate();
    }
}
