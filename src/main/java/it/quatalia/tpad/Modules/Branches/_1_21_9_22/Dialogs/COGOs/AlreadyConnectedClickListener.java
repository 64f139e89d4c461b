/*
 * Handles the positive button of the alert that DistoConnectClickListener shows when the Disto is
 * already connected. The click changes nothing, and Android closes the alert.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.content.DialogInterface;

public class AlreadyConnectedClickListener implements DialogInterface.OnClickListener {
    private final DistoConnectClickListener connectListener;

    public AlreadyConnectedClickListener(final DistoConnectClickListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Lascio vuoto, tanto non faccio nulla
    }
}
