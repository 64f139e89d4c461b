/*
 * Foreground step that ends book creation: it inserts the new book into the launcher's adapter,
 * re-sorts and refreshes the list, dismisses any progress dialog and opens the book. BookCreator
 * posts it once the book exists.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats;

import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;

public class AddBookTask implements Runnable
{
    public final BookCreator bookCreator;
    public final BookModel book;

    public AddBookTask(BookCreator bookCreator, BookModel book)
    {
        this.bookCreator = bookCreator;
        this.book = book;
    }

    public void run()
    {
        LauncherAppCompatActivity.getBooksAdapter(this.bookCreator.createBookTask.activity).addEditItem(book);
        this.bookCreator.createBookTask.activity.booksAdapter.sortItems();
        this.bookCreator.createBookTask.activity.refreshBooksList();

        if (this.bookCreator.createBookTask.activity.progressDialog != null)
            this.bookCreator.createBookTask.activity.progressDialog.dismiss();

        this.bookCreator.createBookTask.activity.openBook(book);
    }
}
