/*
 * Immutable payload that pairs a BookModel with an arbitrary object; both are fixed at
 * construction, and isWhole reports whether both are present.
 */
package it.quatalia.sima.Models.Services.Notifized.PayLoads;

import it.quatalia.tpad.Interfaces.Services.Notifized.ISNPayLoad;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

public class SNPLBookizedModel implements ISNPayLoad
{
    private BookModel _mBook;
    private Object _oObject;

    public SNPLBookizedModel(BookModel book, Object objectModel)
    {
        this._mBook = book;
        this._oObject = objectModel;
    }


    public BookModel getBook()
    {
        return this._mBook;
    }

    public Object getObject()
    {
        return this._oObject;
    }

    /**
     * Returns true only when both references are non-null, so a book with a null object gives
     * false.
     */
    @Override
    public boolean isWhole()
    {
        return (this._mBook != null && this._oObject != null);
    }
}
