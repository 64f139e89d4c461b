package it.quatalia.tpad.Modules.Root.Fragments.Books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Root.Fragments.AFragment;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;

/**
 * Fragment abstract per i fragment vari dei book.
 */
public abstract class ABookFragment extends AFragment {

    // oggetto fittizio
    public static final Object bookPreferencesLock = new Object();

    // vari
    public boolean whole;
    /**
     * getBook() is overridden to return this field instead of the inherited book.
     */
    public BookModel bookModel = Module.getBook();

    /**
     * Constructor.
     */
    public ABookFragment() {
        super();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, container, savedInstanceState);

        // A missing book, or one whose SQL connection or CAD engine is not whole, produces no
        // view. whole records the outcome for isBookWhole().
        if (this.bookModel == null
            || !this.bookModel.isSQLDBConnectionWhole()
            || !this.bookModel.isCADEngineWhole())
        {
            this.whole = false;
            return null;
        } else {
            this.whole = true;
        }

        return view;
    }

    /**
     * Restiusce il book
     * @param fragment involucro
     * @return il book
     */
    public static BookModel getBookOf(ABookFragment fragment) {
        return fragment.bookModel;
    }

    /**
     * Scrive il file delle preferenze in base al corrente oggetto
     */
    public void editBPreferences() {
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                // bookPreferencesLock is separate from AFragment.lock. Book preference writes are serialized
                // among themselves but do not wait on shared-preference writes.
                synchronized (bookPreferencesLock) {
                    bookModel.editPreferences();
                }
            }
        });
    }

    /**
     * Restiusce il book.
     * @return il book
     */
    @Override
    public BookModel getBook() {
        return this.bookModel;
    }

    /**
     * Restituisce lo stato di integrità.
     * Il book è integro quando è presente ed è connesso sia al database SQL
     * sia al motore CAD.
     *
     * @return true=integro . false=non integro .
     */
    public boolean isBookWhole() {
        // Stays false until onCreateView has run and found the book whole.
        return this.whole;
    }

}
