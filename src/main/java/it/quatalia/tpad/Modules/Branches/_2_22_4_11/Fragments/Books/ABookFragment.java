/*
 * Abstract base for book screens. On view creation it checks the book read from Module and returns
 * no view unless both its SQL database connection and its CAD engine report whole, recording the
 * outcome in bookWhole. Book preference edits run on a background thread under a static lock that
 * all book fragments share.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.Books;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Fragments.AFragment;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;

public abstract class ABookFragment extends AFragment {

    public final static Object editLock = new Object();
    public BookModel bookModel = Module.getBook();
    public boolean bookWhole;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Example: a book whose CAD engine is not whole sets bookWhole to false and yields a null
        // view, so the fragment shows nothing.
        if (this.bookModel != null && this.bookModel.isSQLDBConnectionWhole() && this.bookModel.isCADEngineWhole()) {
            this.bookWhole = true;
        } else {
            this.bookWhole = false;
            return null;
        }
        return view;
    }

    /**
     * Returns bookModel, which is read from Module separately from the base book field.
     */
    public BookModel getBook() {
        return this.bookModel;
    }

    public boolean isBookWhole() {
        return this.bookWhole;
    }

    public void editBPreferences() {
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (editLock) {
                    // bookModel is used without a null check here; callers depend on isBookWhole
                    // being true, which can only be set when the book is non-null.
                    ABookFragment.this.bookModel.editPreferences();
                }
            }
        });
    }

}
