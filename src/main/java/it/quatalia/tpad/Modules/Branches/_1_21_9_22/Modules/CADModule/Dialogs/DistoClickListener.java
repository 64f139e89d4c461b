/*
 * Handles taps on either Disto icon of an IntersectionPointDialog. The icon's view id chooses
 * which distance field will receive readings. The dialog then either starts a connection or, if
 * already connected, refreshes its state display. After that a data listener is registered and a
 * DistoConnectRunnable is posted to the foreground, which sets up the progress dialog, the timer
 * and the state listener.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Dialogs;

import android.util.Log;
import android.view.View;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.DistoController;
import it.quatalia.tpad.R;

public class DistoClickListener implements android.view.View.OnClickListener {
    public final IntersectionPointDialog dialog;

    public DistoClickListener(IntersectionPointDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.x_ivDistoAP)
            dialog.focusField = IntersectionPointDialog.FocusField.FOCUS_FIRST_FIELD;
        else if (v.getId() == R.id.x_ivDistoBP)
            dialog.focusField = IntersectionPointDialog.FocusField.FOCUS_SECOND_FIELD;

        if (dialog.disto != null) {
            if (!dialog.disto.isDistoConnected()) {
                dialog.connectDisto();
                Log.e("DISTO", "" + dialog.disto.getCurrentStateOfDisto());
            } else {
                dialog.onDistoStateChanged(null);
            }
        } else if (dialog.disto == null) {
            dialog.connectDisto();
            Log.e("DISTO", "" + dialog.disto.getCurrentStateOfDisto());
        } else if (dialog.disto.getCurrentStateOfDisto() == DistoController.DISTO_STATE.CONNECTED) {
            Log.e("DISTO", "Disto connesso ho solo cambiato il focus");
            return;
        }

        dialog.disto.setOnDataChangedEvent(new DistoDataChangedListener(this));
        // A one-element array, so the timer task can decrement the count it shares with the
        // connect runnable. For example, a timeout of 5 starts the count at 5.
        final int[] countdown = {dialog.connectionTimeout};

        ThreadController.runOnForeground(new DistoConnectRunnable(this, countdown));
    }
}
