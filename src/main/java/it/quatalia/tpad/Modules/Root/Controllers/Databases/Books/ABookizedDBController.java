/*
 * Database controller tied to one BookModel: it keeps the book, takes the book's SQL controller
 * through the parent constructor, and refuses every action while the book is null.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

public class ABookizedDBController extends ADBController {

    //region Public Attributes

    public final BookModel book;

    //endregion Public Attributes

    //region Constructors

    public ABookizedDBController( @Nullable BookModel $oBook ) {
        super( $oBook );
        book = $oBook;
    }

    //endregion Constructors

    //region Public Methods

    @Override
    public boolean canExecuteAction() {
        // The book check comes first, so a controller built with a null book reports false even if
        // a connection were somehow set.
        return book != null && super.canExecuteAction();
    }

    @Nullable
    public <DBControllerType extends ABookizedDBController>
    DBControllerType getDBController( Class<DBControllerType> $ofClass ) {
        // Lets a controller reach another controller class of the same book; the result is null
        // when there is no book.
        return book != null ? book.getSQLDBController( $ofClass ) : null;
    }

    //endregion Public Methods

    //region Getters/s

    @Nullable
    public BookModel getBook() {
        return book;
    }

    //endregion Getters/s

}
