package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.COGOs;

import android.app.AlertDialog;
import android.view.View;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.DistoController;

/* Click listener relativo alla connessione al Disto/Bluetooth */
public class DistoConnectClickListener implements View.OnClickListener{
    private final CPointOnExtensionDialog dialog;

    public DistoConnectClickListener(final CPointOnExtensionDialog dialog) {
        this.dialog = dialog;
    }

    public CPointOnExtensionDialog getDialog() {
        return dialog;
    }

    @Override
    public void onClick(final View view) {
        // Avvio connessione solo se non c'è già un'esistente. evito duplicazioni del controller del Disto
        if(dialog.getDisto() == null || dialog.getDisto().getCurrentStateOfDisto() == DistoController.DISTO_STATE.UNKNOWN || dialog.getDisto().getCurrentStateOfDisto() == DistoController.DISTO_STATE.DISCONNECTED){
            // The controller is reset before its state is read, so the check below sees the
            // state after the reset.
            if(dialog.getDisto() == null) {
                dialog.setDisto(new DistoController(dialog.getContext()));
            }
            dialog.getDisto().resetDisto();
            // Connects only from UNKNOWN or DISCONNECTED; in any other state the new controller
            // stays on the dialog and this click does nothing more.
            if(dialog.getDisto().getCurrentStateOfDisto() == DistoController.DISTO_STATE.UNKNOWN || dialog.getDisto().getCurrentStateOfDisto() == DistoController.DISTO_STATE.DISCONNECTED) {
                // Ora connetto
                if(!dialog.getDisto().connectionToDisto()){
                    // After a failed connect the controller stays set, and a later click in
                    // UNKNOWN or DISCONNECTED state tries to connect again with it.
                    new AlertDialog.Builder(dialog.getContext())
                            .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                            .setMessage(Application.String.DISTO__MESSAGE_DIALOG_DISTO_WARNGING)
                            .setPositiveButton(android.R.string.ok, new ConnectionWarningClickListener(this))
                            .setNegativeButton(android.R.string.ok, null)
                            .setIcon(android.R.drawable.ic_dialog_alert).show();
                }
                else {
                    // Aggancio connessione
                    dialog.getDisto().setOnDataChangedEvent(new DistoDataListener(this));

                    // Preparo dialog di attesa risposta
                    final int[] countdown = { dialog.getConnectionTimeout() };
                    // The one-element array is shared by reference so ProgressCountdownTask can
                    // decrement the count between timer ticks.
                    ThreadController.runOnForeground(new ConnectionProgressRunnable(this, countdown));
                }
            }
        }else{
            // With a controller already present, only CONNECTED gets a notice; clicks in other
            // states are ignored.
            if(dialog.getDisto().getCurrentStateOfDisto() == DistoController.DISTO_STATE.CONNECTED){
                // Avviso che il Disto è già connesso
                new AlertDialog.Builder(dialog.getContext())
                        .setTitle(Application.String.DISTO__TITLE_DIALOG_DISTO_WARNGING)
                        .setMessage(Application.String.DISTO__MESSAGE_DIALOG_DISTO_ALREADY_CONNECTED)
                        .setPositiveButton(android.R.string.ok, new AlreadyConnectedClickListener(this))
                        .setNegativeButton(android.R.string.ok, null)
                        .setIcon(android.R.drawable.ic_dialog_alert).show();
            }
        }
    }
}
