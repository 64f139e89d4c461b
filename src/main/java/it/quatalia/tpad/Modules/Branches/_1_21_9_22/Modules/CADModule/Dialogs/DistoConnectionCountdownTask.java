package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

import it.quatalia.gsark.Controllers.ThreadController;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so view changes are posted to the foreground. Example: timeout 5 stops
 * the connection attempt on the fifth tick, about 5 s after start, then dismisses the progress
 * dialog and cancels this task.
 */
public class DistoConnectionCountdownTask extends TimerTask {
    public final DistoConnectRunnable runnable;

    public DistoConnectionCountdownTask(DistoConnectRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        ThreadController.runOnForeground(new CountdownMessageRunnable(this));

        if (--runnable.countdown[0] <= 0) {
            runnable.clickListener.dialog.disto.stopConnectionToDistro();
            ThreadController.runOnForeground(new CountdownDismissRunnable(this));

            cancel();
        }
    }
}
