/*
 * Ties a database controller to a BookModel. The book's SQLite controller is passed to the base
 * class, and the book itself is kept in a final field. canExecuteAction additionally requires the
 * book to be non-null, and since the inherited transaction wrappers go through it, they are gated
 * on the book too. getDBController asks the same book for a controller of the requested class, so
 * sibling controllers share one book; it returns null when there is no book.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;

public class ABookizedDBController extends ADBController {

    /***---------------------------------------------------------------------------------------------
     ***                                        MEMBERS                                            ***
     ---------------------------------------------------------------------------------------------***/
    public final BookModel book;

    /***---------------------------------------------------------------------------------------------
     ***                                       OVERRIDES                                           ***
     ---------------------------------------------------------------------------------------------***/
    @Override
    public boolean canExecuteAction() {
        // The book is checked before the connection, and the base check runs only when a book is
        // present.
        return this.book != null && super.canExecuteAction();
    }

    /***---------------------------------------------------------------------------------------------
     ***                                      PUBLIC METHODS                                       ***
     ---------------------------------------------------------------------------------------------***/
    @Nullable
    public <DBControllerType extends ABookizedDBController > DBControllerType getDBController( @NonNull Class< DBControllerType > classFilter ) {
        // The lookup is delegated to the book, so the returned controller works on the same book's
        // data.
        return this.book != null ? this.book.getSQLDBController( classFilter ) : null;
    }

    /***---------------------------------------------------------------------------------------------
     ***                                         GETTERS                                           ***
     ---------------------------------------------------------------------------------------------***/
    @Nullable
    public BookModel getBook() {
        return this.book;
    }

    /***---------------------------------------------------------------------------------------------
     ***                                   PUBLIC CONSTRUCTOR                                      ***
     ---------------------------------------------------------------------------------------------***/
    public ABookizedDBController( BookModel inoBook ) {
        // The base constructor takes the book's SQLite controller, or null when the book is null;
        // the field is assigned only after that call returns.
        super( inoBook );
        this.book = inoBook;
    }
}
