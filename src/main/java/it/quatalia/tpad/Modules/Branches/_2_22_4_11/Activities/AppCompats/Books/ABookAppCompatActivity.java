package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.os.Bundle;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.CADs.EBCADOperationMode;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.CADs.EBCADPointType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;

/**
 *  ABookAppCompatActivity
 *
 *  Comunes to activities that derive from this are:
 *      - Book wrapper
 *      - Book preferences editing
 *
 *  Model:
 *      - BookModel
 *  Enums:
 *      - EBCADOperationMode
 *      - EBCADPointType
 */
public abstract class ABookAppCompatActivity extends AAppCompatActivity
{
    public final static Object lock = new Object();

    public BookModel               book;
    public EBCADOperationMode      operationMode;
    public EBCADPointType          pointType;
    private boolean                bPreferencesPending;

    public void editBPreferences()
    {
        // In point selection mode, preferences are never saved here, and onDestroy does not
        // release the book either.
        if (operationMode != EBCADOperationMode.ON_POINT_SELECTION) { /* Not on points selection activity */
            synchronized (lock) {
                bPreferencesPending = true;
            }
            ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run()
                {   synchronized (getLock()) {
                        if (!bPreferencesPending)
                            return;
                        bPreferencesPending = false;
                        book.editPreferences();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {   super.onCreate(savedInstanceState);
        /* Is the book whole?    */
        if (!Module.isBookWhole()) {
            // An early finish leaves operationMode null, which still differs from
            // ON_POINT_SELECTION, so onDestroy calls unwholeBook.
            finish(); return;
        } else {
            /* Is book connection ready?   */
            book = Module.getBook();
            if (!book.isSQLDBConnectionWhole()) {
                // Book is already assigned at this point, but operationMode and pointType stay
                // null.
                finish(); return;
            }
            /* Extracts book operation mode and point type  */
            operationMode = (EBCADOperationMode) IntentController.getSerializable(this, "DBCAD.Intent.Key.OPERATION_MODE");
            pointType = (EBCADPointType) IntentController.getSerializable(this, "DBCAD.Intent.Key.POINT_TYPE");
            // Missing intent extras fall back to UNKNOWN, so neither field is null after a
            // completed onCreate.
            if (operationMode == null) operationMode = EBCADOperationMode.UNKNOWN;
            if (pointType == null) pointType = EBCADPointType.UNKNOWN;
        }
    }


    public static Object getLock()
    {
        return lock;
    }

    public BookModel getBook() {
        return book;
    }

    public static BookModel getBookOf(ABookAppCompatActivity activity) {
        return activity.book;
    }

    public EBCADOperationMode getOperationMode() {
        return operationMode;
    }

    public EBCADPointType getPointType() {
        return pointType;
    }

    public ABookAppCompatActivity setPointType(EBCADPointType newType) {
        this.pointType = newType;   return this;
    }

    /**
     * On destroy releases the book, unless on points selection
     */
    @Override
    public void onDestroy() {
        // Holding the same static lock as the background editPreferences task means unwholeBook
        // never runs while a preferences edit holds it; a save still queued is done here first.
        synchronized (lock) {
            if (bPreferencesPending) {
                bPreferencesPending = false;
                book.editPreferences();
            }
            if (operationMode != EBCADOperationMode.ON_POINT_SELECTION) {
                Module.unwholeBook();
            }
            super.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // Preferences are saved on a background thread on every pause, queued before
        // super.onPause.
        editBPreferences();
        super.onPause();
    }
}
