/*
 * Typed smart list of books that treats null entries as incomplete and matches two entries only
 * when both are non-null and BookModel.equals holds.
 */
package it.quatalia.sima.Lists.Smarts;

import it.quatalia.gsark.DataTypes.ASmartList;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

public class SLBooks extends ASmartList<BookModel>
{
    public SLBooks()
    {
        super(BookModel.class);
    }

    @Override
    public boolean isItemWhole(final BookModel param_mBook)
    {
        return param_mBook != null;
    }

    @Override
    public boolean equals(final BookModel param_mABook, final BookModel param_mAnotherBook)
    {
        // Checking both items first means a null entry never matches anything, not even another
        // null.
        return this.isItemWhole(param_mABook) && this.isItemWhole(param_mAnotherBook) && param_mABook.equals(param_mAnotherBook);
    }
}
