/*
 * Background step between stopping the radio tool and resetting its state: it waits through
 * ThreadController.sleep(40), then posts a ResetStateTask to the foreground thread.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;

public class DelayedResetTask implements Runnable {
    public final CommandToolStopEvent commandToolStopEvent;

    public DelayedResetTask(CommandToolStopEvent commandToolStopEvent) {
        this.commandToolStopEvent = commandToolStopEvent;
    }

    @Override
    public void run() {
        ThreadController.sleep(40);
        ThreadController.runOnForeground(new ResetStateTask(this));
    }
}
