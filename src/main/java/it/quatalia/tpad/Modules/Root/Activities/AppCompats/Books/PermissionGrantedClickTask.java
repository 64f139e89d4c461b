package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

/**
 * Foreground task that runs once all requested permissions are held.
 */
public class PermissionGrantedClickTask implements Runnable {
    /** Task */
    final RequestPermissionsTask task;

    /**
     * Click sul tool dopo la concessione dei permessi
     * @param task Task
     */
    public PermissionGrantedClickTask(RequestPermissionsTask task)
    {
        // Iniettiamo il task
        this.task = task;
    }

    @Override
    public void run() {
        // Clicks the tool grid at index 1 again, so the tool is restarted with the permissions in
        // place.
        BookAppCompatActivity.getToolGrids(this.task.event.listener.getActivity())[1].performClick();
    }
}
