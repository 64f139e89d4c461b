/*
 * Runs on the foreground thread with the book just created. It adds the book to the launcher's
 * list, re-sorts and refreshes that list, closes the progress dialog and then notifies the
 * activity.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;

/**
 * Shows the newly created book in the launcher; runs on the foreground thread.
 */
public class ShowBookResult implements Runnable {

    public final CreateBookWorker worker;
    public final BookModel book;

    public ShowBookResult(CreateBookWorker worker, BookModel book) {
        this.worker = worker;
        this.book = book;
    }

    @Override
    public void run() {
        // The book is added before sorting and refreshing, so the new entry appears in order.
        LauncherAppCompatActivity.getBooksAdapter(worker.task.activity).addEditItem(book);
        worker.task.activity.booksListView.sortItems();
        worker.task.activity.refreshBooksView();
        // Closes the progress dialog opened by CreateBookTask, if one was created.
        if (worker.task.activity.trustPointInfoDialog != null)
            worker.task.activity.trustPointInfoDialog.dismiss();
        // Called last, after the list and dialog are updated.
        worker.task.activity.onBookCreated(book);
    }
}
