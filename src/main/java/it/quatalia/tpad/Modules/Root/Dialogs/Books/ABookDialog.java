/*
 * Dialog base that binds to the module's current book and makes sure the book's SQL connection is
 * open, dismissing itself otherwise. Every constructor runs the same loadBook step right after the
 * parent constructor.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books;

import android.content.Context;

import it.quatalia.tpad.Modules.Root.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;

public class ABookDialog extends ADialog {

    /**
     * Null when the module has no whole book. It stays assigned even when opening the connection
     * fails, since that dismiss path does not clear it.
     */
    public BookModel book;

    //----------------------------------------------------------------------------------------------
    //constructor
    //----------------------------------------------------------------------------------------------

    public ABookDialog() {
        super();
        loadBook();
    }
    public ABookDialog(final Integer contentViewLayoutId) {
        super(contentViewLayoutId);
        loadBook();
    }
    public ABookDialog(final Context context) {
        super(context);
        loadBook();
    }
    public ABookDialog(final Context context, final Integer contentViewLayoutId) {
        super(context, contentViewLayoutId);
        loadBook();
    }

    //----------------------------------------------------------------------------------------------
    //helper methods
    //----------------------------------------------------------------------------------------------

    public final void loadBook(){

        if(!Module.isBookWhole()) {
            dismiss();
            return;
        }
        // The book is read only after the whole-book check has passed.
        book = Module.getBook();
        // An already open connection is reused; otherwise one open attempt is made, and a failure
        // closes the dialog.
        final boolean isDBWhole = book.isSQLDBConnectionWhole();
        if(!isDBWhole) {
            final boolean result = book.openSQLDBConnection();
            if (!result) {
                dismiss();
                return;
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    //getter&setter
    //----------------------------------------------------------------------------------------------

    public BookModel getBook() { return book; }
}
