/*
 * Background step of adding a code. It stores the code and description through the edit dialog's
 * code-description preferences controller. Only when put returns non-null does it post a
 * RefreshCodeTask to the UI thread to reload the spinners.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Dialogs.Radios;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.CodesDescriptions.CodeDescriptionModel;

public class SaveCodeTask implements Runnable {
    public final CodeDescriptionModel codeDescription;
    public final CodeDialogDismissListener dismissListener;

    public SaveCodeTask(CodeDialogDismissListener dismissListener, CodeDescriptionModel codeDescription){
        this.dismissListener = dismissListener;
        this.codeDescription = codeDescription;
    }

    @Override
    public void run() {
        // A null result from put skips the refresh, so the spinners keep their previous list.
        if (
            this.dismissListener.newCodeListener.dialog.getCodeDescriptionSpController().put(
                new CodeDescriptionPutSPAction()
                .setCode(this.codeDescription.getCode())
                .setDescription(this.codeDescription.getDescription())
            ) == null) {
            return;
        }
        ThreadController.runOnForeground(new RefreshCodeTask(this));
    }
}
