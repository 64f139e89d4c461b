/*
 * Holds the app module's shared static state: the radio and Disto controllers, the book currently
 * open, the shared-preferences controllers for block categories and code descriptions, and one
 * completion flag per migration step. initializeAndGetLauncherClass has to run first. It
 * initializes the base module, looks up the SP controllers, seeds defaults on first start, builds
 * the device controllers and CAD themes, and finally sets _bIsMigrationsOK. doMigrations,
 * needMigrations and getBooksNumber do nothing until that flag is set. doMigrations then runs each
 * pending step in a fixed order, changing the tblBLPoints table or the metas of every named book,
 * and records each finished step in shared preferences. The remaining methods build point-symbol
 * blocks from lines, circles and rectangles, recompute stored knocking points, and select or
 * release the current book.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Helpers.SharedPreferences.Preferences.PreferencesSPHelper;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.BaseModule;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.Categories.BCategoryGetSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.Blocks.Categories.BCategoryPutSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.LauncherAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Blocks.Categories.BCategoriesController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.BooksController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.Blocks.Categories.BCategorySPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.CodesDescriptions.DCodeDescription;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.Categories.BCategoryModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Blocks.Categories.BCategoryGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.DistoModule.Controllers.DistoController;

import java.util.Map;

/** @noinspection RedundantSuppression*/
public abstract class Module extends it.quatalia.tpad.Modules.BaseModule {

    //<editor-fold desc="SINGLETONS">
    public static RadioController _oRadioController;
    /**
     * Built by initializeDistoController from the Disto preferences. unwholeBook and
     * isDistoControllerWhole both test it for null before use, so a module that never finished
     * startup can still be shut down.
     */
    public static DistoController _oDistoController;
    //<editor-fold desc="> MIGRATIONS">
    public static boolean _bIsMigrationsOK;
    /**
     * One flag per migration step. needMigrations copies each one from its shared-preferences key,
     * and doMigrations runs a step only while its flag is false. The first-start path writes the
     * keys directly and leaves these fields alone, so they stay stale until needMigrations reads
     * them again.
     */
    public static boolean _bIs__1_21_9_30__migrationOK;
    /**
     * Covers re-seeding the Geometrie block category, the only step that involves no book
     * database.
     */
    public static boolean _bIs__1_21_9_31__migrationOK;
    /**
     * Covers the block-scale style column in tblBLPoints.
     */
    public static boolean _bIs__1_21_10_6__migrationOK;
    /**
     * Covers the LAST_USED_PSTYLE meta entry that each book must hold.
     */
    public static boolean _bIs__1_21_11_8__migrationOK;
    /**
     * Covers the six Sigma columns added to tblBLPoints.
     */
    public static boolean _bIs__2_22_1_27__migrationOK;
    /**
     * Covers the preferences-only step that turns off Emlid auto-configuration.
     */
    public static boolean _bIs__2_22_2_11__migrationOK;
    /**
     * The last step in doMigrations. It adds the style view-mode and symbol columns to
     * tblBLPoints.
     */
    public static boolean _bIs__2_22_3_31__migrationOK;
    //</editor-fold>
    //<editor-fold desc="> BOOKS">
    public static BookModel _mBook;
    //</editor-fold>
    public static BCategoriesSPController _cBCategoriesSPController;
    /**
     * Stores block categories by name. putGeometriesCategory, doBlocksImports and fetchBlock
     * return false or null while this is still null, which is the case before
     * initializeSPControllers runs.
     */
    public static BCategorySPController _cBCategorySPController;
    /**
     * Receives the default code/description entries on first start. A null result from any of its
     * puts makes initializeAndGetLauncherClass return null.
     */
    public static CodeDescriptionSPController _cCodeDescriptionSPController;
    public static CodesDescriptionsSPController _cCodesDescriptionsSPController;
    //</editor-fold>

    //<editor-fold desc="EVENT HANDLERS">
    public static Class initializeAndGetLauncherClass() {
        // Base initialization runs again when the module changed or when no earlier call
        // completed. If initialize fails, the OK flag is cleared and null is returned, so the
        // caller gets no launcher class and the next call starts over.
        if (BaseModule._bAIsModuleChanged || !_bIsMigrationsOK)
            if (!BaseModule.initialize()) {
                _bIsMigrationsOK = false;
                return null;
            }
        // Once an earlier full pass has set the flag, every later call returns the launcher at
        // once. SP lookup, seeding, controllers and styles are skipped, so they are built only
        // once per successful startup.
        if (_bIsMigrationsOK)
            //noinspection unchecked
            return (Class) LauncherAppCompatActivity.class;

        // The SP controllers must exist before the first-start seeding below, because the default
        // codes and the Geometrie category are written through them.
        initializeSPControllers();

        // Every default pair from DCodeDescription is stored. A null result from any put returns
        // null before _bIsMigrationsOK is set, so the whole first-start path runs again on the
        // next call.
        if (BaseModule._bAIsFirstStart) {
            for (Map.Entry<String, String> item : DCodeDescription.SharedPreferences.DefaultEntries.entrySet())
                if (_cCodeDescriptionSPController.put(new CodeDescriptionPutSPAction()
                        .setCode(item.getKey())
                        .setDescription(item.getValue())) == null)
                    return null;

            // Seeds the built-in Geometrie symbol category. A failed store aborts startup in the
            // same retry-friendly way.
            if (!putGeometriesCategory()) return null;

            // On first start every migration is marked as completed
            if (!BaseModule._cASPController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION_0_COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION__1_21_2_9__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_6__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_15__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_23__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_27__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_5_25__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_10__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_11__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_22__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_24__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_25__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_30__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_31__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_10_6__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_8__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_16__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED", true)
                    || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED", true))
                return null;
        }

        // Reached on every full pass, whether or not this is a first start. These calls read
        // BaseModule._mAPreferences and the app context, so they must come after base
        // initialization.
        initializeRadioController();
        initializeDistoController();
        initializeCADStyles();

        // Set only after every step above has succeeded. From here on the early return above
        // short-circuits later calls, and migrations become runnable.
        _bIsMigrationsOK = true;

        //noinspection unchecked
        return (Class) LauncherAppCompatActivity.class;
    }

    /**
     * Replaces each of the four controller fields with whatever Application.getSPController
     * returns for its class. Callers that depend on a controller check it for null themselves.
     */
    public static void initializeSPControllers() {
        _cBCategoriesSPController = Application.getSPController(BCategoriesSPController.class);
        _cBCategorySPController = Application.getSPController(BCategorySPController.class);
        _cCodeDescriptionSPController = Application.getSPController(CodeDescriptionSPController.class);
        _cCodesDescriptionsSPController = Application.getSPController(CodesDescriptionsSPController.class);
    }

    public static void initializeRadioController() {
        // Builds the radio controller from the app context and the radio and NTRIP preferences
        // held by BaseModule, so _mAPreferences must already be loaded. Each call replaces the
        // field with a new instance.
        _oRadioController = new RadioController(_oAContext, BaseModule._mAPreferences.getRadioPreferences(), BaseModule._mAPreferences.getNTRIPPreferences());
    }

    public static void initializeDistoController() {
        // Builds the Disto controller from the app context and the Disto preferences. It has the
        // same precondition as the radio controller and also replaces any earlier instance.
        _oDistoController = new DistoController(_oAContext, BaseModule._mAPreferences.getDistoPreferences());
    }

    /**
     * Rebuilds both CAD theme singletons in Book.CAD.Style. Each assignment creates a fresh
     * BCADStyleModel, and the chained setters then colour its canvas, body map, navigation bar,
     * footer and footer buttons. Anything read from Book.CAD.Style before this runs is null.
     */
    public static void initializeCADStyles() {
        (Book.CAD.Style.LIGHT = new BCADStyleModel()).setBackgroundColor(Application.Color.WHITE);
        // LIGHT theme: a white canvas under a dark-grey map overlay whose icons and progress bar
        // are tinted white.
        Book.CAD.Style.LIGHT.getBodyStyle().getMapStyle()
                .setBackgroundColor(Application.Color.GREY__DARK__4)
                .setIconTintColor(Application.Color.WHITE)
                .setProgressBarTintColor(Application.Color.WHITE);
        // The navigation bar uses the app's DARK colour in the light theme.
        Book.CAD.Style.LIGHT.getNavigationBarStyle()
                .setBackgroundColor(Application.Color.DARK);
        // The footer is dark grey with a slightly lighter scroll bar.
        Book.CAD.Style.LIGHT.getFooterStyle().setBackgroundColor(Application.Color.GREY__DARK__2).setScrollBarColor(Application.Color.GREY__DARK__1);
        // Button icons are white whether enabled or disabled, except that disabled move icons are
        // GREY__0. Both terminate colours are the same light red, so only the background shows
        // whether terminate is enabled.
        Book.CAD.Style.LIGHT.getFooterStyle().getButtonStyle()
                .setEnabledColor(Application.Color.WHITE)
                .setDisabledColor(Application.Color.WHITE)
                .setEnabledMoveColor(Application.Color.WHITE)
                .setDisabledMoveColor(Application.Color.GREY__0)
                .setEnabledTerminateColor(Application.Color.RED__LIGHT__2)
                .setDisabledTerminateColor(Application.Color.RED__LIGHT__2)
                .setEnabledBackgroundColor(Application.Color.GREEN__DARK__0)
                .setDisabledBackgroundColor(Application.Color.GREY__DARK__4);
        (Book.CAD.Style.DARK = new BCADStyleModel()).setBackgroundColor(Application.Color.DARK);
        // DARK theme reverses LIGHT: a dark canvas under a white map overlay with dark-grey icons
        // and progress bar.
        Book.CAD.Style.DARK.getBodyStyle().getMapStyle()
                .setBackgroundColor(Application.Color.WHITE)
                .setIconTintColor(Application.Color.GREY__DARK__3)
                .setProgressBarTintColor(Application.Color.GREY__DARK__3);
        // The navigation bar turns white in the dark theme.
        Book.CAD.Style.DARK.getNavigationBarStyle()
                .setBackgroundColor(Application.Color.WHITE);
        // The footer switches to light greys.
        Book.CAD.Style.DARK.getFooterStyle().setBackgroundColor(Application.Color.GREY__LIGHT__2).setScrollBarColor(Application.Color.GREY__LIGHT__1);
        // The enabled background stays GREEN__DARK__0 in both themes. Here the disabled background
        // is white, so disabled icons use dark greys to remain visible.
        Book.CAD.Style.DARK.getFooterStyle().getButtonStyle()
                .setEnabledColor(Application.Color.WHITE)
                .setDisabledColor(Application.Color.GREY__DARK__3)
                .setEnabledMoveColor(Application.Color.GREY__DARK__3)
                .setDisabledMoveColor(Application.Color.GREY__DARK__0)
                .setEnabledTerminateColor(Application.Color.RED__DARK__3)
                .setDisabledTerminateColor(Application.Color.RED__DARK__3)
                .setEnabledBackgroundColor(Application.Color.GREEN__DARK__0)
                .setDisabledBackgroundColor(Application.Color.WHITE);
    }

    /**
     * Runs the pending migration steps in a fixed order and returns true only when all of them
     * finished. It returns false when startup has not completed, when needMigrations finds nothing
     * pending, or at the first step that fails. A failing step returns before its key is written,
     * so the next call repeats it, and the per-column existence checks let a repeat skip work
     * already done. Keys written by earlier successful steps stay written.
     */
    public static boolean doMigrations() {
        // needMigrations also reloads the per-step flags tested below, so it must be evaluated
        // before any of them.
        if (!_bIsMigrationsOK || !needMigrations()) return false;

        // Adds four point-style columns to tblBLPoints in every book that has a name.
        if (!_bIs__1_21_9_30__migrationOK) {
            // Null entries and books without a name are skipped. A book whose connection cannot be
            // opened, or whose SQL controller is null, aborts the whole run.
            BookModel[] books = BooksController.get();
            if (books != null) for (BookModel book : books) {
                if (book == null) continue;
                if (StringUtils.isNullOrEmpty(book.getName())) continue;
                if (!book.openSQLDBConnection()) return false;

                SQLiteDBController _cSQLDBController;
                if ((_cSQLDBController = book.getSQLDBController()) == null) return false;

                // Stops at the first failing column; a duplicate column or a missing table is tolerated
                if (!_cSQLDBController.isFieldExistent("tblBLPoints", DBLPoint.Database.Field.STYLE__FROM)
                        && !_cSQLDBController.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_9_30__1)
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", DBLPoint.Database.Field.STYLE__BCATEGORY__NAME)
                        && !_cSQLDBController.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_9_30__2)
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", DBLPoint.Database.Field.STYLE__BLOCK__NAME)
                        && !_cSQLDBController.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_9_30__3)
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", DBLPoint.Database.Field.STYLE__CODE_DESCRIPTION__CODE)
                        && !_cSQLDBController.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_9_30__4)) {
                    // The controller's last exception tells why an ALTER failed. With no exception
                    // recorded the failure cannot be classified, so the run aborts.
                    Throwable _oThrow = _cSQLDBController.getLastException();
                    if (_oThrow == null) return false;
                    String sErrorMessage = _oThrow.getMessage();
                    // The message is matched in lower case. A text holding "duplicate", as in a
                    // duplicate column name, or "no such table" counts as nothing left to do, and
                    // the loop moves on to the next book. Any other message aborts.
                    boolean bIsExistentOperationError = !StringUtils.isNullOrEmpty(sErrorMessage)
                            && (sErrorMessage.toLowerCase().contains("duplicate") || sErrorMessage.toLowerCase().contains("no such table"));
                    if (!bIsExistentOperationError) return false;
                }
            }
            // Written only after every book has passed, so an abort part-way through leaves this
            // step pending for the next run.
            if (!BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_30__COMPLETED", true)) return false;
        }

        // Stores the Geometrie category again through putGeometriesCategory. Both that store and
        // the key write must succeed for the step to count as done.
        if (!_bIs__1_21_9_31__migrationOK) {
            if (!putGeometriesCategory() || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_31__COMPLETED", true)) return false;
        }

        // Adds the block-scale style column, with the same per-book checks and error tolerance as
        // the first step.
        if (!_bIs__1_21_10_6__migrationOK) {
            BookModel[] books = BooksController.get();
            if (books != null) for (BookModel book : books) {
                if (book == null) continue;
                if (StringUtils.isNullOrEmpty(book.getName())) continue;
                if (!book.openSQLDBConnection()) return false;

                SQLiteDBController _cSQLDBController;
                if ((_cSQLDBController = book.getSQLDBController()) == null) return false;

                // There is only one column here, so at most one ALTER runs per book.
                if (!_cSQLDBController.isFieldExistent("tblBLPoints", DBLPoint.Database.Field.STYLE__BLOCK__SCALE)
                        && !_cSQLDBController.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_10_6)) {
                    Throwable _oThrow = _cSQLDBController.getLastException();
                    if (_oThrow == null) return false;
                    String sErrorMessage = _oThrow.getMessage();
                    boolean bIsExistentOperationError = !StringUtils.isNullOrEmpty(sErrorMessage)
                            && (sErrorMessage.toLowerCase().contains("duplicate") || sErrorMessage.toLowerCase().contains("no such table"));
                    if (!bIsExistentOperationError) return false;
                }
            }
            if (!BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_10_6__COMPLETED", true)) return false;
        }

        // Makes sure each book's metas hold a LAST_USED_PSTYLE entry typed as PStyleModel.
        if (!_bIs__1_21_11_8__migrationOK) {
            BookModel[] books = BooksController.get();
            if (books != null) for (BookModel book : books) {
                if (book == null) continue;
                if (StringUtils.isNullOrEmpty(book.getName())) continue;
                if (!book.openSQLDBConnection()) return false;

                // Only the presence of the SQL controller is checked here; the meta controller is
                // then fetched by class from the same book.
                if (book.getSQLDBController() == null) return false;

                BMetaDBController _cMetaController = book.getSQLDBController(BMetaDBController.class);
                BMetaGetUsingKeyDBAction _tMetaGetAction = new BMetaGetUsingKeyDBAction<>(PStyleModel.class);
                _tMetaGetAction.setKey("DBLPoint.Meta.Key.LAST_USED_PSTYLE");
                ADBModel _tMeta = _cMetaController.get(_tMetaGetAction);
                // A missing meta, or one whose ID is below 1, counts as absent and a new entry is
                // added. If the added entry also has no ID of at least 1, the run aborts. A book
                // that already has the entry is left unchanged, so repeats are harmless.
                if (_tMeta == null || _tMeta.getID() < 1) {
                    BMetaAddDBAction _tMetaAddAction = new BMetaAddDBAction<>(PStyleModel.class);
                    _tMetaAddAction.setKey("DBLPoint.Meta.Key.LAST_USED_PSTYLE");
                    _tMeta = _cMetaController.add(_tMetaAddAction);
                    if (_tMeta == null || _tMeta.getID() < 1) return false;
                }
            }
            if (!BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_8__COMPLETED", true)) return false;
        }

        // Adds six double Sigma columns to tblBLPoints: XX, XY, XZ, YY, YZ and ZZ.
        if (!_bIs__2_22_1_27__migrationOK) {
            BookModel[] books = BooksController.get();
            if (books != null) for (BookModel book : books) {
                if (book == null) continue;
                if (StringUtils.isNullOrEmpty(book.getName())) continue;
                if (!book.openSQLDBConnection()) return false;

                SQLiteDBController _cSQLDBController;
                if ((_cSQLDBController = book.getSQLDBController()) == null) return false;

                // Because && binds tighter than ||, each column's ALTER runs only when
                // isFieldExistent reports the column missing. The block is entered for the first
                // column whose ALTER fails. NOT NULL with DEFAULT 0 lets the column be added to
                // tables that already have rows.
                if (!_cSQLDBController.isFieldExistent("tblBLPoints", "dBLPointSigmaXX")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaXX DOUBLE NOT NULL DEFAULT 0 ")
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", "dBLPointSigmaXY")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaXY DOUBLE NOT NULL DEFAULT 0 ")
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", "dBLPointSigmaXZ")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaXZ DOUBLE NOT NULL DEFAULT 0 ")
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", "dBLPointSigmaYY")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaYY DOUBLE NOT NULL DEFAULT 0 ")
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", "dBLPointSigmaYZ")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaYZ DOUBLE NOT NULL DEFAULT 0 ")
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", "dBLPointSigmaZZ")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaZZ DOUBLE NOT NULL DEFAULT 0 ")) {
                    Throwable _oThrow = _cSQLDBController.getLastException();
                    if (_oThrow == null) return false;
                    String sErrorMessage = _oThrow.getMessage();
                    boolean bIsExistentOperationError = !StringUtils.isNullOrEmpty(sErrorMessage)
                            && (sErrorMessage.toLowerCase().contains("duplicate") || sErrorMessage.toLowerCase().contains("no such table"));
                    if (!bIsExistentOperationError) return false;
                }
            }
            if (!BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED", true)) return false;
        }

        // Changes only app preferences: it turns off Emlid auto-configuration on the in-memory
        // model and persists the whole model through PreferencesSPHelper before marking the step
        // done.
        if (!_bIs__2_22_2_11__migrationOK) {
            BaseModule._mAPreferences.getRadioPreferences().setIsEmlidAutoConfigurationEnabled(false);
            if (!PreferencesSPHelper.put(BaseModule._cASPController, BaseModule._mAPreferences) || !BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED", true)) return false;
        }

        // Adds the style view-mode and symbol columns to tblBLPoints, each NOT NULL with default
        // 0. Existence checks and error tolerance work as in the earlier column steps.
        if (!_bIs__2_22_3_31__migrationOK) {
            BookModel[] books = BooksController.get();
            if (books != null) for (BookModel book : books) {
                if (book == null) continue;
                if (StringUtils.isNullOrEmpty(book.getName())) continue;
                if (!book.openSQLDBConnection()) return false;

                SQLiteDBController _cSQLDBController;
                if ((_cSQLDBController = book.getSQLDBController()) == null) return false;

                if (!_cSQLDBController.isFieldExistent("tblBLPoints", "iBLPointStyleViewMode")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN iBLPointStyleViewMode INTEGER NOT NULL DEFAULT 0 ")
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", "sBLPointStyleSymbolBCName")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN sBLPointStyleSymbolBCName INTEGER NOT NULL DEFAULT 0 ")
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", "sBLPointStyleSymbolBName")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN sBLPointStyleSymbolBName INTEGER NOT NULL DEFAULT 0 ")
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", "dBLPointStyleSymbolScale")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointStyleSymbolScale DOUBLE NOT NULL DEFAULT 0 ")
                        || !_cSQLDBController.isFieldExistent("tblBLPoints", "dBLPointStyleSymbolText")
                        && !_cSQLDBController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointStyleSymbolText DOUBLE NOT NULL DEFAULT 0 ")) {
                    Throwable _oThrow = _cSQLDBController.getLastException();
                    if (_oThrow == null) return false;
                    String sErrorMessage = _oThrow.getMessage();
                    boolean bIsExistentOperationError = !StringUtils.isNullOrEmpty(sErrorMessage)
                            && (sErrorMessage.toLowerCase().contains("duplicate") || sErrorMessage.toLowerCase().contains("no such table"));
                    if (!bIsExistentOperationError) return false;
                }
            }
            if (!BaseModule._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED", true)) return false;
        }

        // Reached only when every pending step ran and its completion key was written.
        return true;
    }

    /**
     * Copies every category returned by BCategoriesController.fetch into the SP store under its
     * name, together with its non-null blocks. Returns false when the store is missing or fetch
     * yields null or an empty array. The result of each put is not checked, so true only means the
     * loop ran.
     */
    public static boolean doBlocksImports() {
        if (_cBCategorySPController == null) return false;

        // fetch supplies the source categories, and the SP controller is only the destination.
        BCategoryModel[] categories = BCategoriesController.fetch();
        if (categories == null || categories.length < 1) return false;

        for (BCategoryModel _tCategory : categories) {
            if (_tCategory == null) continue;

            BCategoryPutSPAction action = new BCategoryPutSPAction();
            action.setName(_tCategory.getName());
            for (BlockModel _tBlock : (BlockModel[]) _tCategory.getBlocks())
                if (_tBlock != null) action.putBlock(_tBlock);
            _cBCategorySPController.put(action);
        }
        return true;
    }

    /**
     * Adds a circle whose radius equals the size. DoubleUtils.parseToNotNullable turns the Double
     * into a value that is never null, and any result of 0 or less becomes 1, so a size of 2.5
     * gives radius 2.5. With a null block a new one is created, so the same method both creates a
     * shape and stacks one onto an existing block.
     */
    public static BlockModel addCircle(BlockModel poModel, Double pdPointSize) {
        if (poModel == null) poModel = new BlockModel();
        pdPointSize = DoubleUtils.parseToNotNullable(pdPointSize);
        if (pdPointSize <= 0F) pdPointSize = 1D;

        appendBlockName(poModel, "Cerchio");

        CircleGmtModel _tCircle = new CircleGmtModel();
        _tCircle.setRadius(pdPointSize * 1D);
        poModel.add(_tCircle);

        return poModel;
    }
    /**
     * Adds two strokes through the origin, each reaching from -size to +size. For example, size 2
     * gives (-2,0)-(2,0) and (0,-2)-(0,2).
     */
    public static BlockModel addCross(BlockModel poModel, Double pdPointSize) {
        if (poModel == null) poModel = new BlockModel();
        pdPointSize = DoubleUtils.parseToNotNullable(pdPointSize);
        if (pdPointSize <= 0F) pdPointSize = 1D;

        appendBlockName(poModel, "Croce");

        LineGmtModel _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(-1D * pdPointSize).setY(0D);
        _tLine.getPoint1().setX(1D * pdPointSize).setY(0D);
        poModel.add(_tLine);
        _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(0D).setY(-1D * pdPointSize);
        _tLine.getPoint1().setX(0D).setY(1D * pdPointSize);
        poModel.add(_tLine);

        return poModel;
    }

    /**
     * Adds a square with corners (size,size) and (-size,-size). calcBounds runs after both corners
     * are set so the rectangle's derived bounds match them; for size 1 the side is 2.
     */
    public static BlockModel addSquare(BlockModel poModel, Double pdPointSize) {
        if (poModel == null) poModel = new BlockModel();
        pdPointSize = DoubleUtils.parseToNotNullable(pdPointSize);
        if (pdPointSize <= 0F) pdPointSize = 1D;

        appendBlockName(poModel, "Quadrato");

        RectangleGmtModel _tRect = new RectangleGmtModel();
        _tRect.getNordEstPoint().setX(1D * pdPointSize).setY(1D * pdPointSize);
        _tRect.getSouthWestPoint().setX(-1D * pdPointSize).setY(-1D * pdPointSize);
        _tRect.calcBounds();
        poModel.add(_tRect);

        return poModel;
    }
    /**
     * Downward triangle with its base at y = 0.872·size, from x = -size to +size, and its apex at
     * (0, -0.872·size). For size 1 the vertices are (-1,0.872), (1,0.872) and (0,-0.872), joined
     * by three separate lines.
     */
    public static BlockModel addInverseTriangle(BlockModel poModel, Double pdPointSize) {
        if (poModel == null) poModel = new BlockModel();
        pdPointSize = DoubleUtils.parseToNotNullable(pdPointSize);
        if (pdPointSize <= 0F) pdPointSize = 1D;

        appendBlockName(poModel, "Triangolo inverso");

        LineGmtModel _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(-1D * pdPointSize).setY(.872D * pdPointSize);
        _tLine.getPoint1().setX(1D * pdPointSize).setY(.872D * pdPointSize);
        poModel.add(_tLine);
        _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(1D * pdPointSize).setY(.872D * pdPointSize);
        _tLine.getPoint1().setX(0D * pdPointSize).setY(-.872D * pdPointSize);
        poModel.add(_tLine);
        _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(0D * pdPointSize).setY(-.872D * pdPointSize);
        _tLine.getPoint1().setX(-1D * pdPointSize).setY(.872D * pdPointSize);
        poModel.add(_tLine);

        return poModel;
    }
    /**
     * Mirror of the inverse triangle: the base lies at y = -0.872·size and the apex at (0,
     * 0.872·size). Size 2 gives vertices (-2,-1.744), (0,1.744) and (2,-1.744).
     */
    public static BlockModel addTriangle(BlockModel poModel, Double pdPointSize) {
        if (poModel == null) poModel = new BlockModel();
        pdPointSize = DoubleUtils.parseToNotNullable(pdPointSize);
        if (pdPointSize <= 0F) pdPointSize = 1D;

        appendBlockName(poModel, "Triangolo");

        LineGmtModel _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(-1D * pdPointSize).setY(-.872D * pdPointSize);
        _tLine.getPoint1().setX(0D * pdPointSize).setY(.872D * pdPointSize);
        poModel.add(_tLine);
        _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(0D * pdPointSize).setY(.872D * pdPointSize);
        _tLine.getPoint1().setX(1D * pdPointSize).setY(-.872D * pdPointSize);
        poModel.add(_tLine);
        _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(1D * pdPointSize).setY(-.872D * pdPointSize);
        _tLine.getPoint1().setX(-1D * pdPointSize).setY(-.872D * pdPointSize);
        poModel.add(_tLine);

        return poModel;
    }
    /**
     * Takes no size, unlike the other shapes. Every stroke spans -1 to 1 around the origin,
     * covering the horizontal, the vertical and both diagonals, with the name part "Stella".
     */
    public static BlockModel addStar(BlockModel poModel) {
        if (poModel == null) poModel = new BlockModel();

        appendBlockName(poModel, "Stella");

        LineGmtModel _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(-1D).setY(0D);
        _tLine.getPoint1().setX(1D).setY(0D);
        poModel.add(_tLine);
        _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(0D).setY(-1D);
        _tLine.getPoint1().setX(0D).setY(1D);
        poModel.add(_tLine);
        _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(0D).setY(-1D);
        _tLine.getPoint1().setX(0D).setY(1D);
        poModel.add(_tLine);
        _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(-1D).setY(-1D);
        _tLine.getPoint1().setX(1D).setY(1D);
        poModel.add(_tLine);
        _tLine = new LineGmtModel();
        _tLine.getPoint0().setX(-1D).setY(1D);
        _tLine.getPoint1().setX(1D).setY(-1D);
        poModel.add(_tLine);

        return poModel;
    }
    /**
     * Always starts a new block: a rectangle from (-0.5,-1) to (0.5,1) holding three circles of
     * radius 0.25. Two circles are moved to y = 0.6 and y = -0.6, and one keeps the default
     * centre.
     */
    public static BlockModel createTrafficLight() {
        BlockModel poModel = new BlockModel();

        appendBlockName(poModel, "Semaforo");

        RectangleGmtModel _tRect = new RectangleGmtModel();
        _tRect.getNordEstPoint().setX(.5D).setY(1D);
        _tRect.getSouthWestPoint().setX(-.5D).setY(-1D);
        _tRect.calcBounds();
        poModel.add(_tRect);
        Double dRadius = .25D;
        CircleGmtModel _tCircle = new CircleGmtModel();
        _tCircle.setRadius(dRadius);
        poModel.add(_tCircle);
        _tCircle = new CircleGmtModel();
        _tCircle.getCenterPoint().setY(.6D);
        _tCircle.setRadius(dRadius);
        poModel.add(_tCircle);
        _tCircle = new CircleGmtModel();
        _tCircle.getCenterPoint().setY(-.6D);
        _tCircle.setRadius(dRadius);
        poModel.add(_tCircle);

        return poModel;
    }
    /**
     * Builds the Geometrie category from five base symbols followed by six composites: a cross or
     * a star with a circle, triangle or square added on top. Composite names build up through
     * appendBlockName, so a cross with a circle is named "Croce + Cerchio". All shapes use the
     * default size 1.
     */
    public static boolean putGeometriesCategory() {
        if (_cBCategorySPController == null) return false;

        BCategoryPutSPAction action = new BCategoryPutSPAction();
        action.setName("Geometrie");
        action.putBlock(addCross(null, null))
                .putBlock(addCircle(null, null))
                .putBlock(addTriangle(null, null))
                .putBlock(addSquare(null, null))
                .putBlock(addStar(null))

                .putBlock(addCircle(addCross(null, null), null))
                .putBlock(addTriangle(addCross(null, null), null))
                .putBlock(addSquare(addCross(null, null), null))
                .putBlock(addCircle(addStar(null), null))
                .putBlock(addTriangle(addStar(null), null))
                .putBlock(addSquare(addStar(null), null));
        // True only when the SP controller returns a non-null result for the put.
        return _cBCategorySPController.put(action) != null;
    }
    /**
     * Joins name parts with " + ". A null or empty existing name becomes psName alone; otherwise
     * "Stella" followed by "Quadrato" gives "Stella + Quadrato". A null block is ignored.
     */
    public static void appendBlockName(BlockModel poModel, String psName) {
        if (poModel == null) return;

        String sName = poModel.getName();
        poModel.setName((StringUtils.isNullOrEmpty(sName) ? "" : (sName + " + ")) + psName);
    }


    /**
     * Convenience wrappers. create* starts from a new block, add*To stacks onto the given one, and
     * createSized* passes an explicit size. All the others use the default size 1.
     */
    public static BlockModel addTriangleTo(BlockModel poModel) { return addTriangle(poModel, null); }
    public static BlockModel createTriangle() { return addTriangle(null, null); }
    public static BlockModel createSizedTriangle(Double pdPointSize) { return addTriangle(null, pdPointSize); }
    public static BlockModel createCircle() { return addCircle(null, null); }
    public static BlockModel addCircleTo(BlockModel poModel) { return addCircle(poModel, null); }
    public static BlockModel createSizedCircle(Double pdPointSize) { return addCircle(null, pdPointSize); }
    public static BlockModel createCross() { return addCross(null, null); }
    public static BlockModel addCrossTo(BlockModel poModel) { return addCross(poModel, null); }
    public static BlockModel createSizedCross(Double pdPointSize) { return addCross(null, pdPointSize); }
    public static BlockModel createInverseTriangle() { return addInverseTriangle(null, null); }
    public static BlockModel addInverseTriangleTo(BlockModel poModel) { return addInverseTriangle(poModel, null); }
    public static BlockModel createSizedInverseTriangle(Double pdPointSize) { return addInverseTriangle(null, pdPointSize); }
    public static BlockModel createSquare() { return addSquare(null, null); }
    public static BlockModel addSquareTo(BlockModel poModel) { return addSquare(poModel, null); }
    public static BlockModel createSizedSquare(Double pdPointSize) { return addSquare(null, pdPointSize); }
    public static BlockModel createStar() { return addStar(null); }


    /**
     * For every named book, fetches the KNOCKING points with page 1 and 0 rows per page. Each one
     * is recomputed through BLPointHelper.extend from the relief and book preferences, metas and
     * reference systems, and its geographic, geocentric and cartesian coordinates are written
     * back. Returns false when preferences are missing or a book cannot be opened; the write
     * results are not checked.
     */
    public static boolean extendKnockingPoints() {
        PreferencesModel _mPreferences;
        if ((_mPreferences = BaseModule._mAPreferences) == null) return false;
        ReliefPreferencesModel _mReliefPreferences = _mPreferences.getReliefPreferences();

        BookModel[] books = BooksController.get();
        if (books != null) for (BookModel book : books) {
            if (book == null) continue;
            if (StringUtils.isNullOrEmpty(book.getName())) continue;
            if (!book.openSQLDBConnection()) return false;

            if (book.getSQLDBController() == null) return false;

            // All four controllers come from the same book's database, so the reads and edits
            // below stay within that book.
            BLPointsDBController _cBLPointsDBController = book.getSQLDBController(BLPointsDBController.class);
            BLPointDBController _cBLPointDBController = book.getSQLDBController(BLPointDBController.class);
            BMetaDBController _cBMetaDBController = book.getSQLDBController(BMetaDBController.class);
            TBReferenceSystemDBController _cTBReferenceSystemDBController = book.getSQLDBController(TBReferenceSystemDBController.class);
            BPreferencesModel _mBPreferences = book.getPreferences();

            BLPointModel[] _aPoints = _cBLPointsDBController.get(new BLPointsGetDBAction()
                    .setType(PointTpgModel.EType.KNOCKING)
                    .setPageNumber(1)
                    .setRowsPerPage(0));

            if (_aPoints != null && _aPoints.length >= 1)
                for (BLPointModel _tPoint : _aPoints) {
                    // Points with an ID below 1 are skipped, because the edits below are keyed by
                    // ID. A null from extend skips the point as well.
                    if (_tPoint == null || _tPoint.getID() < 1) continue;

                    _tPoint = BLPointHelper.extend(_tPoint, _mReliefPreferences, _mBPreferences, _cBMetaDBController, _cTBReferenceSystemDBController);
                    if (_tPoint == null)
                        continue;

                    // The three coordinate sets are saved separately by point ID, each from the
                    // point that extend returned.
                    BLPointDBHelper.editGeographicPoint(_cBLPointDBController, _tPoint.getID(), _tPoint.getGeographicPoint());
                    BLPointDBHelper.editGeocentricPoint(_cBLPointDBController, _tPoint.getID(), _tPoint.getGeocentricPoint());
                    BLPointDBHelper.editCartesianPoint(_cBLPointDBController, _tPoint.getID(), _tPoint.getCartesianPoint());
                }
        }
        return true;
    }


    /**
     * Like extendKnockingPoints, but for each book it first lowers the altitude of the highest
     * KNOCKING points by their own geoid height, then re-extends and saves them. Books that cannot
     * be opened are skipped instead of aborting the run, and no result is returned.
     */
    public static void correzioneQuoteLibretto() {
        // _mAPreferences is dereferenced at once, so this must run after base preferences are
        // loaded.
        ReliefPreferencesModel _mReliefPreferences = BaseModule._mAPreferences.getReliefPreferences();

        BookModel[] books = BooksController.get();
        if (books != null) for (BookModel book : books) {
            if (book == null) continue;
            if (StringUtils.isNullOrEmpty(book.getName())) continue;
            if (!book.openSQLDBConnection()) continue;
            if (book.getSQLDBController() == null) continue;

            BLPointsDBController _cBLPointsDBController = book.getSQLDBController(BLPointsDBController.class);
            BLPointDBController _cBLPointDBController = book.getSQLDBController(BLPointDBController.class);
            BMetaDBController _cBMetaDBController = book.getSQLDBController(BMetaDBController.class);
            TBReferenceSystemDBController _cTBReferenceSystemDBController = book.getSQLDBController(TBReferenceSystemDBController.class);

            BLPointModel[] _aPoints = _cBLPointsDBController.get(new BLPointsGetDBAction()
                    .setType(PointTpgModel.EType.KNOCKING)
                    .setPageNumber(1)
                    .setRowsPerPage(0));
            if (_aPoints == null || _aPoints.length < 1) continue;
            // Scans for the largest ellipsoidal quote and the largest geoid height. The geoid
            // maximum starts at 0, so negative geoid heights never raise it and can only widen the
            // threshold.
            double dMaxEllipsoidalQuote = -Double.MAX_VALUE;
            double dMaxGeoidHeight = 0D;
            for (PointTpgModel _tPoint : _aPoints) {
                double dEllipsoidalQuote = _tPoint.getEllipsoidalQuote();
                double dGeoidHeight = _tPoint.getGeoidHeight();
                if (dEllipsoidalQuote > dMaxEllipsoidalQuote) dMaxEllipsoidalQuote = dEllipsoidalQuote;
                if (dGeoidHeight > dMaxGeoidHeight) dMaxGeoidHeight = _tPoint.getGeoidHeight();
            }
            // Only the points above this quote get the geoid height removed
            double dQuoteThreshold = dMaxEllipsoidalQuote - dMaxGeoidHeight / 2D;
            // The book preferences are needed by extend, after the altitude is corrected.
            BPreferencesModel _mBPreferences = book.getPreferences();
            for (BLPointModel _tPoint : _aPoints) {
                // Threshold example: a maximum quote of 120 and a maximum geoid height of 48 give
                // 120 - 48/2 = 96. A point at 100 is corrected and one at 90 is skipped.
                if (_tPoint.getEllipsoidalQuote() < dQuoteThreshold) continue;
                // The altitude is changed on the point before extend receives it, so the
                // coordinates extend returns come from the corrected value.
                _tPoint.getGeographicPoint().setAltitude(_tPoint.getGeographicPoint().getAltitude() - _tPoint.getGeoidHeight());
                _tPoint = BLPointHelper.extend(_tPoint, _mReliefPreferences, _mBPreferences, _cBMetaDBController, _cTBReferenceSystemDBController);
                if (_tPoint == null) continue;
                BLPointDBHelper.editGeographicPoint(_cBLPointDBController, _tPoint.getID(), _tPoint.getGeographicPoint());
                BLPointDBHelper.editGeocentricPoint(_cBLPointDBController, _tPoint.getID(), _tPoint.getGeocentricPoint());
                BLPointDBHelper.editCartesianPoint(_cBLPointDBController, _tPoint.getID(), _tPoint.getCartesianPoint());
            }

        }
    }

    /**
     * Looks up a symbol block from the style's category name and block name; a null style gives
     * null.
     */
    @Nullable
    public static BlockModel fetchBlock(PStyleModel poPStyle) { return poPStyle != null ? fetchBlock(poPStyle.getSymbolBCName(), poPStyle.getSymbolBName()) : null; }
    @Nullable
    public static BlockModel fetchBlock(String psBC, String psB) {
        // Returns null when the category SP controller is not yet set, when no category matches
        // psBC, or when that category's getBlock returns null for psB.
        if (_cBCategorySPController == null) return null;
        BCategoryGmtModel _tBC = _cBCategorySPController.get(new BCategoryGetSPAction().setName(psBC));
        return _tBC != null ? (BlockModel) _tBC.getBlock(psB) : null;
    }

    /**
     * Clears the logger's registered objects and ends undo/redo, each only when its singleton
     * instance exists.
     */
    public static void flushSingletons() {
        LoggerSingleton _oLoggerSingleton = LoggerSingleton.getInstance();
        if (_oLoggerSingleton != null) _oLoggerSingleton.unRegisterAllObjects();
        UndoRedoController _oUndoRedoController = UndoRedoController.getInstance();
        if (_oUndoRedoController != null) _oUndoRedoController.terminateUndoRedo();
    }
    /**
     * Shutdown order: every book's connection is closed, then unwholeBook releases the current
     * book and, if one was held, closes the radio and stops Disto collection, and finally the
     * singletons are flushed.
     */
    public static void kill() {
        BookModel[] oBooks = BooksController.get();
        if (oBooks != null) for (BookModel _tBook : oBooks) if (_tBook != null) _tBook.closeSQLDBConnection();

        unwholeBook();
        flushSingletons();
    }



    /**
     * The null test runs first, so a controller that was never built reports false instead of
     * being asked for isWhole.
     */
    public static boolean isDistoControllerWhole() { return _oDistoController != null && Module.getDistoController().isWhole(); }

    public static boolean isRadioControllerWhole() { return _oRadioController != null && Module.getRadioController().isWhole(); }

    /**
     * Any current book is released first, so at most one book is held. A null argument leaves no
     * book selected and returns false.
     */
    public static boolean wholeBook(BookModel poBook) {
        unwholeBook();
        if (poBook == null) return false;
        _mBook = poBook;
        return true;
    }

    //<editor-fold desc="HELPER COMPONENTS">
    public static boolean unwholeBook() {
        // Returns false and touches nothing when no book is held. Otherwise it closes the radio
        // connection, stops Disto collection, closes the book's database and unwholes its CAD
        // engine, and only then clears the field.
        if (_mBook == null) return false;

        if (Module._oRadioController != null) Module._oRadioController.closeConnection();
        if (_oDistoController != null) _oDistoController.stopDataCollection();

        _mBook.closeSQLDBConnection();
        _mBook.unwholeCADEngine();

        _mBook = null;

        return true;
    }


    /**
     * Null until startup has completed or when the books list is unavailable. Otherwise it is the
     * array length, which counts null entries too.
     */
    public static Integer getBooksNumber() {
        if (!_bIsMigrationsOK) return null;
        BookModel[] _aBooks = BooksController.get();
        return _aBooks != null ? Integer.valueOf(_aBooks.length) : null;
    }
    @Nullable
    public static BookModel getBook() { return _mBook; }
    public static boolean isBookWhole() { return getBook() != null; }

    @Nullable
    public static RadioController getRadioController() { return _oRadioController; }
    @Nullable
    public static DistoController getDistoController() { return _oDistoController; }

    /**
     * Refreshes every step flag from its shared-preferences key through
     * BooleanUtils.parseToNotNullable and reports whether any step is still pending. Before
     * startup completes it returns false without reading, which also makes doMigrations return
     * false.
     */
    public static boolean needMigrations() {
        if (!_bIsMigrationsOK) return false;

        _bIs__1_21_9_30__migrationOK = BooleanUtils.parseToNotNullable(BaseModule._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_30__COMPLETED"));
        _bIs__1_21_9_31__migrationOK = BooleanUtils.parseToNotNullable(BaseModule._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_31__COMPLETED"));
        _bIs__1_21_10_6__migrationOK = BooleanUtils.parseToNotNullable(BaseModule._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_10_6__COMPLETED"));
        _bIs__1_21_11_8__migrationOK = BooleanUtils.parseToNotNullable(BaseModule._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_8__COMPLETED"));
        _bIs__2_22_1_27__migrationOK = BooleanUtils.parseToNotNullable(BaseModule._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED"));
        _bIs__2_22_2_11__migrationOK = BooleanUtils.parseToNotNullable(BaseModule._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED"));
        _bIs__2_22_3_31__migrationOK = BooleanUtils.parseToNotNullable(BaseModule._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED"));

        return !_bIs__1_21_9_30__migrationOK || !_bIs__1_21_9_31__migrationOK || !_bIs__1_21_10_6__migrationOK || !_bIs__1_21_11_8__migrationOK || !_bIs__2_22_1_27__migrationOK || !_bIs__2_22_2_11__migrationOK || !_bIs__2_22_3_31__migrationOK;
    }
    /**
     * Writes false to the completion keys so the steps run again on a later doMigrations. The &&
     * chain stops at the first write that fails, leaving later keys unchanged. The in-memory flags
     * change only when needMigrations next reads them.
     */
    public static boolean removeMigrations() {
        return _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_30__COMPLETED", false)
                && _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_31__COMPLETED", false)
                && _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_10_6__COMPLETED", false)
                && _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_8__COMPLETED", false)
                && _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_16__COMPLETED", false)
                && _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED", false)
                && _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED", false)
                && _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED", false);
    }


    //</editor-fold>
    //</editor-fold>

    //<editor-fold desc="INNER CLASSES">
    public static class Book {
        /**
         * Holds the two CAD themes, both null until initializeCADStyles assigns them.
         */
        public static class CAD {
            public static class Style {
                public static BCADStyleModel LIGHT;
                public static BCADStyleModel DARK;
            }
        }
    }
    //</editor-fold>
}
