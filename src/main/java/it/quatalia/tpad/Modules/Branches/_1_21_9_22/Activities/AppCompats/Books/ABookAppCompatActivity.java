/*
 * Base for book screens that open only when the module's book and its SQL connection are whole. It
 * reads the operation mode and point type from the launching intent. Preference saves start on
 * pause in the background and are coordinated with teardown through a static lock and a pending
 * flag. Because of this, a queued save runs exactly once, either on the background thread or in
 * onDestroy.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.os.Bundle;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Controllers.IntentController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.AAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.CADs.EBCADOperationMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.CADs.EBCADPointType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;

public abstract class ABookAppCompatActivity extends AAppCompatActivity {

    /** Guards the book between preference edits and the activity teardown. */
    public static final Object lock = new Object();
    /**
     * Taken from the module in onCreate. It stays unset if onCreate finished the activity early.
     */
    public BookModel book;
    public EBCADOperationMode operationMode;
    public EBCADPointType pointType;
    /**
     * Set when a save is queued and cleared by whichever side performs it. It is always read and
     * written under the lock.
     */
    private boolean bPreferencesPending;

    /**
     * Skipped in point-selection mode. Otherwise the save is marked pending and then run in the
     * background. Several pauses can queue several runnables, but only the first one that still
     * sees the flag set saves; the others return.
     */
    public void editBPreferences() {
        if (this.operationMode != EBCADOperationMode.ON_POINT_SELECTION) {
            synchronized (lock) {
                this.bPreferencesPending = true;
            }
            ThreadController.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    synchronized (ABookAppCompatActivity.getLock()) {
                        // onDestroy may already have done the save and cleared the flag, in which
                        // case this runnable does nothing.
                        if (!ABookAppCompatActivity.this.bPreferencesPending)
                            return;
                        ABookAppCompatActivity.this.bPreferencesPending = false;
                        ABookAppCompatActivity.this.book.editPreferences();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity finishes when the module's book is not whole or its SQL connection is not
        // whole. The early return leaves book, operationMode and pointType unset.
        if (!it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.isBookWhole()) {
            this.finish();
            return;
        }
        this.book = it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.getBook();
        if (!this.book.isSQLDBConnectionWhole()) {
            this.finish();
            return;
        }
        // These values come from intent extras under fixed keys.
        this.operationMode = (EBCADOperationMode) IntentController.getSerializable(this,
                "DBCAD.Intent.Key.OPERATION_MODE");
        this.pointType = (EBCADPointType) IntentController.getSerializable(this,
                "DBCAD.Intent.Key.POINT_TYPE");
        // A missing extra falls back to UNKNOWN, so later comparisons never see null after a
        // normal start.
        if (this.operationMode == null)
            this.operationMode = EBCADOperationMode.UNKNOWN;
        if (this.pointType == null)
            this.pointType = EBCADPointType.UNKNOWN;
    }

    /**
     * Static accessor used by the anonymous runnable, so it synchronizes on the same object as the
     * rest of the class.
     */
    public static Object getLock() {
        return lock;
    }

    public static BookModel getBookFrom(ABookAppCompatActivity instance) {
        return instance.book;
    }

    @Override
    public void onDestroy() {
        // The lock waits for any running preference edit before the book is released, and a save
        // still queued is done here first; point-selection screens leave the book whole.
        synchronized (lock) {
            if (this.bPreferencesPending) {
                this.bPreferencesPending = false;
                this.book.editPreferences();
            }
            // The book is released through the module only when this screen is not in
            // point-selection mode.
            if (this.operationMode != EBCADOperationMode.ON_POINT_SELECTION)
                it.quatalia.tpad.Modules.Branches._1_21_9_22.Module.unwholeBook();
            super.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // The save is queued before the parent's pause runs.
        this.editBPreferences();
        super.onPause();
    }

    public BookModel getBook() {
        return this.book;
    }

    public EBCADOperationMode getOperationMode() {
        return this.operationMode;
    }

    public EBCADPointType getPointType() {
        return this.pointType;
    }

    public ABookAppCompatActivity setPointType(EBCADPointType pointType) {
        this.pointType = pointType;
        return this;
    }
}
