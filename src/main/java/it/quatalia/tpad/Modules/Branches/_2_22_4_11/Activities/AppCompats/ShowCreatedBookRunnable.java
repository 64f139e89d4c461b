/*
 * Final, foreground step of book creation. It adds the new book to the launcher's books adapter,
 * sorts and refreshes the list, dismisses the progress dialog opened by CreateBookDialogRunnable
 * and then opens the book.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;

public class ShowCreatedBookRunnable implements Runnable
{


    public final CreateBookWorker worker;
    public final BookModel book;


    public ShowCreatedBookRunnable(CreateBookWorker worker, BookModel book)
    {
        this.worker = worker;
        this.book = book;
    }


    @Override
    public void run()
    {
        LauncherAppCompatActivity.getBooksAdapter(worker.dialogRunnable.activity)
                .addEditItem(book);
        // Sorting follows addEditItem so the new book is already in order when refreshBooks
        // redraws the list.
        worker.dialogRunnable.activity.booksAdapter.sortItems();
        worker.dialogRunnable.activity.refreshBooks();

        if (worker.dialogRunnable.activity.progressDialog != null)
            worker.dialogRunnable.activity.progressDialog.dismiss();

        worker.dialogRunnable.activity.openBook(book);
    }
}
