/*
 * Base class for the open book's settings screens. onCreate closes the activity unless the module
 * holds a whole book with a whole database connection; only then does it cache the book's
 * preferences and database controllers. setContentView finds the message view in the inflated
 * layout and fills it with a message naming the book. editBPreferences writes the cached
 * preferences on a background thread, guarded by one static lock that all instances share, so
 * saves started from different screens run one after another.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Module;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Preferences.BPreferencesDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.R;

public abstract class ABSettingsAppCompatActivity extends ASettingsAppCompatActivity
{

  /**
   * Set only after the module's book passes its check, so it stays null when the activity finishes
   * early.
   */
  public BookModel book;

  public TextView settingsMessageView;
  /**
   * Never null, because setMessage stores a non-null form of whatever it receives.
   */
  public String message = "";

  public BPreferencesModel bPreferences;
  public BMetaDBController metaDBController;
  public TBReferenceSystemDBController referenceSystemDBController;
  public SQLiteDBController sqlDBController;

  /**
   * Does nothing until setContentView has found the view. A null, empty or whitespace-only message
   * hides the view; any other message is shown.
   */
  private void updateMessageView()
  {
    if (this.settingsMessageView == null)
      return;
    if (StringUtils.isNullOrEmptyOrWhiteSpace(this.message))
      this.settingsMessageView.setVisibility(View.GONE);
    else
    {
      this.settingsMessageView.setText(this.message);
      this.settingsMessageView.setVisibility(View.VISIBLE);
    }
  }

  // Serializes the background writes of the book preferences
  public static final Object LOCK = new Object();

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // Both checks finish the activity and return before any controller is cached, leaving those
    // fields null. Subclasses test isFinishing to stop as well.
    if (!Module.isBookWhole())
    {
      this.finish();
      return;
    }
    this.book = Module.getBook();
    if (!this.book.isSQLDBConnectionWhole())
    {
      this.finish();
      return;
    }
    this.bPreferences = this.book.getPreferences();
    this.sqlDBController = this.book.getSQLDBController();
    this.metaDBController = this.book.getSQLDBController(BMetaDBController.class);
    this.referenceSystemDBController = this.book.getSQLDBController(TBReferenceSystemDBController.class);
  }

  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    this.settingsMessageView = (TextView) this.findViewById(R.id.x_tvMessage);
    // First the view is synced with the current message, then it is replaced by one naming the
    // book. Any custom message must therefore be set after setContentView.
    this.updateMessageView();
    this.setMessage(Application.String.ABSETTING__SET_MESSAGE + " \"" + this.getBook().getName() + "\"");
  }

  /**
   * Returns this so calls can be chained.
   */
  public ABSettingsAppCompatActivity setMessage(String message)
  {
    this.message = StringUtils.parseToNotNullable(message);
    this.updateMessageView();
    return this;
  }

  public BookModel getBook()
  {
    return this.book;
  }

  public static BMetaDBController getMetaDBController(ABSettingsAppCompatActivity instance)
  {
    return instance.metaDBController;
  }

  public static TBReferenceSystemDBController getReferenceSystemDBController(ABSettingsAppCompatActivity instance)
  {
    return instance.referenceSystemDBController;
  }

  public static BPreferencesModel getBPreferences(ABSettingsAppCompatActivity instance)
  {
    return instance.bPreferences;
  }

  /**
   * Returns at once. The runnable reads the preference and controller fields when it runs, not
   * when this method is called.
   */
  public void editBPreferences()
  {
    ThreadController.runOnBackground(new Runnable()
    {
      @Override
      public void run()
      {
        synchronized (getLock())
        {
          BPreferencesDBHelper.edit(metaDBController, referenceSystemDBController, bPreferences);
        }
      }
    });
  }

  /**
   * Static, so every instance and every subclass synchronizes on the same monitor.
   */
  public static Object getLock()
  {
    return LOCK;
  }
}
