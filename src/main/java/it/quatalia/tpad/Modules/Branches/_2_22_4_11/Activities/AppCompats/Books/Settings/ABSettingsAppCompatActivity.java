/*
 * Base for book settings screens. onCreate loads the current book from Module and caches its
 * preferences and database controllers, finishing the activity when the book or its SQL connection
 * is not whole. setContentView then binds the message view and shows a message naming the book.
 * editBPreferences writes the cached preferences through those controllers on a background thread,
 * serialized by one static lock, so the cached fields must be set before it runs.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Preferences.BPreferencesDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Module;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.R;

/**
 * General abstract Activity Settings for Books.
 */

public abstract class ABSettingsAppCompatActivity extends ASettingsAppCompatActivity {

    /**
     * Static, so preference writes from all instances of every subclass run one at a time.
     */
    public static final Object lock = new Object();
    public TextView settingsMessageView;



    public SQLiteDBController sqlDBController;
    public BMetaDBController metaDBController;
    public TBReferenceSystemDBController refSystemDBController;
    public BPreferencesModel preferences;
    public BookModel book;

    /**
     * Kept even while the view is null; updateMessageView applies it once setContentView has bound
     * the view.
     */
    public String message = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Check if book is valid:
        {
            // Control data:
            if (Module.isBookWhole())
                book = Module.getBook();
            else {
                finish();
                return;
            }

            // If the book is not valid exit:
            // Connect the book:
            if (!book.isSQLDBConnectionWhole()) {
                finish();
                return;
            }

            preferences = book.getPreferences();
            sqlDBController = book.getSQLDBController();
            metaDBController = book.getSQLDBController(BMetaDBController.class);
            refSystemDBController = book.getSQLDBController(TBReferenceSystemDBController.class);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Obtain fields:
        settingsMessageView = (TextView)findViewById(R.id.x_tvMessage);

        // Applies any message set before the layout existed; the next call then replaces it with
        // the standard text followed by the book name in quotes.
        this.updateMessageView();
        this.setMessage(Application.String.ABSETTING__SET_MESSAGE +"\"" + this.getBook().getName() + "\"");
    }

    public ABSettingsAppCompatActivity setMessage(String message){
        // The message is passed through StringUtils.parseToNotNullable before it is stored, and
        // the view is refreshed at once; returns this for chaining.
        this.message = StringUtils.parseToNotNullable(message);
        this.updateMessageView();

        return this;
    }
    private void updateMessageView(){
        if (this.settingsMessageView==null)
            return;
        // Blank or whitespace-only messages hide the view entirely rather than showing empty text.
        if( StringUtils.isNullOrEmptyOrWhiteSpace(this.message) )
            this.settingsMessageView.setVisibility(View.GONE);
        else {
            this.settingsMessageView.setText(this.message);
            this.settingsMessageView.setVisibility(View.VISIBLE);
        }
    }




    public static Object getLock() {
        return lock;
    }
    public static BMetaDBController getMetaDBControllerOf(ABSettingsAppCompatActivity activity) {
        return activity.metaDBController;
    }
    public static TBReferenceSystemDBController getRefSystemDBControllerOf(ABSettingsAppCompatActivity activity) {
        return activity.refSystemDBController;
    }
    public static BPreferencesModel getPreferencesOf(ABSettingsAppCompatActivity activity) {
        return activity.preferences;
    }
    public BookModel getBook() {
        return book;
    }






    public void editBPreferences(){

        // Runs off the UI thread; the Runnable reads the activity's fields when it executes, not
        // when it is posted.
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {

                synchronized (ABSettingsAppCompatActivity.getLock()) {

                    BPreferencesDBHelper.edit(metaDBController, refSystemDBController, preferences);
                }
            }
        });
    }

}
