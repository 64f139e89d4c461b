/*
 * Runs after the ASCII export dialog closes and passes its result to an ExportResultRunnable on a
 * background thread. The export goes ahead only when the dialog produced a result, that result
 * reports itself whole, and the dialog was not closed by a close request; in any other case the
 * flow ends with nothing written.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII0Dialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;

public class ExportDialogDismissListener implements DialogInterface.OnDismissListener {

    public final SelectDialogDismissListener parent;
    public final BEDGenericASCII0Dialog exportDialog;

    public ExportDialogDismissListener(SelectDialogDismissListener parent, BEDGenericASCII0Dialog exportDialog) {
        this.parent = parent;
        this.exportDialog = exportDialog;
    }

    @Override
    public void onDismiss(DialogInterface dia) {
        BEDGenericASCIIResultModel result = this.exportDialog.getResult();
        // Closing the dialog through a close request therefore cancels the export even when the
        // result is complete.
        if (result != null && result.isWhole() && !this.exportDialog.getIsCloseRequested()) {
            ThreadController.runOnBackground(new ExportResultRunnable(this, result));
        }
    }

}
