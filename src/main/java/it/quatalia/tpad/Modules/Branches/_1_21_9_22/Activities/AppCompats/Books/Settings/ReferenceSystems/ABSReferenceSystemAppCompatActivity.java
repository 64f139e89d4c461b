/*
 * Settings screen for the book's reference system, built on the base book settings screen. When
 * the base checks pass, onCreate builds point, points, meta and reference-system controllers on
 * the book's connection and caches the book and relief preferences. A subclass sets
 * needToRecalculateBLPoints when a change makes stored point coordinates stale. With the flag set,
 * Back runs recalculateAndSaveBLPoints. That method shows a progress dialog, rewrites the points
 * on a background thread, then returns to the UI thread to dismiss the dialog and finish with
 * RESULT_OK. Without the flag, Back finishes at once with RESULT_CANCELED.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ReferenceSystems;

import android.app.ProgressDialog;
import android.os.Bundle;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings.ABSettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public abstract class ABSReferenceSystemAppCompatActivity extends ABSettingsAppCompatActivity {

    public SQLiteDBController bookSQLDBController;
    public BLPointDBController pointDBController;
    public BLPointsDBController pointsDBController;
    public BMetaDBController bookMetaDBController;
    public TBReferenceSystemDBController bookReferenceSystemDBController;

    public BookModel bookModel;
    public BPreferencesModel bPreferences;
    public ReliefPreferencesModel reliefPreferences;

    /**
     * Starts false, so Back cancels until a subclass calls setNeedToRecalculateBLPoints(true).
     */
    public boolean needToRecalculateBLPoints = false;

    /**
     * Dialog of the recalculation in progress, and null once the foreground callback has closed
     * it.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        // With the flag set, the screen stays open here. It finishes later in the foreground
        // callback, after all points are written.
        if (needToRecalculateBLPoints)
            recalculateAndSaveBLPoints();
        else {
            setResult(RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate finishes without a whole book or connection; nothing below can run then.
        if (this.isFinishing())
            return;

        bookModel = getBook();
        bookSQLDBController = bookModel.getSQLDBController();
        pointDBController = new BLPointDBController(bookSQLDBController);
        pointsDBController = new BLPointsDBController(bookSQLDBController);
        bookMetaDBController = new BMetaDBController(bookSQLDBController);
        bookReferenceSystemDBController = new TBReferenceSystemDBController(bookSQLDBController);

        bPreferences = bookModel.getPreferences();
        // Relief preferences come from the inherited getPreferences(), separately from the book's
        // own preferences held in bPreferences.
        reliefPreferences = getPreferences().getReliefPreferences();

    }

    // Recomputes the coordinates of all knocking points, then closes with RESULT_OK.
    public final void recalculateAndSaveBLPoints() {
        // A dialog left over from an earlier call is dismissed first, so only one dialog is on
        // screen.
        if (progressDialog != null)
            progressDialog.dismiss();
        // create can return null, so both show and the later dismiss are guarded.
        progressDialog = ProgressDialogController.create(Application.String.SAVE_IN_ACTION, false);
        if (progressDialog != null)
            progressDialog.show();

        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                BLPointModel[] pointsToEdit = pointsDBController.get(new BLPointsGetDBAction()
                        .setType(APointTpgModel.EType.KNOCKING)
                        .setPageNumber(1)
                        .setRowsPerPage(0));

                // A null result skips the loop and still goes on to close the screen.
                if (pointsToEdit != null)

                for (BLPointModel p : pointsToEdit)
                    if (p == null || p.getID() < 1)
                        continue;

                    else {
                        // Entries that are null or have an ID below 1 are skipped, and so are
                        // those for which extend returns null. Each skip moves on to the next
                        // point without stopping the loop. extend derives the new coordinates from
                        // the stored point, the relief and book preferences, and the reference
                        // system.
                        BLPointModel ps = BLPointHelper.extend(p, reliefPreferences, bPreferences, bookMetaDBController, bookReferenceSystemDBController);
                        if (ps == null)
                            continue;

                        // Only the geographic, geocentric and cartesian coordinates are written
                        // back, each by its own call keyed on the point ID. This loop writes no
                        // other field of the point.
                        BLPointDBHelper.editGeographicPoint(pointDBController, ps.getID(), ps.getGeographicPoint());
                        BLPointDBHelper.editGeocentricPoint(pointDBController, ps.getID(), ps.getGeocentricPoint());
                        BLPointDBHelper.editCartesianPoint(pointDBController, ps.getID(), ps.getCartesianPoint());

                    }

                // The dialog and the result are handled on the UI thread, posted only after every
                // point has been processed. RESULT_OK is set even when no point was changed.
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        progressDialog = null;
                        setResult(RESULT_OK, null);
                        finish();
                    }
                });
            }
        });

    }

    public static BLPointsDBController getPointsDBController(ABSReferenceSystemAppCompatActivity activity) {
        return activity.pointsDBController;
    }

    public static ReliefPreferencesModel getReliefPreferences(ABSReferenceSystemAppCompatActivity activity) {
        return activity.reliefPreferences;
    }

    public static BPreferencesModel getActivityPreferences(ABSReferenceSystemAppCompatActivity activity) {
        return activity.bPreferences;
    }

    public static BMetaDBController getActivityMetaDBController(ABSReferenceSystemAppCompatActivity activity) {
        return activity.bookMetaDBController;
    }

    public static TBReferenceSystemDBController getActivityReferenceSystemDBController(ABSReferenceSystemAppCompatActivity activity) {
        return activity.bookReferenceSystemDBController;
    }

    public static BLPointDBController getActivityPointDBController(ABSReferenceSystemAppCompatActivity activity) {
        return activity.pointDBController;
    }

    public static ProgressDialog getProgressDialog(ABSReferenceSystemAppCompatActivity activity) {
        return activity.progressDialog;
    }

    /**
     * Returns the value it stores so the call can be used inside an expression.
     */
    public static ProgressDialog setProgressDialog(ABSReferenceSystemAppCompatActivity activity, ProgressDialog value) {
        activity.progressDialog = value;
        return value;
    }

    public boolean getNeedToRecalculateBLPoints() {
        return needToRecalculateBLPoints;
    }

    /**
     * parseToNotNullable turns the Boolean into a primitive, so the setter also accepts a null
     * Boolean.
     */
    public void setNeedToRecalculateBLPoints(Boolean needToRecalculateBLPoints) {
        this.needToRecalculateBLPoints = BooleanUtils.parseToNotNullable(needToRecalculateBLPoints);
    }

}
