/*
 * Runs when the add-code dialog closes. If the dialog holds a code-description pair, it hands the
 * save to a SaveCodeTask on a background thread; a null result saves nothing.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.CodesDescriptions.CDAddEditDialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;

public class CodeDialogDismissListener implements DialogInterface.OnDismissListener {
    public final NewCodeClickListener newCodeListener;
    public final CDAddEditDialog dialog;

    public CodeDialogDismissListener(NewCodeClickListener newCodeListener, CDAddEditDialog dialog){
        this.newCodeListener = newCodeListener;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        final CodeDescriptionModel codeDescription = this.dialog.getAddEditCodeDescription();
        if(codeDescription==null){
            return;
        }
        // SaveCodeTask reaches the edit dialog back through this listener's newCodeListener, so
        // the listener is passed along with the pair.
        ThreadController.runOnBackground(
                new SaveCodeTask(this, codeDescription)
        );
    }
}
