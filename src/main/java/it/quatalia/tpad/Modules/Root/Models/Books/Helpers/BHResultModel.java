/*
 * Holds the status and book returned by a book helper: the status starts as UNKNOWN and the book
 * as null, and the setters return this so they can be chained.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Helpers;

import it.quatalia.tpad.Modules.Root.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

public class BHResultModel {

    private EBHStatus   _eStatus = EBHStatus.UNKNOWN;

    private BookModel   _mBook;

    public EBHStatus getStatus() { return _eStatus; }

    public BHResultModel setStatus( EBHStatus eStatus ) {
        this._eStatus = eStatus;
        return this;
    }

    public BHResultModel setBook( BookModel mBook ) {
        this._mBook = mBook;
        return this;
    }

    public BookModel getBook() { return _mBook; }
}
