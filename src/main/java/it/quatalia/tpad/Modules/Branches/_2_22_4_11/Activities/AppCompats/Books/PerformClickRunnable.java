/*
 * Foreground step run after RequestPermissionsRunnable's permission check passes: it clicks the
 * activity's second grid panel, the same panel ActivityResultClickEvent clicks.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

public class PerformClickRunnable implements Runnable {
    private final RequestPermissionsRunnable runnable;

    public PerformClickRunnable(final RequestPermissionsRunnable requestPermissionsRunnable) {
        this.runnable = requestPermissionsRunnable;
    }

    @Override
    public void run() {
        BookAppCompatActivity.getGridPanels(runnable.event.listener.activity)[1].performClick();
    }
}
