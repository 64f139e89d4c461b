/*
 * Starts the Generic ASCII point export when the bound view is clicked. It opens a
 * multiple-selection point dialog whose title reflects how many formats are saved, and attaches a
 * SelectionDismissListener that takes the chosen points on to the format dialog once the point
 * dialog closes.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

import android.view.View;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Selections.ESelection;

/**
 * Classe per l'esportazione dei punti tramite ASCII Generic.
 *
 */
public class ExportClickListener implements View.OnClickListener
{
	//	Variables.
	public final BImportsExportsFragment fragment;

	public ExportClickListener(BImportsExportsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view)
	{
		final BLPSelectDialog dialog;

		//	Recover all points and let the user select it for the export.
		dialog = new BLPSelectDialog(ESelection.MULTIPLE, Boolean.TRUE);

		// The title suffix depends on the saved formats: with 0 formats getFormatsSize() < 1 holds
		// and "3)" is appended, while with 2 formats "4)" is appended.
		dialog.setTitle(Application.String.BIMPORTSEXPORTS__MESSAGE_EXPORT_FOR_ASCII + (BImportsExportsFragment.getGenericASCIIPreferences(this.fragment).getFormatsSize() < 1 ? "3)" : "4)"));
		dialog.setSubTitle(Application.String.BIMPORTSEXPORTS__TITLE_DIALOG_TITLE_ASCII_SUB);
		dialog.setSubTitleTextSize(Application.Dimension.TEXT_SIZE__NORMAL);

		dialog.setConfirmButtonText(Application.String.PROCEED);
		dialog.setOnDismissListener(new SelectionDismissListener(this, dialog));
		dialog.show();
	}
}
