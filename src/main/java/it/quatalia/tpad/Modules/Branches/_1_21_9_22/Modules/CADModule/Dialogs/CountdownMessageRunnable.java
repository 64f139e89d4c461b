/*
 * Posted to the foreground on each timer tick to show the connecting title plus the remaining
 * count. The count is read from the shared array when this runs, not when it is posted.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

import it.quatalia.tpad.Application;

public class CountdownMessageRunnable implements Runnable {
    public final DistoConnectionCountdownTask task;

    public CountdownMessageRunnable(DistoConnectionCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.runnable.clickListener.dialog.progressDialog.setMessage(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION + " (" + task.runnable.countdown[0] + ")");
    }
}
