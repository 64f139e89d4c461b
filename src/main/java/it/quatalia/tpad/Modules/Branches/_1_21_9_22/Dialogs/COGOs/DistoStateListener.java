/*
 * Reacts to Disto state changes for one connection attempt by updating the progress dialog, the
 * countdown timer, the Bluetooth icon and the waiting text. Each dispatch first sets the green
 * wait message. READY then closes the progress dialog, stops the countdown and shows a green ready
 * message. DISCONNECTED closes the progress dialog and shows a red message with a blue icon.
 * CONNECTED closes the progress dialog and stops the countdown. Any other state keeps only the
 * wait message.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.app.ProgressDialog;
import android.content.res.Resources;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.DrawableUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.DistoController;
import it.quatalia.tpad.R;

import java.util.Timer;

public class DistoStateListener extends AEventTModel<DistoController.DISTO_STATE>{
    final ConnectionProgressRunnable progressRunnable;
    private final ProgressDialog progressDialog;
    private final Timer timer;

    public DistoStateListener(ConnectionProgressRunnable progressRunnable, ProgressDialog progressDialog, Timer timer) {
        this.progressRunnable = progressRunnable;
        this.progressDialog = progressDialog;
        this.timer = timer;
    }

    @Override
    public boolean dispatch(DistoController.DISTO_STATE state) {
        Resources res = progressRunnable.connectListener.getDialog().getResources();
        progressRunnable.connectListener.getDialog().getWaitingText().setTextColor(res.getColor(R.color.GREEN__DARK__0));
        progressRunnable.connectListener.getDialog().getWaitingText().setText(Application.String.DISTO__TITLE_DIALOG_DISTO_IN_WAIT);
        ThreadController.runOnForeground(new ShowWaitingTextRunnable(this));
        if (state == DistoController.DISTO_STATE.READY) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            // Cancelling the timer stops ProgressCountdownTask, so the countdown can no longer
            // stop the connection once the Disto is ready.
            timer.cancel();

            // The green tint on the drawable marks the ready state. DISCONNECTED sets it back to
            // blue, as at dialog creation.
            DrawableUtils.setColorFilter(res.getDrawable(R.drawable.bluetooth_disto), Application.Color.GREEN__DARK__0);
            progressRunnable.connectListener.getDialog().getDistoIcon().setImageDrawable(res.getDrawable(R.drawable.bluetooth_disto));

            progressRunnable.connectListener.getDialog().getWaitingText().setTextColor(res.getColor(R.color.GREEN__DARK__0));
            progressRunnable.connectListener.getDialog().getWaitingText().setText(Application.String.DISTO__TITLE_DIALOG_DISTO_CONNECTED_AND_READY);

        } else if (state == DistoController.DISTO_STATE.DISCONNECTED) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();

            DrawableUtils.setColorFilter(res.getDrawable(R.drawable.bluetooth_disto), Application.Color.BLUE__DARK__0);
            progressRunnable.connectListener.getDialog().getDistoIcon().setImageDrawable(res.getDrawable(R.drawable.bluetooth_disto));

            progressRunnable.connectListener.getDialog().getWaitingText().setText(Application.String.DISTO__TITLE_DIALOG_DISTO_DISCONNECTED);
            progressRunnable.connectListener.getDialog().getWaitingText().setTextColor(res.getColor(R.color.RED__DARK__0));

        } else if (state == DistoController.DISTO_STATE.CONNECTED) {
            if(progressDialog.isShowing())
                progressDialog.dismiss();
            timer.cancel();

            progressRunnable.connectListener.getDialog().getDistoIcon().setImageDrawable(res.getDrawable(R.drawable.bluetooth_disto));

        }
        // Posted after the branch so the waiting text is visible whatever the state.
        ThreadController.runOnForeground(new ShowWaitingTextAgainRunnable(this));
        return true;
    }
}
