package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.app.ProgressDialog;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressCountdownTask extends TimerTask {
    private final ConnectionProgressRunnable progressRunnable;
    private final ProgressDialog progressDialog;
    private final Timer timer;

    public ProgressCountdownTask(ConnectionProgressRunnable progressRunnable, ProgressDialog progressDialog, Timer timer) {
        this.progressRunnable = progressRunnable;
        this.progressDialog = progressDialog;
        this.timer = timer;
    }

    @Override
    public void run() {
        // The count is shown before it is decremented. With a timeout of 3, the ticks show 3, 2
        // and 1, and the third tick stops the connection. This runs on the timer's thread, so the
        // dialog is changed on the foreground.
        final int shownCountdown = progressRunnable.countdown[0];
        ThreadController.runOnForeground(new Runnable() {
            @Override
            public void run() {
                progressDialog.setMessage(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION + " ("+shownCountdown+")");
            }
        });
        progressRunnable.countdown[0]--;
        // A timeout of zero or less stops the connection on the first tick.
        if(progressRunnable.countdown[0] <= 0) {
            // Fine connessione e rimuovo listener
            progressRunnable.connectListener.getDialog().getDisto().stopConnectionToDistro();
            ThreadController.runOnForeground(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
            timer.cancel();
        }
    }
}
