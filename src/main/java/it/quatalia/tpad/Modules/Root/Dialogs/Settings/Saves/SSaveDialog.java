package it.quatalia.tpad.Modules.Root.Dialogs.Settings.Saves;

import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.R;

/**
 * Settings-save dialog built on the dialog__settings__save__content layout. Only the confirm
 * button is shown, and it is labelled with the PROCEED string.
 */
public class SSaveDialog extends ADialog {
    /**
     * Dialog di salvataggio delle impostazioni.
     */
    public SSaveDialog() {
        super(R.layout.dialog__settings__save__content);

        // imposta il titolo
        setTitle("Salvataggio impostazioni");

        // imposta il sottotitolo
        setSubTitle("");
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        // imposta i testi dei bottoni
        setConfirmButtonText(Application.String.PROCEED);

        // imposta la visibilità dei bottoni
        setIsConfirmButtonVisible(true);

        // assegna il click listener al bottone "conferma"
        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
