package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Fragments.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Fragments.ADialogFragment;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;

/**
 * Dialog fragment tied to the module's current book. It closes itself when there is no book or the
 * book has no database connection.
 */
public class ABookDialogFragment extends ADialogFragment
{
    //<editor-fold desc="Variables">
    public static final Object lock = new Object();

    public BookModel book;
    //</editor-fold>

    //<editor-fold desc="Constructors">
    public ABookDialogFragment() {
        super();
        this.loadBook();
    }
    public ABookDialogFragment(Integer contentLayoutId) {
        super(contentLayoutId);
        this.loadBook();
    }
    //</editor-fold>

    //<editor-fold desc="Helper Methods">
    public final void loadBook() {
        // book stays null when the module has no book. The constructors call this before the
        // fragment is attached, so the layout id is cleared and onCreateView closes it.
        if(!Module.isBookWhole()) {
            this.setContentView(null);
            return;
        }

        this.book = Module.getBook();
        if(!this.book.isSQLDBConnectionWhole())
            this.setContentView(null);
    }
    //</editor-fold>

    //<editor-fold desc="Public Methods">
    public void editBPreferences() {
        // Runs off the UI thread. lock keeps two writes of the book preferences from overlapping.
        ThreadController.runOnBackground(new Runnable()
        {
            @Override
            public void run() {
                synchronized (lock) {
                    book.editPreferences();
                }
            }
        });
    }

    public BookModel getBook() {
        return this.book;
    }
    //</editor-fold>
}
