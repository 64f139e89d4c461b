package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

import android.content.DialogInterface;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Exports.Datas.GenericASCII.BEDGenericASCII0Dialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points.BLPSelectDialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Exports.Datas.GenericASCII.BEDGenericASCIIResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;

/**
 * Classe per la gestione dei formati per l'esportazione 'Generic ASCII'.
 *
 */
public class SelectionDismissListener implements DialogInterface.OnDismissListener
{
	//	Variables.
	public final ExportClickListener exportClickListener;
	public final BLPSelectDialog selectDialog;

	public SelectionDismissListener(ExportClickListener exportClickListener, BLPSelectDialog selectDialog)
	{
		this.exportClickListener = exportClickListener;
		this.selectDialog = selectDialog;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		final BLPointModel[] points;

		//	Get the points.
		points = this.selectDialog.getSelectedBLPoints();
		//  There is no dots available.
		if (points == null || points.length < 1)
			return;

		//	Reset the export result.
		BImportsExportsFragment.setGenericASCIIExportResult(this.exportClickListener.fragment, new BEDGenericASCIIResultModel());

		//  Add the points to convert in ASCII file.
		this.exportClickListener.fragment.genericASCIIExportResult.addBLPoints(points);

		//	Choose the format for the export.
		final BEDGenericASCII0Dialog formatsDialog;

		//	Ask the user for a format for the export.
		formatsDialog = new BEDGenericASCII0Dialog(this.exportClickListener.fragment.genericASCIIExportResult, this.exportClickListener.fragment.genericASCIIPreferences.getFormats());
		// All listeners are attached before show, so a delete or a dismissal cannot happen without
		// them.
		formatsDialog.setOnFormatDeleteEvent(new FormatDeleteEvent(this, formatsDialog));
		// The point selection dialog becomes the parent of the format dialog.
		formatsDialog.setParent(this.selectDialog);
		formatsDialog.setOnDismissListener(new ExportResultDismissListener(this, formatsDialog));
		formatsDialog.show();
	}
}
