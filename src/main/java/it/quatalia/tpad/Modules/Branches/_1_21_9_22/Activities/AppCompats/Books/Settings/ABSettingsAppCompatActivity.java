/*
 * Base settings screen for the book currently held by Module. onCreate closes the screen unless
 * there is a whole book with a whole SQL connection. If both are present, it caches the book's
 * preferences and builds meta and reference-system controllers on that connection. Each layout set
 * on the screen gets a message line naming the book, and the line is hidden while the message is
 * blank. Subclasses save preference changes with editBPreferences, which writes off the UI thread
 * under the shared static lock.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.Settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.R;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Module;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Settings.ASettingsAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Preferences.BPreferencesDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

public abstract class ABSettingsAppCompatActivity extends ASettingsAppCompatActivity {

    // Serializes background writes of the book preferences.
    public static final Object dbLock = new Object();

    public BMetaDBController metaDBController;
    public TBReferenceSystemDBController referenceSystemDBController;
    public TextView settingsMessageView;

    public BookModel book;
    public BPreferencesModel preferences;
    public SQLiteDBController sqlDBController;

    public String message = "";

    /**
     * Does nothing until setContentView has found the view. A null, empty or whitespace-only
     * message hides the view instead of showing a blank line.
     */
    private void updateMessageView(){
        if (settingsMessageView == null)
            return;
        if (StringUtils.isNullOrEmptyOrWhiteSpace(message)){
            settingsMessageView.setVisibility(View.GONE);
        }else {
            settingsMessageView.setText(message);
            settingsMessageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The book has to exist before its connection can be tested. Returning after finish leaves
        // every field null, so subclasses must check isFinishing before they use any of them.
        if (!Module.isBookWhole()) {
            finish();
            return;
        }
        book = Module.getBook();
        if (!book.isSQLDBConnectionWhole()) {
            finish();
            return;
        }

        preferences = book.getPreferences();
        sqlDBController = book.getSQLDBController();
        // Both controllers share the book's single connection and are reused by every
        // editBPreferences call.
        metaDBController = new BMetaDBController(sqlDBController);
        referenceSystemDBController = new TBReferenceSystemDBController(sqlDBController);

    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up after every setContentView, so a layout without x_tvMessage leaves
        // settingsMessageView null.
        settingsMessageView = findViewById(R.id.x_tvMessage);

        // Applies the current message to the newly found view, and the next line then replaces it
        // with a message that names the book.
        updateMessageView();
        setMessage(Application.String.ABSETTING__SET_MESSAGE + "\"" + getBook().getName() + "\"");

    }

    /**
     * parseToNotNullable turns the argument into a non-null value, so message is never null here.
     * Returning this lets calls be chained.
     */
    public ABSettingsAppCompatActivity setMessage(String message) {
        this.message = StringUtils.parseToNotNullable(message);
        updateMessageView();
        return this;
    }

    public static Object getDbLock() {
        return dbLock;
    }

    /**
     * Static accessors return the fields as they are, which is null if onCreate finished early.
     */
    public static BMetaDBController getMetaDBController(ABSettingsAppCompatActivity activity) {
        return activity.metaDBController;
    }

    public static TBReferenceSystemDBController getReferenceSystemDBController(ABSettingsAppCompatActivity activity) {
        return activity.referenceSystemDBController;
    }

    public static BPreferencesModel getBookPreferences(ABSettingsAppCompatActivity activity) {
        return activity.preferences;
    }

    /**
     * Returns at once, and the write runs later on a background thread. Because the lock is
     * static, calls from any instance of this class run one after another.
     */
    public void editBPreferences() {
        ThreadController.runOnBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (getDbLock()) {
                    BPreferencesDBHelper.edit(metaDBController, referenceSystemDBController, preferences);
                }
            }
        });
    }

    public BookModel getBook() {
        return book;
    }

}
