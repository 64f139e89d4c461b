/*
 * Base activity for screens that work on the module's current book. On creation it closes itself
 * unless the module holds a whole book with a whole SQL connection, then reads the operation mode
 * and point type from intent extras. Pausing saves the book's preferences on a background thread,
 * and destroying releases the module's book. Both take the shared static lock, so a save and a
 * release never overlap. Point selection mode skips both.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.os.Bundle;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Enums.Books.CADs.EBCADOperationMode;
import it.quatalia.tpad.Modules.Root.Enums.Books.CADs.EBCADPointType;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Module;

abstract public class ABookAppCompatActivity extends AAppCompatActivity {

    /**
     * Static, so one lock is shared by every instance of every subclass in the process.
     */
    public static final Object LOCK = new Object();

    public static Object getLock(){
        return LOCK;
    }

    public BookModel book;

    public BookModel getBook() { return this.book; }

    public EBCADOperationMode operationMode;
    public EBCADOperationMode getOperationMode() { return this.operationMode; }

    public EBCADPointType pointType;

    public EBCADPointType getPointType() {
        return this.pointType;
    }

    public ABookAppCompatActivity setPointType(EBCADPointType pointType) {
        this.pointType = pointType;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Module.isBookWhole()) {
            finish();//quit
            return;
        }

        book = Module.getBook();

        if (!book.isSQLDBConnectionWhole()) {
            finish();//quit
            return;
        }

        operationMode = (EBCADOperationMode)IntentController.getSerializable(this, "DBCAD.Intent.Key.OPERATION_MODE");
        pointType = (EBCADPointType)IntentController.getSerializable(this, "DBCAD.Intent.Key.POINT_TYPE");

        // Missing extras come back null; UNKNOWN keeps the later comparisons with
        // ON_POINT_SELECTION null-free.
        if(operationMode == null)
            operationMode = EBCADOperationMode.UNKNOWN;
        if(pointType == null)
            pointType = EBCADPointType.UNKNOWN;

    }

    @Override
    public void onDestroy(){

        synchronized (LOCK) {
            if(operationMode != EBCADOperationMode.ON_POINT_SELECTION)
                Module.unwholeBook();
            // Runs inside the lock, so teardown finishes before a queued background save can check
            // the connection.
            super.onDestroy();
        }
    }

    @Override
    public void onPause(){
        editBPreferences();
        super.onPause();
    }

    public void editBPreferences(){
        if(this.operationMode == EBCADOperationMode.ON_POINT_SELECTION)
            return;
        // The save is queued off the main thread, so pausing does not wait on it.
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (getLock()){
                    // A book released by onDestroy has already saved its preferences on closing.
                    if (book.isSQLDBConnectionWhole())
                        book.editPreferences();
                }
            }
        });
    }

}
