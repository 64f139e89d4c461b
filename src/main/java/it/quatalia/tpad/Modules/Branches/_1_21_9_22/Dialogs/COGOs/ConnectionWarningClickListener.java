/*
 * Handles the positive button of the warning shown when DistoConnectClickListener cannot start a
 * connection. The click changes nothing, and Android closes the alert.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.content.DialogInterface;

public class ConnectionWarningClickListener implements DialogInterface.OnClickListener {
    private final DistoConnectClickListener connectListener;

    public ConnectionWarningClickListener(final DistoConnectClickListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Lascio vuoto, tanto non faccio nulla
    }
}
