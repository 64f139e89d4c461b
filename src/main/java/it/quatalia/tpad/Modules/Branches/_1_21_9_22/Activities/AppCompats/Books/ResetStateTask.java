/*
 * Foreground task that, under the dialog lock, clears the radio tool, its arrow and the
 * arrow-received flag, closes the layouts if this footer's grid is still tagged, and refreshes the
 * UI.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

public class ResetStateTask implements Runnable {
    public final DelayedResetTask delayedResetTask;

    public ResetStateTask(DelayedResetTask delayedResetTask) {
        this.delayedResetTask = delayedResetTask;
    }

    @Override
    public void run() {
        // The dialog lock keeps ArrowEntityEvent from checking or scheduling an arrow while these
        // fields are being cleared.
        synchronized (BookAppCompatActivity.getDialogLock()) {
            this.delayedResetTask.commandToolStopEvent.footerClickListener.activity.radioCommandTool = null;
            this.delayedResetTask.commandToolStopEvent.footerClickListener.activity.arrowEntity = null;
            this.delayedResetTask.commandToolStopEvent.footerClickListener.activity.isArrowReceived = false;
            // Closing only when this footer's grid is tagged leaves another footer's open layout
            // alone.
            if (this.delayedResetTask.commandToolStopEvent.footerClickListener.activity.isLayoutTagged(this.delayedResetTask.commandToolStopEvent.footerClickListener.activity.commandGrids[this.delayedResetTask.commandToolStopEvent.footerClickListener.index])) {
                this.delayedResetTask.commandToolStopEvent.footerClickListener.activity.openLayoutPair(null, null);
            }
            this.delayedResetTask.commandToolStopEvent.footerClickListener.activity.invalidateUI();
        }
    }
}
