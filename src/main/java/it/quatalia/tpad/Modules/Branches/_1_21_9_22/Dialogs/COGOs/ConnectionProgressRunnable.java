/*
 * Runs on the foreground after a connect call succeeds. It shows a progress dialog, starts a
 * countdown that ticks once per second, and registers DistoStateListener to react to state
 * changes.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.app.ProgressDialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;

import java.util.Timer;

public class ConnectionProgressRunnable implements Runnable {
    final DistoConnectClickListener connectListener;
    /**
     * One-element array shared with ProgressCountdownTask, which decrements it in place on each
     * tick.
     */
    final int[] countdown;

    public ConnectionProgressRunnable(DistoConnectClickListener connectListener, int[] countdown) {
        this.connectListener = connectListener;
        this.countdown = countdown;
    }

    @Override
    public void run() {
        final ProgressDialog progressDialog = ProgressDialogController.create(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION, false);
        if (progressDialog != null) {
            progressDialog.show();
        }

        final Timer timer = new Timer();
        // The first tick comes after one second and then every second after that. The timer is
        // passed along so either the countdown task or the state listener can cancel it.
        timer.scheduleAtFixedRate(new ProgressCountdownTask(this, progressDialog, timer), 1000, 1000);

        connectListener.getDialog().getDisto().setOnStateChangeEvent(
                new DistoStateListener(this, progressDialog, timer));
    }
}
