package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

import android.app.Dialog;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII0Dialog;

/**
 * Classe per la gestione dei formati per l'esportazione 'Generic ASCII'.
 *
 */
public class FormatDeleteEvent extends AEventTModel<EDGenericASCIIFormatModel>
{
	//	Variables.
	public final SelectionDismissListener selectionDismissListener;
	public final BEDGenericASCII0Dialog dialog;

	/**
	 * This listener is launched by the Generic ASCII dialog to remove one of the saved formats.
	 *
	 * @param selectionDismissListener listener for selection before the export.
	 * @param dialog dialog containing the formats to be removed for export.
	 */
	public FormatDeleteEvent(SelectionDismissListener selectionDismissListener,
					  BEDGenericASCII0Dialog dialog)
	{
		super();

		this.selectionDismissListener = selectionDismissListener;
		this.dialog = dialog;
	}

	@Override
	public boolean dispatch(EDGenericASCIIFormatModel model)
	{
		//	Ask the user to confirm the deletion of the format.
		final Dialog dialog = AlertDialogController.create(AlertDialogController.EIcon.QUESTION,
			Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII_DELETE,
			Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII_DELETE_MESSAGE + " \"" + model.getName() + "\"?",
			Application.String.AFFERMATIVE_RESPONSE_YES, Application.String.NEGATIVE_RESPONSE_NO,
			new FormatDeleteConfirmListener(this, model));

		if (dialog != null)
			dialog.show();

		// Always reports the event as handled, even when no dialog could be created.
		return true;
	}
}
