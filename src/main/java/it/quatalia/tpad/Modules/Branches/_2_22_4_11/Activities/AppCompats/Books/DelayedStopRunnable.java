/*
 * Background step between StopCommandToolEvent and CommandToolStoppedRunnable. It waits 40 ms
 * after the stop request, then posts the state cleanup to the foreground thread.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;

public class DelayedStopRunnable implements Runnable {
    public final StopCommandToolEvent event;

    public DelayedStopRunnable(final StopCommandToolEvent stopCommandToolEvent) {
        this.event = stopCommandToolEvent;
    }

    @Override
    public void run() {
        ThreadController.sleep(40);
        ThreadController.runOnForeground(new CommandToolStoppedRunnable(this));
    }
}
