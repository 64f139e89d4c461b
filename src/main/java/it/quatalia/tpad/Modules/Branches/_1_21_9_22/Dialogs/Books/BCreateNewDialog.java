package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;

/** Dialog per la creazione di un nuovo libretto. */
public class BCreateNewDialog extends ABActionDialog
{
	/**
	 * Crea un dialog personalizzabile.
	 */
	public BCreateNewDialog()
	{
		// No prefilled name, so confirm stays hidden until something is typed.
		super(R.layout._1_21_9_22__dialog__book__create_new);
		this.setTitle(Application.String.BCREATENEW__MESSAGE_ACTION);
	}
}
