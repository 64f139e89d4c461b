/*
 * Carries the outcome of a book helper step: a status that starts as UNKNOWN and the book it
 * concerns, which stays null until setBook is called. Both setters return this, so they can be
 * chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Helpers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;

public class BHResultModel {
    private BookModel _mBook;

    private EBHStatus _eStatus;

    public BHResultModel() {
        _eStatus = EBHStatus.UNKNOWN;
    }

    public BookModel getBook() {
        return _mBook;
    }

    public EBHStatus getStatus() {
        return _eStatus;
    }

    public BHResultModel setBook(BookModel mBook) {
        _mBook = mBook;
        return this;
    }

    public BHResultModel setStatus(EBHStatus eStatus) {
        _eStatus = eStatus;
        return this;
    }
}
