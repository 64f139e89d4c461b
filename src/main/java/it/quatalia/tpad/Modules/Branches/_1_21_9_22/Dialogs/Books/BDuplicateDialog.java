/*
 * Offers a duplicate dialog whose name field is prefilled with a copy-of label, a space and the
 * source name; it is dismissed when that name is blank.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.R;

import unnamed.StringBuilderUtils;

public class BDuplicateDialog extends ABActionDialog
{
	public BDuplicateDialog(@Nullable BookModel book)
	{
		this(book == null ? null : book.getName());
	}

	public BDuplicateDialog(@Nullable String fileName)
	{
		// Example: source name N prefills the copy-of text, then " N"; a blank name passes null,
		// so the field starts empty before the dismiss below.
		super(R.layout._1_21_9_22__dialog__book__duplicate, StringUtils.isNullOrEmptyOrWhiteSpace(fileName) ? null : StringBuilderUtils.appendAll(new StringBuilder(), Application.String.BDUPLICATEDIALOG_COPY_OF, " ", fileName));
		this.setTitle(Application.String.BDUPLICATE__MESSAGE_DUPLICATE);
		if (StringUtils.isNullOrEmptyOrWhiteSpace(fileName))
		{
			this.dismiss();
			return;
		}
	}
}
