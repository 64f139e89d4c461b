package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

import android.util.Log;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;

import java.util.Timer;

/**
 * Runs on the foreground and replaces the dialog's progress dialog (dismissing the earlier one)
 * and timer with new ones on every tap. The countdown starts only while still disconnected. The
 * state handler is registered either way, so later state changes still reach the dialog.
 */
public class DistoConnectRunnable implements Runnable {
    public final DistoClickListener clickListener;
    public final int[] countdown;

    public DistoConnectRunnable(DistoClickListener clickListener, int[] countdown) {
        this.clickListener = clickListener;
        this.countdown = countdown;
    }

    @Override
    public void run() {
        if (clickListener.dialog.progressDialog != null) {
            clickListener.dialog.progressDialog.dismiss();
        }
        clickListener.dialog.progressDialog = ProgressDialogController.create(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_CONNECTION, false);
        if (clickListener.dialog.connectionTimer != null) {
            clickListener.dialog.connectionTimer.cancel();
        }
        clickListener.dialog.connectionTimer = new Timer();

        Log.e("STATO", clickListener.dialog.disto.getCurrentStateOfDisto() + "");
        if (!clickListener.dialog.disto.isDistoConnected()) {

            if (clickListener.dialog.progressDialog != null) {
                clickListener.dialog.progressDialog.show();
            }
            // First tick after 1 s, then one per second, each decrementing the shared counter.
            clickListener.dialog.connectionTimer.scheduleAtFixedRate(new DistoConnectionCountdownTask(this), 1000, 1000);

        }

        clickListener.dialog.disto.setOnStateChangeEvent(new DistoStateChangeListener(this));
    }
}
