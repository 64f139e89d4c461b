/*
 * Base class for the book settings screens that change the reference system. On top of the
 * parent's setup, it caches the point database controllers and the relief preferences. When
 * needToRecalculateBLPoints is set, pressing back runs recalculateBLPoints instead of closing at
 * once. That method shows a progress dialog, rewrites each stored knocking point's geographic,
 * geocentric and cartesian coordinates on a background thread, then returns to the main thread to
 * dismiss the dialog and finish with RESULT_OK. Without the flag, back finishes with
 * RESULT_CANCELED.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ReferenceSystems;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.ProgressDialogController;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings.ABSettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

public abstract class ABSReferenceSystemAppCompatActivity extends ABSettingsAppCompatActivity
{
  /**
   * These fields share names with the parent's fields and are filled again in this class's
   * onCreate. The static accessors of this class read these copies.
   */
  public BookModel book;
  public BPreferencesModel bPreferences;
  public ReliefPreferencesModel reliefPreferences;
  public BMetaDBController metaDBController;
  public BLPointsDBController pointsDBController;
  public BLPointDBController pointDBController;
  public TBReferenceSystemDBController referenceSystemDBController;
  public SQLiteDBController sqlDBController;

  /**
   * Only one dialog is held at a time. recalculateBLPoints dismisses any earlier dialog before
   * creating a new one, and the final main-thread step clears the field.
   */
  public ProgressDialog progressDialog;

  /**
   * Decides what back does. setNeedToRecalculateBLPoints turns a possibly null Boolean into this
   * primitive.
   */
  public boolean needToRecalculateBLPoints;

  @Override
  public void onBackPressed()
  {
    // The activity stays open here; recalculateBLPoints finishes it once every point edit has run.
    if (this.needToRecalculateBLPoints)
      this.recalculateBLPoints();
    else
    {
      this.setResult(Activity.RESULT_CANCELED, null);
      this.finish();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The parent finishes early without a whole book or database connection.
    if (this.isFinishing())
      return;
    this.book = this.getBook();
    this.sqlDBController = this.book.getSQLDBController();
    this.pointDBController = this.book.getSQLDBController(BLPointDBController.class);
    this.pointsDBController = this.book.getSQLDBController(BLPointsDBController.class);
    this.metaDBController = this.book.getSQLDBController(BMetaDBController.class);
    this.referenceSystemDBController = this.book.getSQLDBController(TBReferenceSystemDBController.class);
    this.bPreferences = this.book.getPreferences();
    // The relief preferences come from getPreferences(), not from the book.
    this.reliefPreferences = this.getPreferences().getReliefPreferences();
  }

  /**
   * Final, so subclasses keep this order: dialog on the caller's thread, database edits on a
   * background thread, then dismissal and finish on the main thread. It shows a dialog, so it is
   * called from the main thread, as onBackPressed does.
   */
  public final void recalculateBLPoints()
  {
    if (this.progressDialog != null)
      this.progressDialog.dismiss();
    this.progressDialog = ProgressDialogController.create(Application.String.SAVE_IN_ACTION);
    // create may return null. The later steps check for that and still save and finish.
    if (this.progressDialog != null)
      this.progressDialog.show();
    ThreadController.runOnBackground(new Runnable()
    {
      @Override
      public void run()
      {
        // Recomputes the coordinates of every knocking point with the current reference system
        BLPointModel[] pointsModel = getPointsDBController(ABSReferenceSystemAppCompatActivity.this)
            .search(new BLPointsSearchDBAction().setType(PointTpgModel.EType.KNOCKING).setPageNumber(1)
            .setRowsPerPage(0));
        // A null search result skips the loop but still reaches the finishing step.
        if (pointsModel != null)
        for (BLPointModel pointModel : pointsModel)
        {
          // Null rows and IDs below 1 are skipped. The point is only written if extend returns a
          // non-null model.
          if (pointModel == null || pointModel.getID() < 1)
            continue;
          BLPointModel updatedPointModel = BLPointHelper.extend(pointModel, reliefPreferences, bPreferences,
              metaDBController, referenceSystemDBController);
          if (updatedPointModel == null)
            continue;
          // Each point is written with three separate edits keyed by its ID, one for each
          // coordinate form.
          BLPointDBHelper.editGeographicPoint(pointDBController, updatedPointModel.getID(),
              updatedPointModel.getGeographicPoint());
          BLPointDBHelper.editGeocentricPoint(pointDBController,
              updatedPointModel.getID(), updatedPointModel.getGeocentricPoint());
          BLPointDBHelper.editCartesianPoint(pointDBController, updatedPointModel.getID(),
              updatedPointModel.getCartesianPoint());
        }
        // The dialog and the activity must be handled on the main thread. This step is posted only
        // after every edit call has returned.
        ThreadController.runOnForeground(new Runnable()
        {
          @Override
          public void run()
          {
            if (getProgressDialog(ABSReferenceSystemAppCompatActivity.this) != null)
              progressDialog.dismiss();
            // Clearing the field means a later recalculation or dismissal does not reuse this
            // finished dialog.
            setProgressDialog(ABSReferenceSystemAppCompatActivity.this, null);
            setResult(Activity.RESULT_OK, null);
            finish();
          }
        });
      }
    });
  }

  public static BLPointsDBController getPointsDBController(ABSReferenceSystemAppCompatActivity instance)
  {
    return instance.pointsDBController;
  }

  public static ReliefPreferencesModel getReliefPreferencesOf(ABSReferenceSystemAppCompatActivity instance)
  {
    return instance.reliefPreferences;
  }

  public static BPreferencesModel getBPreferences(ABSReferenceSystemAppCompatActivity instance)
  {
    return instance.bPreferences;
  }

  public static BMetaDBController getMetaDBController(ABSReferenceSystemAppCompatActivity instance)
  {
    return instance.metaDBController;
  }

  public static TBReferenceSystemDBController getReferenceSystemDBController
      (ABSReferenceSystemAppCompatActivity instance)
  {
    return instance.referenceSystemDBController;
  }

  public static BLPointDBController getPointDBController(ABSReferenceSystemAppCompatActivity instance)
  {
    return instance.pointDBController;
  }

  public static ProgressDialog getProgressDialog(ABSReferenceSystemAppCompatActivity instance)
  {
    return instance.progressDialog;
  }

  /**
   * Returns the value it stored, so the call can be used inline.
   */
  public static ProgressDialog setProgressDialog(ABSReferenceSystemAppCompatActivity instance, ProgressDialog progressDialog)
  {
    instance.progressDialog = progressDialog;
    return progressDialog;
  }

  public boolean getNeedToRecalculateBLPoints()
  {
    return this.needToRecalculateBLPoints;
  }

  /**
   * Accepts a Boolean so null can be passed in, while the field itself stays a primitive boolean.
   */
  public void setNeedToRecalculateBLPoints(Boolean needToRecalculateBLPoints)
  {
    this.needToRecalculateBLPoints = BooleanUtils.parseToNotNullable(needToRecalculateBLPoints);
  }
}
