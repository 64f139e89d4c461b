/*
 * Final foreground step of stopping a command tool. Under the layer lock it clears the radio
 * command tool, the arrow entity and the started flag, hides the button grid and refreshes the UI.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.view.View;

public class CommandToolStoppedRunnable implements Runnable {
    private final DelayedStopRunnable runnable;

    public CommandToolStoppedRunnable(final DelayedStopRunnable delayedStopRunnable) {
        this.runnable = delayedStopRunnable;
    }

    @Override
    public void run() {
        synchronized (BookAppCompatActivity.getLayerLock()) {
            runnable.event.listener.activity.radioCommandTool = null;
            runnable.event.listener.activity.arrowEntity = null;
            runnable.event.listener.activity.radioToolStarted = false;
            // Grid layouts are reset only when the grid at this listener's index is tagged;
            // otherwise the current grid layouts are left as they are.
            if(runnable.event.listener.activity.isGridTagged(runnable.event.listener.activity.gridLayouts[runnable.event.listener.index])) {
                runnable.event.listener.activity.updateGridLayouts(null, null);
            }
            runnable.event.listener.activity.buttonGrid.setVisibility(View.GONE);
            runnable.event.listener.activity.invalidateUI();
        }
    }
}
