/*
 * Opens a new code-description dialog each time the add-code image is clicked. It attaches a
 * dismiss listener that leads back, through this listener, to the REditPointDialog to refresh.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios;

import android.view.View;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.CodesDescriptions.CDAddEditDialog;

public class NewCodeClickListener implements  View.OnClickListener {
    public final REditPointDialog dialog;

    public NewCodeClickListener(REditPointDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        /* ogni volta ricreo la finestra di dialogo */
        CDAddEditDialog _dialog = new CDAddEditDialog();
        _dialog.setOnDismissListener(
                new CodeDialogDismissListener(this, _dialog)
        );
        _dialog.show();
    }
}
