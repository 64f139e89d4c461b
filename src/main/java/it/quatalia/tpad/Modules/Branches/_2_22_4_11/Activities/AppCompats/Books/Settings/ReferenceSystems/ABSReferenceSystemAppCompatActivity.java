/*
 * Base for book settings screens whose changes require every knocking point to be recomputed.
 * onCreate caches the book's point, meta and reference-system controllers plus the book and relief
 * preferences, and subclasses set needToRecalculateBLPoints after a change. Pressing back then
 * runs recalculateBLPoints instead of closing. It shows a progress dialog, re-extends each
 * knocking point on a background thread and writes its geographic, geocentric and cartesian
 * coordinates back. Finally, on the foreground thread, it dismisses the dialog and finishes with
 * RESULT_OK; without the flag, back finishes with RESULT_CANCELED.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ReferenceSystems;

import android.app.ProgressDialog;
import android.os.Bundle;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings.ABSettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

/**
 * General abstract Activity Settings for Books that needs to recalculate BLPoint models
 * (reference system changed...)
 */

public abstract class ABSReferenceSystemAppCompatActivity extends ABSettingsAppCompatActivity{

    /**
     * Read only by onBackPressed; while true, back never closes the screen directly but only after
     * the recalculation completes.
     */
    public boolean needToRecalculateBLPoints;

    /**
     * Held so a second recalculation or the completion callback can dismiss the current dialog.
     */
    public ProgressDialog progressDialog;

    public BookModel bookModel;
    public SQLiteDBController bookSQLDBController;
    public BMetaDBController bookMetaDBController;
    public TBReferenceSystemDBController bookRefSystemDBController;
    public BLPointDBController pointDBController;
    public BLPointsDBController pointsDBController;
    public BPreferencesModel bookPreferences;
    public ReliefPreferencesModel reliefPreferences;


    @Override
    public void onBackPressed() {

        // If a re calculate is needed:
        if (needToRecalculateBLPoints){
            // Returns without finishing here; the background job calls finish itself, so the
            // screen closes only after all points are written.
            this.recalculateBLPoints();
            return;
        }

        setResult(RESULT_CANCELED, null);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base onCreate finishes without a whole book or connection; nothing below can run then.
        if (this.isFinishing())
            return;

        // Db objects:
        this.bookModel = this.getBook();
        this.bookSQLDBController = this.bookModel.getSQLDBController();
        this.pointDBController = this.bookModel.getSQLDBController(BLPointDBController.class);
        this.pointsDBController = this.bookModel.getSQLDBController(BLPointsDBController.class);
        this.bookMetaDBController = this.bookModel.getSQLDBController(BMetaDBController.class);
        this.bookRefSystemDBController = this.bookModel.getSQLDBController(TBReferenceSystemDBController.class);

        // Preferences objects:
        this.bookPreferences = this.bookModel.getPreferences();
        // Relief preferences come from the activity's getPreferences(), separate from the book's
        // own preferences cached just above.
        this.reliefPreferences = this.getPreferences().getReliefPreferences();
    }


    /**
     * Final, so subclasses cannot change the order: dialog first, then background writes, then
     * dismissal and finish on the foreground thread.
     */
    public final void recalculateBLPoints(){

        {
            // Dismissing any earlier dialog before replacing the reference keeps a repeated call
            // from leaving an orphaned dialog on screen.
            if (progressDialog != null)
                progressDialog.dismiss();

            progressDialog = ProgressDialogController.create(Application.String.SAVE_IN_ACTION);
            // ProgressDialogController.create may yield null; the recalculation runs either way.
            if (progressDialog != null)
                progressDialog.show();
        }

        // Run in background:
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {

                // Obtain all knocking points:
                BLPointModel[] points = getPointsDBControllerOf(ABSReferenceSystemAppCompatActivity.this).get(new
                        BLPointsGetDBAction()
                        .setType(PointTpgModel.EType.KNOCKING)
                        .setPageNumber(1)
                        .setRowsPerPage(0));

                // A null result skips the loop but still reaches the foreground step, so the
                // screen finishes with RESULT_OK even when no point was read.
                if(points!=null)

                for (BLPointModel pointModel : points) {

                    // Entries that are null or have an ID below 1 are skipped, since the updates
                    // below address rows by ID.
                    if(pointModel == null || pointModel.getID()<1)
                        continue;

                    // Recalc the point:
                    BLPointModel recalced = BLPointHelper.extend(
                            pointModel,
                            ABSReferenceSystemAppCompatActivity.this.reliefPreferences,
                            ABSReferenceSystemAppCompatActivity.this.bookPreferences,
                            ABSReferenceSystemAppCompatActivity.this.bookMetaDBController,
                            ABSReferenceSystemAppCompatActivity.this.bookRefSystemDBController);

                    // Save the point on db:
                    if(recalced!=null) {
                        // The three coordinate sets are written as separate edits for the same ID;
                        // a null result from extend leaves that point's stored coordinates
                        // unchanged.
                        BLPointDBHelper.editGeographicPoint(ABSReferenceSystemAppCompatActivity.this.pointDBController, recalced.getID(), recalced.getGeographicPoint());
                        BLPointDBHelper.editGeocentricPoint(ABSReferenceSystemAppCompatActivity.this.pointDBController, recalced.getID(), recalced.getGeocentricPoint());
                        BLPointDBHelper.editCartesianPoint(ABSReferenceSystemAppCompatActivity.this.pointDBController, recalced.getID(), recalced.getCartesianPoint());
                    }
                }


                // Dismiss dialog:
                ThreadController.runOnForeground(new Runnable() {
                    @Override
                    public void run() {

                        if (progressDialog != null)
                            progressDialog.dismiss();
                        progressDialog = null;

                        // RESULT_OK tells the caller that the recalculation path ran, in contrast
                        // to RESULT_CANCELED from a plain back press.
                        setResult(RESULT_OK, null);
                        finish();
                    }
                });
            }
        });

    }


    /**
     * Static accessors let the anonymous Runnable and other classes reach the cached controllers
     * and preferences of a given instance.
     */
    public static BLPointsDBController getPointsDBControllerOf(ABSReferenceSystemAppCompatActivity activity) {
        return activity.pointsDBController;
    }

    public static ReliefPreferencesModel getReliefPreferencesOf(ABSReferenceSystemAppCompatActivity activity) {
        return activity.reliefPreferences;
    }

    public static BPreferencesModel getBPreferencesOf(ABSReferenceSystemAppCompatActivity activity) {
        return activity.bookPreferences;
    }

    public static BMetaDBController getBookMetaDBControllerOf(ABSReferenceSystemAppCompatActivity activity) {
        return activity.bookMetaDBController;
    }

    public static TBReferenceSystemDBController getBookRefSystemDBControllerOf(ABSReferenceSystemAppCompatActivity activity) {
        return activity.bookRefSystemDBController;
    }

    public static BLPointDBController getPointDBControllerOf(ABSReferenceSystemAppCompatActivity activity) {
        return activity.pointDBController;
    }

    public static ProgressDialog getProgressDialogOf(ABSReferenceSystemAppCompatActivity activity) {
        return activity.progressDialog;
    }

    /**
     * Returns the dialog it stored so callers can assign and use it in one expression.
     */
    public static ProgressDialog setProgressDialogOf(ABSReferenceSystemAppCompatActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
        return progressDialog;
    }

    public boolean getNeedToRecalculateBLPoints() {
        return needToRecalculateBLPoints;
    }

    public void setNeedToRecalculateBLPoints(Boolean needToRecalculateBLPoints) {
        // The boxed value passes through BooleanUtils.parseToNotNullable instead of being unboxed
        // directly into the primitive field.
        this.needToRecalculateBLPoints = BooleanUtils.parseToNotNullable(needToRecalculateBLPoints);
    }

}
