/*
 * Base dialog that loads the module's current book on construction and dismisses itself when no
 * whole book or no whole SQL connection is available; each constructor calls loadBook after the
 * superclass constructor.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;

public class ABookDialog extends ADialog
{
	public BookModel book;
	public BookModel getBook() { return this.book; }

	public ABookDialog() { super(); this.loadBook(); }

	public ABookDialog(@NonNull Context context) { super(context); this.loadBook(); }

	public ABookDialog(@Nullable Integer dialogLayoutResId) { super(dialogLayoutResId); this.loadBook(); }

	public ABookDialog(@NonNull Context context, @Nullable Integer dialogLayoutResId) { super(context, dialogLayoutResId); this.loadBook(); }

	public final void loadBook()
	{
		if (!Module.isBookWhole()) { this.dismiss(); return; }
		this.book = Module.getBook();
		// The book stays assigned even when the dialog is dismissed here.
		if (!this.book.isSQLDBConnectionWhole()) { this.dismiss(); }
	}
}
