/*
 * Event handed to the export dialog for deleting a saved ASCII format: dispatch shows a yes/no
 * question that names the format and attaches a DeleteFormatClickListener to it. The event keeps
 * the SelectDialogDismissListener and the export dialog, so the later removal can reach both the
 * fragment's preferences and the dialog's list.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books.ImportsExports;

import android.app.Dialog;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII0Dialog;

public class FormatDeleteEvent extends AEventTModel<EDGenericASCIIFormatModel> {

    public final SelectDialogDismissListener parent;
    public final BEDGenericASCII0Dialog exportDialog;

    public FormatDeleteEvent(SelectDialogDismissListener parent, BEDGenericASCII0Dialog exportDialog) {
        this.parent = parent;
        this.exportDialog = exportDialog;
    }

    @Override
    public boolean dispatch(EDGenericASCIIFormatModel format) {
        // format must not be null, because its name is built into the message.
        Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION,
                Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII_DELETE, Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII_DELETE_MESSAGE + " \"" + format.getName() + "\"?",
                Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO, new DeleteFormatClickListener(this, format));
        // If AlertDialogController returns null, no question is shown and the format stays, yet
        // dispatch still returns true.
        if (dialog != null) {
            dialog.show();
        }
        return true;
    }

}
