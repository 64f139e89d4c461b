/*
 * Final background step of the Generic ASCII export. It asks the fragment, reached through the
 * listener chain, to save a "text/plain" file from the result, passing the format dialog's
 * add-format-name value. Afterwards it has the fragment's CAD engine resize its real bounds from
 * its entities with 0d.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;

/**
 * Classe per il salvataggio del formato per l'esportazione in ASCII.
 *
 */
public class ExportResultRunnable implements Runnable
{
	//	Variables.
	public final ExportResultDismissListener exportResultDismissListener;
	public final BEDGenericASCIIResultModel result;

	public ExportResultRunnable(ExportResultDismissListener exportResultDismissListener, BEDGenericASCIIResultModel result)
	{
		this.exportResultDismissListener = exportResultDismissListener;
		this.result = result;
	}

	@Override
	public void run()
	{
		//	Call the file request.
		BImportsExportsFragment.callSaveGenericASCIIFileWithFormat(this.exportResultDismissListener.selectionDismissListener.exportClickListener.fragment, "text/plain", this.result, this.exportResultDismissListener.dialog.getAddFormatName());

		//  Reset the bounds.
		this.exportResultDismissListener.selectionDismissListener.exportClickListener.fragment.cadEngine.resizeRealBoundsUsingEntities(0d);
	}
}
