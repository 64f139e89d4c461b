/*
 * Foreground step after a text is stored: resets the CAD state of the activity reached through the
 * task's event listener.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

public class TextRefreshTask implements Runnable {
    public final TextSaveTask task;

    public TextRefreshTask(TextSaveTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BookAppCompatActivity.resetCadState(task.event.listener.owner);
    }
}
