/*
 * Handles the closing of the Generic ASCII format dialog. It takes that dialog's result and passes
 * it to an ExportResultRunnable on a background thread, but only when the result exists, is whole
 * and no close was requested.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII0Dialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;

/**
 * Listener per il salvataggio del formato per l'esportazione in ASCII.
 *
 */
public class ExportResultDismissListener implements DialogInterface.OnDismissListener
{
	//	Variables.
	public final SelectionDismissListener selectionDismissListener;
	/**
	 * Kept so that onDismiss can read the result and close flag from this dialog, and
	 * ExportResultRunnable can later read getAddFormatName() from it.
	 */
	public final BEDGenericASCII0Dialog dialog;

	public ExportResultDismissListener(SelectionDismissListener selectionDismissListener, BEDGenericASCII0Dialog dialog)
	{
		this.selectionDismissListener = selectionDismissListener;
		this.dialog = dialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		//  Get the result.
		final BEDGenericASCIIResultModel result = this.dialog.getResult();

		//  The request to exit was not confirmed.
		if (result == null || !result.isWhole() || this.dialog.getIsCloseRequested())
			return;

		ThreadController.runOnBackground(new ExportResultRunnable(this, result));
	}
}
