package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.R;

/** Dialog per la rinomina del libretto. */
public class BRenameDialog extends ABActionDialog
{
	/**
	 * Crea un dialog personalizzabile.
	 * @param book Il libretto da rinominare.
	 */
	public BRenameDialog(@Nullable BookModel book)
	{
		this(book == null ? null : book.getName());
	}

	/**
	 * Crea un dialog personalizzabile.
	 * @param fileName Il nome del libretto da rinominare.
	 */
	public BRenameDialog(@Nullable String fileName)
	{
		// Prefilled with the current name, so confirm shows at once.
		super(R.layout._1_21_9_22__dialog__book__rename, fileName);
		this.setTitle(Application.String.BRENAME__TITLE_RENAME_BOOK);
		// A blank name dismisses the dialog after the title is set.
		if (StringUtils.isNullOrEmptyOrWhiteSpace(fileName))
		{
			this.dismiss();
			return;
		}
	}
}
