/*
 * Base for dialogs that work on the module's current book. Every constructor runs the parent
 * constructor and then loadBook, which takes the book from Module and dismisses the dialog when no
 * whole book or database connection is available.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books;

import android.content.Context;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.ADialog;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;

public class ABookDialog extends ADialog
{
    public BookModel book;

    //#region Constructor group
    public ABookDialog()
    {
        this.loadBook();
    }
    public ABookDialog(Integer layoutResID)
    {
        super(layoutResID);
        this.loadBook();
    }
    public ABookDialog(Context context)
    {
        super(context);
        this.loadBook();
    }
    public ABookDialog(Context context, Integer layoutResID)
    {
        super(context, layoutResID);
        this.loadBook();
    }
    //#endregion

    //region Logics
    public final void loadBook()
    {
        // When the module has no whole book, book stays null and getBook returns null.
        if (!Module.isBookWhole())
        {
            this.dismiss();
            return;
        }

        this.book = Module.getBook();

        if (!this.book.isSQLDBConnectionWhole())
        {
            this.dismiss();
            return;
        }
    }
    //endregion

    //region Getters
    public BookModel getBook() { return this.book; }
    //endregion
}
