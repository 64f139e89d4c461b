/*
 * Posted to the foreground when the connection countdown reaches zero, to close the progress
 * dialog that the connect runnable stored on the dialog.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

public class CountdownDismissRunnable implements Runnable {
    public final DistoConnectionCountdownTask task;

    public CountdownDismissRunnable(DistoConnectionCountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.runnable.clickListener.dialog.progressDialog.dismiss();
    }
}
