package it.quatalia.tpad.Modules.Branches._1_21_9_22.Fragments.Books.ImportsExports;

import android.content.DialogInterface;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Models.Exports.Datas.GenericASCII.EDGenericASCIIFormatModel;

/**
 * Classe per la gestione dei formati per l'esportazione 'Generic ASCII'.
 *
 */
public class FormatDeleteConfirmListener implements DialogInterface.OnClickListener
{
	//	Variables.
	public final FormatDeleteEvent formatDeleteEvent;
	/**
	 * The format the user asked to delete, kept until confirmation.
	 */
	public final EDGenericASCIIFormatModel model;

	public FormatDeleteConfirmListener(FormatDeleteEvent formatDeleteEvent, EDGenericASCIIFormatModel model)
	{
		this.formatDeleteEvent = formatDeleteEvent;
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialog,
						int button)
	{
		//	Only the confirmation continues with the elimination.
		if (button != DialogInterface.BUTTON_POSITIVE)
			return;

		//  Remove the format in background.
		ThreadController.runOnBackground(new RemoveFormatRunnable(this));
	}
}
