/*
 * Builds the settings-save dialog on top of ADialog. The constructor inflates the save-content
 * layout and sets a fixed Italian title and an empty subtitle at normal text size. It then shows
 * the confirm button, labelled with the shared proceed string.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Settings.Saves;

import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.R;

public class SSaveDialog extends ADialog {

    public SSaveDialog() {
        super(R.layout._2_22_4_11__dialog__settings__save__content);

        setTitle("Salvataggio impostazioni");
        setSubTitle("");
        setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

        setConfirmButtonText(Application.String.PROCEED);
        setIsConfirmButtonVisible(true);

        setOnConfirmButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
