/*
 * Runs on the foreground thread when TextSaveTask cannot store a text: deletes the drawn entity
 * and invalidates the main grid to redraw it.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

public class TextDeleteTask implements Runnable {
    public final TextSaveTask task;

    public TextDeleteTask(TextSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.entity.delete();
        BookAppCompatActivity.getMainGrid(task.event.listener.owner).invalidate();
    }
}
