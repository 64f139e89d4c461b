/*
 * Sets up the application module for this branch and upgrades data left by earlier releases.
 * initializeAndGetLauncherClass runs the base initialization and loads the shared-preferences
 * controllers. On a first start it seeds default code descriptions and marks every migration as
 * done, then builds the radio controller and the CAD styles before returning the launcher
 * activity. doMigrations first refreshes the static completion flags through needMigrations, then
 * runs each pending step in a fixed order and writes that step's shared-preferences key only after
 * the step succeeds. The open book and the radio controller live in static fields shared by
 * wholeBook, unwholeBook and the radio helpers.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gssoftwarehandler.Models.SoftwareModel;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Enums.ECopyStatus;
import it.quatalia.tpad.Helpers.SharedPreferences.Preferences.PreferencesSPHelper;
import it.quatalia.tpad.Models.Networks.Devices.ANetworkDeviceModel;
import it.quatalia.tpad.Models.Preferences.NTRIP.NTRIPPreferencesModel;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Radios.RadioPreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.BaseModule;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles.BLCirclesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines.BLLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines.BLPolyLinesGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts.BLTextsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.LauncherAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.BooksController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCircleDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Circles.BLCirclesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines.BLLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Lines.BLLinesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.BLPolyLineDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.PolyLines.BLPolyLinesDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts.BLTextDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Texts.BLTextsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.CodesDescriptions.DCodeDescription;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Circles.BLCircleDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Lines.BLLineDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.PolyLines.BLPolyLineDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Layers.Texts.BLTextDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles.BLCircleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines.BLLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.PolyLines.BLPolyLineModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts.BLTextModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawMode;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Geometrics.Topographics.Points.TPDrawSymbol;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.GNSSModule.Models.Radios.RDescriptorModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;
import it.quatalia.tpad.Modules.GNSSModule.Defines.DRadio;

import java.io.File;
import java.util.Map;

/**
 * Keeps all of its state in static fields and offers only static methods, so one copy is shared by
 * the whole process. The underscore-prefixed members it reads, such as _cASPController,
 * _mAPreferences and _oAGSLocalization, are inherited from BaseModule.
 */
public abstract class Module extends BaseModule {

    /**
     * Set to true only as the last step of a successful initializeAndGetLauncherClass, and reset
     * to false when BaseModule.initialize fails. doMigrations and getBooksNumber do nothing while
     * it is false.
     */
    public static boolean initialized;

    public static boolean migrationsDone;
    public static boolean migrationsPending;
    /**
     * In-memory copies of the twelve completion keys kept in shared preferences, one per
     * migration. needMigrations reloads all of them on each call, and doMigrations reads them to
     * choose which steps to run. A successful step writes its key but does not touch these fields,
     * so during a run they still show the state as it was at the start.
     */
    public static boolean migration0Completed;
    public static boolean migration1_21_2_9Completed;
    public static boolean migration1_21_4_6Completed;
    public static boolean migration1_21_4_15Completed;
    public static boolean migration1_21_4_23Completed;
    public static boolean migration1_21_4_27Completed;
    public static boolean migration1_21_5_25Completed;
    public static boolean migration1_21_6_10Completed;
    public static boolean migration1_21_6_11Completed;
    public static boolean migration1_21_6_22Completed;
    public static boolean migration1_21_8_24Completed;
    public static boolean migration1_21_8_25Completed;

    /**
     * The book currently opened through wholeBook, or null. unwholeBook closes its database
     * connection and CAD engine before clearing it.
     */
    public static BookModel book;
    /**
     * Cleared together with book in unwholeBook, so it must not be used after the book is
     * released.
     */
    public static BLPointsDBController pointsDBController;
    /**
     * Both code-description controllers are filled in by initSPControllers. The first-start
     * seeding and migration 0 call put on codeDescriptionController, so initSPControllers must run
     * before either of them.
     */
    public static CodeDescriptionSPController codeDescriptionController;
    public static CodesDescriptionsSPController codesDescriptionsController;
    /**
     * Built by initRadioController from the saved radio preferences. closeRadioConnection and
     * isRadioControllerWhole treat null as not connected.
     */
    public static RadioController radioController;

    /**
     * Returns the launcher activity class, or null when initialization fails, and uses initialized
     * to make repeat calls cheap. Every failure after BaseModule.initialize returns null before
     * initialized is set, so the next call runs the whole sequence again. Entries already seeded
     * before such a failure stay in shared preferences.
     */
    public static Class initializeAndGetLauncherClass() {

        Class launcherClass;

        // Fast path: nothing has changed and setup has already run, so no work is repeated.
        if(!Module._bAIsModuleChanged && Module.isInitialized())
            return LauncherAppCompatActivity.class;

        // Reached when the module changed or setup never completed. The base layer must succeed
        // before anything here uses its controllers or preferences.
        if(!BaseModule.initialize()) {
            Module.initialized = false;
            return null;
        }

        // If the module changed but this class was already set up, re-running the base
        // initialization is enough, and the local steps below are skipped.
        if(Module.isInitialized())
            return LauncherAppCompatActivity.class;

        // Must come before the first-start loop, which writes through codeDescriptionController.
        initSPControllers();

        // A first start has no old data to upgrade. The default code descriptions are therefore
        // seeded and every migration key is written as done, so doMigrations later finds nothing
        // pending.
        if(Module._bAIsFirstStart) {

            // Each default code/description pair is stored on its own. A null result from put
            // stops initialization and returns null.
            for (Map.Entry<String, String> current : DCodeDescription.SharedPreferences.DefaultEntries.entrySet()) {

                CodeDescriptionPutSPAction conditions = new CodeDescriptionPutSPAction()
                        .setCode(current.getKey())
                        .setDescription(current.getValue());
                if(Module.codeDescriptionController.put(conditions) == null)
                    return null;
            }

            // These twelve keys must match, character for character, the strings read in
            // needMigrations and written in doMigrations, including the singular SharedPreference
            // in the first two. The || chain stops at the first write that fails and leaves the
            // later keys unwritten.
            if(    !Module._cASPController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION_0_COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION__1_21_2_9__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_6__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_15__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_23__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_27__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_5_25__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_10__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_11__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_22__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_24__COMPLETED", true)
                || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_25__COMPLETED", true))
                return null;
        }

        // ************************************************
        // ---------------- radio controller ---------------
        // ************************************************
        Module.initRadioController();

        // ************************************************
        // ---------------------- styles --------------------
        // ************************************************
        Module.initStyles();

        // Only reached after the radio controller and both styles have been created.
        launcherClass = LauncherAppCompatActivity.class;

        // initialized is set nowhere else, so a true value means this whole sequence completed at
        // least once.
        Module.initialized = true;
        return launcherClass;
    }

    /**
     * Creates new LIGHT and DARK CAD style models and sets the colours of the outer background,
     * map area, navigation bar, footer and footer buttons. Each call replaces both objects, so
     * code that kept references to earlier instances still sees the old ones.
     */
    public static void initStyles() {

        //chiaro
        Book.CAD.Style.LIGHT = new BCADStyleModel();
        Book.CAD.Style.LIGHT
                .setBackgroundColor(Application.Color.WHITE);
        // In LIGHT the map body has a dark grey background with white icons, the reverse of DARK
        // below, where the map is white and the icons are grey.
        Book.CAD.Style.LIGHT
                .getBodyStyle()
                    .getMapStyle()
                        .setBackgroundColor(Application.Color.GREY__DARK__4)
                        .setIconTintColor(Application.Color.WHITE);
        Book.CAD.Style.LIGHT
                .getNavigationBarStyle()
                    .setBackgroundColor(Application.Color.DARK);
        Book.CAD.Style.LIGHT
                .getFooterStyle()
                    .setBackgroundColor(Application.Color.GREY__DARK__2)
                    .setScrollBarColor(Application.Color.GREY__DARK__1);
        // The footer button style holds enabled and disabled colours for the plain, move and
        // terminate states plus the background. Both themes set all eight.
        Book.CAD.Style.LIGHT
                .getFooterStyle()
                    .getButtonStyle()
                        .setEnabledColor(Application.Color.WHITE)
                        .setDisabledColor(Application.Color.WHITE)
                        .setEnabledMoveColor(Application.Color.WHITE)
                        .setDisabledMoveColor(Application.Color.GREY__0)
                        .setEnabledTerminateColor(Application.Color.RED__LIGHT__2)
                        .setDisabledTerminateColor(Application.Color.RED__LIGHT__2)
                        .setEnabledBackgroundColor(Application.Color.GREEN__DARK__0)
                        .setDisabledBackgroundColor(Application.Color.GREY__DARK__4);


        //scuro
        Book.CAD.Style.DARK = new BCADStyleModel();
        // DARK mirrors LIGHT: the outer background and the navigation bar swap between DARK and
        // WHITE, and the footer moves from dark greys to light greys.
        Book.CAD.Style.DARK
                .setBackgroundColor(Application.Color.DARK);
        Book.CAD.Style.DARK
                .getBodyStyle()
                    .getMapStyle()
                        .setBackgroundColor(Application.Color.WHITE)
                        .setIconTintColor(Application.Color.GREY__DARK__3);
        Book.CAD.Style.DARK
                .getNavigationBarStyle()
                .setBackgroundColor(Application.Color.WHITE);
        Book.CAD.Style.DARK
                .getFooterStyle()
                    .setBackgroundColor(Application.Color.GREY__LIGHT__2)
                    .setScrollBarColor(Application.Color.GREY__LIGHT__1);
        Book.CAD.Style.DARK
                .getFooterStyle()
                    .getButtonStyle()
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
     * Builds a new controller from the radio preferences held by the base module and from its
     * context. Any previous controller is replaced here without closeConnection being called on
     * it.
     */
    public static void initRadioController() {

        RadioPreferencesModel rPreferences = Module._mAPreferences.getRadioPreferences();
        Module.radioController = new RadioController(Module._oAContext, rPreferences);
    }

    /**
     * Runs each pending upgrade step in a fixed order and returns true only when the sequence
     * reaches its end. It returns false both when there is nothing to do (not initialized, or
     * needMigrations reports nothing pending) and when a step fails. After a failure the remaining
     * steps are not attempted. Each step writes its key only on success, so a later call starts
     * again at the failed step.
     */
    public static boolean doMigrations() {

        // The order of the || matters: needMigrations, which loads the migration flags, is called
        // only once initialization is known to be complete.
        if(!Module.isInitialized() || !Module.needMigrations())
            return false;

        // Read once up front; migration 0 uses it only to decide whether to save the software
        // data.
        SoftwareModel softwareModel = Module._oAGSSoftwareHandler.getData();

        // Migration 0 ends with a single && that writes its key only if the localization settings,
        // with automatic language choice on and server download off, were saved first. The earlier
        // steps are not undone when a later one fails, and the exists check stops a rerun from
        // failing on an already deleted folder.
        if(!Module.migration0Completed) {

            //salva i dati del software
            if(Application.isBetaVersion() && softwareModel != null)
                Module._oAGSSoftwareHandler.saveData();

            //elimina la cartella Languages
            File destination = DirectoryController.getExternal("Languages");
            // A failed delete aborts the migration; a missing folder is not treated as an error.
            if (DirectoryController.exists(destination) && !DirectoryController.delete(destination, true))
                return false;

            //inserisci nella shared preferences il codice di default
            CodeDescriptionPutSPAction actionPut = new CodeDescriptionPutSPAction()
                    .setCode("GCP")
                    .setDescription(DCodeDescription.SharedPreferences.DefaultEntries.get("GCP"));
            // Only the GCP entry is added here, with its description taken from the default table.
            // The whole table is seeded only on a first start.
            if(Module.codeDescriptionController.put(actionPut) == null)
                return false;

            //setta la lingua di base
            if(!
                (Module._oAGSLocalization
                        .setIsLanguageChoosedAutomatically(true)
                        .setIsDownloadLanguageFromServerEnabled(false)
                        .setBaseLanguage(2)
                        .save()
                        &&
                    Module._cASPController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION_0_COMPLETED", true)
                )
            )
                return false;
        }

        // Moves each book's files out of the shared DATABASES, ATTACHMENTS and TEMPS folders,
        // where each book has a subfolder named after it, into the book's own directories. The
        // books are listed from Application.Directory.DATABASES, the same folder their database
        // files are copied from.
        if(!Module.migration1_21_2_9Completed) {

            BookModel[] books = BooksController.get(Application.Directory.DATABASES);
            if(books != null)
                for(BookModel currentBook : books) {

                    // Books without a name are skipped, because every source path below is built
                    // from the name.
                    if (currentBook == null || StringUtils.isNullOrEmpty(currentBook.getName()))
                        continue;

                    File currentBookDirectories = currentBook.getDirectory();
                    // Source paths are the shared folders joined with the book name; destinations
                    // come from the book model itself.
                    File currentBookDatabases = PathController.parse(Application.Directory.DATABASES, currentBook.getName());
                    File currentBookAttachmentDirectories = currentBook.getDirectory(EBDirectory.ATTACHMENTS);
                    File currentBookAttachments = PathController.parse(Application.Directory.ATTACHMENTS, currentBook.getName());
                    File currentBookTempDirectories = currentBook.getDirectory(EBDirectory.TEMPS);
                    File currentBookTemps = PathController.parse(Application.Directory.TEMPS, currentBook.getName());

                    // Only ECopyStatus.NOT_COMPLETED aborts. Every other status returned by copy
                    // counts as success, and the loop moves on.
                    if (DirectoryController.copy(currentBookDatabases, currentBookDirectories) == ECopyStatus.NOT_COMPLETED)
                        return false;
                    if (DirectoryController.copy(currentBookAttachments, currentBookAttachmentDirectories) == ECopyStatus.NOT_COMPLETED)
                        return false;
                    if (DirectoryController.copy(currentBookTemps, currentBookTempDirectories) == ECopyStatus.NOT_COMPLETED)
                        return false;
                }

            // The shared temp folders are removed after all books have been copied. Their results
            // are not checked, so a failed delete does not block the key write. The shared
            // DATABASES and ATTACHMENTS folders are left in place.
            DirectoryController.delete(Application.Directory.TEMPS, true);
            DirectoryController.delete(Application.Directory.TEMPS__ATTACHMENTS, true);
            if(!(Module._cASPController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION__1_21_2_9__COMPLETED", true)))
                return false;
        }

        // Upgrades each book's SQLite schema. It adds one column to tblBLPoints and four entity
        // columns to tblBRSRTPairsPoints, renames nine coordinate columns, and creates the raster
        // table and five indexes. renameFields pairs its two arrays by position: the first old
        // name becomes the first new name, and so on for all nine.
        if(!Module.migration1_21_4_6Completed) {

            BookModel[] books = BooksController.get();
            if(books != null)
                for(BookModel currentBook : books) {

                    if (currentBook == null || StringUtils.isNullOrEmpty(currentBook.getName()))
                        continue;

                    // If a book's database cannot be opened or gives no controller, the whole
                    // migration aborts. Books processed earlier keep their changes, and the key
                    // stays unwritten. The column adds check for the column first and the CREATE
                    // statements use IF NOT EXISTS, so those parts can run again.
                    if(!currentBook.openSQLDBConnection())
                        return false;
                    SQLiteDBController sqldbController = currentBook.getSQLDBController();
                    if(sqldbController == null)
                        return false;

                    // Each column uses the pattern "exists || add": an existing column is left
                    // alone, and a new one gets 0 in every existing row. The whole chain is joined
                    // with ||, so the first step that returns false skips every later step for
                    // this book and enters the error branch.
                    if(
                        !(sqldbController.isFieldExistent("tblBLPoints", "eBLPointImportedFrom") || sqldbController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN eBLPointImportedFrom INTEGER NOT NULL DEFAULT 0 "))
                            ||
                        !(sqldbController.isFieldExistent("tblBRSRTPairsPoints", "iBRSRTPairPointAbsoluteEntityID") || sqldbController.executeNoQuery("ALTER TABLE tblBRSRTPairsPoints ADD COLUMN iBRSRTPairPointAbsoluteEntityID INTEGER NOT NULL DEFAULT 0"))
                            ||
                        !(sqldbController.isFieldExistent("tblBRSRTPairsPoints", "iBRSRTPairPointRelativeEntityID") || sqldbController.executeNoQuery("ALTER TABLE tblBRSRTPairsPoints ADD COLUMN iBRSRTPairPointRelativeEntityID INTEGER NOT NULL DEFAULT 0"))
                            ||
                        !(sqldbController.isFieldExistent("tblBRSRTPairsPoints", "eBRSRTPairPointAbsoluteEntityType") || sqldbController.executeNoQuery("ALTER TABLE tblBRSRTPairsPoints ADD COLUMN eBRSRTPairPointAbsoluteEntityType INTEGER NOT NULL DEFAULT 0"))
                            ||
                        !(sqldbController.isFieldExistent("tblBRSRTPairsPoints", "eBRSRTPairPointRelativeEntityType") || sqldbController.executeNoQuery("ALTER TABLE tblBRSRTPairsPoints ADD COLUMN eBRSRTPairPointRelativeEntityType INTEGER NOT NULL DEFAULT 0"))
                            ||
                        !(sqldbController.renameFields(
                            "tblBRSRTPairsPoints",
                            new String[]{
                                    "dBRSRTPairPointAbsolutePointX", "dBRSRTPairPointAbsolutePointY", "dBRSRTPairPointAbsolutePointZ",
                                    "dBRSRTPairPointRelativePointX", "dBRSRTPairPointRelativePointY", "dBRSRTPairPointRelativePointZ",
                                    "dBRSRTPairPointDifferencePointX", "dBRSRTPairPointDifferencePointY", "dBRSRTPairPointDifferencePointZ"
                            },
                            new String[]{
                                    "dBRSRTPairPointAbsoluteCartesianPointX", "dBRSRTPairPointAbsoluteCartesianPointY", "dBRSRTPairPointAbsoluteCartesianPointZ",
                                    "dBRSRTPairPointRelativeCartesianPointX", "dBRSRTPairPointRelativeCartesianPointY", "dBRSRTPairPointRelativeCartesianPointZ",
                                    "dBRSRTPairPointDifferenceCartesianPointX", "dBRSRTPairPointDifferenceCartesianPointY", "dBRSRTPairPointDifferenceCartesianPointZ"
                            }
                        ))
                            ||
                        !(sqldbController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBRSRTPairPointAbsoluteEntityID ON tblBRSRTPairsPoints (iBRSRTPairPointAbsoluteEntityID) "))
                            ||
                        !(sqldbController.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBRSRTPairPointAbsoluteEntityType ON tblBRSRTPairsPoints (eBRSRTPairPointAbsoluteEntityType) "))
                            ||
                        !(sqldbController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBRSRTPairPointRelativeEntityID ON tblBRSRTPairsPoints (iBRSRTPairPointRelativeEntityID) "))
                            ||
                        !(sqldbController.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBRSRTPairPointRelativeEntityType ON tblBRSRTPairsPoints (eBRSRTPairPointRelativeEntityType) "))
                            ||
                        !(sqldbController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLRasters( iBLRasterID INTEGER PRIMARY KEY AUTOINCREMENT, iBLRasterBLayerID INTEGER NOT NULL DEFAULT 0, sBLRasterBookName VARCHAR(64) NOT NULL DEFAULT '', eBLRasterType INTEGER NOT NULL DEFAULT 0, eBLRasterMimeType VARCHAR(64) NOT NULL DEFAULT '', dBLRasterScaleFactorX DOUBLE NOT NULL DEFAULT 0, dBLRasterScaleFactorY DOUBLE NOT NULL DEFAULT 0, dBLRasterScaleFactorZ DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginX DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginY DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginZ DOUBLE NOT NULL DEFAULT 0, tsBLRasterInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLRasterUpdatingTime INTEGER NOT NULL DEFAULT 0 )"))
                            ||
                        !(sqldbController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLRasterBLayerID ON tblBLRasters (iBLRasterBLayerID) "))
                    ) {
                        // The error branch uses the controller's last exception to decide whether
                        // to stop. No exception means a false result with no explanation, and that
                        // aborts.
                        Throwable e = sqldbController.getLastException();
                        if(e == null)
                            return false;

                        // A message containing "duplicate" or "no such table", compared in lower
                        // case, is accepted, for example "duplicate column name: ...". The loop
                        // then moves to the next book, although the statements after the failing
                        // one were not run for this book. Any other message, or an empty one,
                        // aborts.
                        String message = e.getMessage();
                        if(StringUtils.isNullOrEmpty(message) || !(message.toLowerCase().contains("duplicate") || message.toLowerCase().contains("no such table")))
                            return false;
                    }
                }

            // Written once, after all books are done, so a failure in any book leaves the whole
            // step pending.
            if(!Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_6__COMPLETED", true))
                return false;
        }

        // Steps 1_21_4_15, 1_21_4_27 and 1_21_8_24 each recompute the derived coordinates of every
        // book's points through extendAllPoints. The || makes the key write depend on
        // extendAllPoints returning true, and the leading && skips both calls when the key is
        // already set.
        if(!Module.migration1_21_4_15Completed && (!Module.extendAllPoints() || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_15__COMPLETED", true)))
            return false;

        // Steps 1_21_4_23, 1_21_5_25 and 1_21_6_11 only record that they are complete, and only
        // while _oAGSLocalization is non-null. When it is null the condition is false and nothing
        // is written. The method carries on, and needMigrations keeps reporting the step as
        // pending.
        if(!Module.migration1_21_4_23Completed && Module._oAGSLocalization != null && !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_23__COMPLETED", true))
            return false;

        // for points
        if(!Module.migration1_21_4_27Completed && (!Module.extendAllPoints() || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_27__COMPLETED", true)))
            return false;

        if(!Module.migration1_21_5_25Completed && Module._oAGSLocalization != null && !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_5_25__COMPLETED", true))
            return false;

        // Needs _mAPreferences. When it is null the block is skipped without failing and the key
        // stays unset. Otherwise the step turns NTRIP off, derives the radio brand from the stored
        // model, tags the network device with both, and saves all preferences before writing the
        // key.
        if(!Module.migration1_21_6_10Completed && Module._mAPreferences != null) {

            NTRIPPreferencesModel ntripPreferences = Module._mAPreferences.getNTRIPPreferences();
            if(ntripPreferences != null)
                ntripPreferences.setNTRIPActive(false);

            RadioPreferencesModel radioPreferences = Module._mAPreferences.getRadioPreferences();
            if(radioPreferences != null) {

                // Each case sets the brand that owns the model, and models of the same brand share
                // one branch. Any model without its own case gets UNKNOWN.
                DRadio.EModel eType = radioPreferences.getModel();
                switch(eType) {
                    case GEOMAX__ZENITH_10_20:
                    case GEOMAX__ZENITH_35_35_PRO:
                        radioPreferences.setBrand(DRadio.EBrand.GEOMAX);
                        break;
                    case PENTAX__G6:
                        radioPreferences.setBrand(DRadio.EBrand.PENTAX);
                        break;
                    case GINTEC__G9:
                        radioPreferences.setBrand(DRadio.EBrand.GINTEC);
                        break;
                    case GEOSAT__ZEUS:
                        radioPreferences.setBrand(DRadio.EBrand.GEOSAT);
                        break;
                    case GEODETIC__GS1:
                        radioPreferences.setBrand(DRadio.EBrand.GEODETIC);
                        break;
                    case GEOPOS__G9:
                        radioPreferences.setBrand(DRadio.EBrand.GEOPOS);
                        break;
                    case ACNOVO__GX9:
                        radioPreferences.setBrand(DRadio.EBrand.ACNOVO);
                        break;
                    case PREXISO__G4:
                    case PREXISO__G5:
                        radioPreferences.setBrand(DRadio.EBrand.PREXISO);
                        break;
                    case KOLIDA__S680:
                    case KOLIDA__K96T:
                        radioPreferences.setBrand(DRadio.EBrand.KOLIDA);
                        break;
                    case STONEX__S8:
                    case STONEX__S9:
                    case STONEX__S10:
                    case STONEX__S980:
                    case STONEX__S990A:
                        radioPreferences.setBrand(DRadio.EBrand.STONEX);
                        break;
                    case EMLID__REACH_RS2:
                    case EMLID__REACH_RS_PLUS:
                        radioPreferences.setBrand(DRadio.EBrand.EMLID);
                        break;
                    case TERSUS__OSCAR:
                        radioPreferences.setBrand(DRadio.EBrand.TERSUS);
                        break;
                    case HEMISPHERE__GPS_C321:
                    case HEMISPHERE__GPS_S321:
                        radioPreferences.setBrand(DRadio.EBrand.HEMISPHERE);
                        break;
                    case SUNNAV__G9:
                        radioPreferences.setBrand(DRadio.EBrand.SUNNAV);
                        break;
                    case NOVATEL:
                        radioPreferences.setBrand(DRadio.EBrand.NOVATEL);
                        break;
                    default:
                        radioPreferences.setBrand(DRadio.EBrand.UNKNOWN);
                        break;
                }

                // The tag is built after the switch, so the brand read here is taken after it has
                // been set.
                ANetworkDeviceModel networkDevice = radioPreferences.getNetworkDevice();
                if(networkDevice != null)
                    networkDevice.setTag(
                            new RDescriptorModel()
                                .setBrand(radioPreferences.getBrand())
                                .setModel(radioPreferences.getModel())
                        );
            }

            // The && means the key is written only if the whole preferences model was first stored
            // through PreferencesSPHelper.
            if(!
                    (PreferencesSPHelper.put(Module._cASPController, Module._mAPreferences)
                    && Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_10__COMPLETED", true))
            )
                return false;
        }

        if(!Module.migration1_21_6_11Completed && Module._oAGSLocalization != null && !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_11__COMPLETED", true))
            return false;

        // Adds draw and import-origin columns to the point, polyline, line, text and circle tables
        // of each book. It then marks every existing row of those tables as imported from
        // OLD_FILE, and gives knocking points a CROSS symbol drawn with both text and symbol.
        if(!Module.migration1_21_6_22Completed) {

            BookModel[] books = BooksController.get();
            if(books != null)
                for(BookModel currentBook : books) {

                    if (currentBook == null || StringUtils.isNullOrEmpty(currentBook.getName()))
                        continue;

                    // As in step 1_21_4_6, a book that cannot be opened aborts the step and leaves
                    // its key unset.
                    if(!currentBook.openSQLDBConnection())
                        return false;
                    SQLiteDBController sqldbController = currentBook.getSQLDBController();
                    if(sqldbController == null)
                        return false;

                    // Same "exists || add" pattern and short-circuit chain as step 1_21_4_6. The
                    // polyline column uses a command defined in DBLPolyLine instead of an inline
                    // statement.
                    if(
                        !(sqldbController.isFieldExistent("tblBLPoints", "eBLPointDrawSymbol") || sqldbController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN eBLPointDrawSymbol INTEGER NOT NULL DEFAULT 0 "))
                            ||
                        !(sqldbController.isFieldExistent("tblBLPoints", "eBLPointDrawMode") || sqldbController.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN eBLPointDrawMode INTEGER NOT NULL DEFAULT 0 "))
                            ||
                        !(sqldbController.isFieldExistent(DBLPolyLine.Database.TABLE, "eBLPolyLineImportedFrom") || sqldbController.executeNoQuery(DBLPolyLine.Database.Command.ALTER_TABLE__MIGRATION__1_21_6_22__POLYLINE))
                            ||
                        !(sqldbController.isFieldExistent("tblBLLines","eBLLineImportedFrom") || sqldbController.executeNoQuery("ALTER TABLE tblBLLines ADD COLUMN eBLLineImportedFrom INTEGER NOT NULL DEFAULT 0 "))
                            ||
                        !(sqldbController.isFieldExistent("tblBLTexts", "iBLTextImportedFrom") || sqldbController.executeNoQuery("ALTER TABLE tblBLTexts ADD COLUMN iBLTextImportedFrom INTEGER NOT NULL DEFAULT 0 "))
                            ||
                        !(sqldbController.isFieldExistent("tblBLCircles", "eBLCircleImportedFrom") || sqldbController.executeNoQuery("ALTER TABLE tblBLCircles ADD COLUMN eBLCircleImportedFrom INTEGER NOT NULL DEFAULT 0 "))
                    ) {
                        // Same tolerance for duplicate and no-such-table messages, but here an
                        // accepted error falls through to the row updates below instead of
                        // skipping the book. Any other failure aborts.
                        Throwable e = sqldbController.getLastException();
                        if(e == null)
                            return false;

                        String message = e.getMessage();
                        if(StringUtils.isNullOrEmpty(message) || !(message.toLowerCase().contains("duplicate") || message.toLowerCase().contains("no such table")))
                            return false;
                    }

                    // Each table gets a list controller for reading rows and a single-row
                    // controller for edits, and all of them share the book's open connection.
                    BLPointsDBController pointsDBC = new BLPointsDBController(sqldbController);
                    BLLinesDBController linesDBC = new BLLinesDBController(sqldbController);
                    BLPolyLinesDBController polyLinesDBC = new BLPolyLinesDBController(sqldbController);
                    BLCirclesDBController circlesDBC = new BLCirclesDBController(sqldbController);
                    BLTextsDBController textsDBC = new BLTextsDBController(sqldbController);
                    BLPointDBController pointDBC = new BLPointDBController(sqldbController);
                    BLLineDBController lineDBC = new BLLineDBController(sqldbController);
                    BLPolyLineDBController polyLineDBC = new BLPolyLineDBController(sqldbController);
                    BLCircleDBController circleDBC = new BLCircleDBController(sqldbController);
                    BLTextDBController textDBC = new BLTextDBController(sqldbController);

                    // Only points of type KNOCKING are read. Every table in this step uses the
                    // same request for page 1 with zero rows per page.
                    BLPointModel[] points = pointsDBC.get(
                        new BLPointsGetDBAction()
                            .setType(APointTpgModel.EType.KNOCKING)
                            .setPageNumber(1)
                            .setRowsPerPage(0)
                    );
                    if(points != null)
                        for(BLPointModel currentPoint : points) {
                            // Null entries and IDs below 1 are skipped, because edits are
                            // addressed by ID. The helpers' results are not checked, so one failed
                            // update does not stop the migration.
                            if(currentPoint == null || currentPoint.getID() < 1)
                                continue;
                            BLPointDBHelper.editDraw(pointDBC, currentPoint.getID(), TPDrawSymbol.CROSS, TPDrawMode.TEXT_AND_SYMBOL);
                            BLPointDBHelper.editImportFrom(pointDBC, currentPoint.getID(), EImportedFrom.OLD_FILE);
                        }

                    // Every line is marked OLD_FILE. The loops for polylines, circles and texts
                    // below do the same with their own helpers and controllers.
                    BLLineModel[] lines = linesDBC.get(new BLLinesGetDBAction().setPageNumber(1).setRowsPerPage(0));
                    if(lines != null)
                        for(BLLineModel currentLine : lines) {
                            if(currentLine == null || currentLine.getID() < 1)
                                continue;
                            BLLineDBHelper.editImportedFrom(lineDBC, currentLine.getID(), EImportedFrom.OLD_FILE);
                        }

                    // Polylines get the same OLD_FILE marking through the polyline helper.
                    BLPolyLineModel[] polyLines = polyLinesDBC.get(new BLPolyLinesGetDBAction().setPageNumber(1).setRowsPerPage(0));
                    if(polyLines != null)
                        for(BLPolyLineModel currentPolyLine : polyLines) {
                            if(currentPolyLine == null || currentPolyLine.getID() < 1)
                                continue;
                            BLPolyLineDBHelper.editImportedFrom(polyLineDBC, currentPolyLine.getID(), EImportedFrom.OLD_FILE);
                        }

                    // Circles, likewise, through the circle helper.
                    BLCircleModel[] circles = circlesDBC.get(new BLCirclesGetDBAction().setPageNumber(1).setRowsPerPage(0));
                    if(circles != null)
                        for(BLCircleModel currentCircle : circles) {
                            if(currentCircle == null || currentCircle.getID() < 1)
                                continue;
                            BLCircleDBHelper.editImportFrom(circleDBC, currentCircle.getID(), EImportedFrom.OLD_FILE);
                        }

                    // Texts, likewise; the column filled here is iBLTextImportedFrom, added above.
                    BLTextModel[] texts = textsDBC.get(new BLTextsGetDBAction().setPageNumber(1).setRowsPerPage(0));
                    if(texts != null)
                        for(BLTextModel currentText : texts) {
                            if(currentText == null || currentText.getID() < 1)
                                continue;
                            BLTextDBHelper.editImportFrom(textDBC, currentText.getID(), EImportedFrom.OLD_FILE);
                        }
                }

            // Written once, after all books are done, as in the other per-book steps.
            if(!Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_22__COMPLETED", true))
                return false;
        }

        // for points
        if(!Module.migration1_21_8_24Completed && (!Module.extendAllPoints() || !Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_24__COMPLETED", true)))
            return false;

        // for metas
        if(!Module.migration1_21_8_25Completed) {

            // Rewrites each named book's metadata through saveMetas. Its result is ignored, so
            // this step fails only if the key cannot be written.
            BookModel[] books = BooksController.get();
            if(books != null)
                for(BookModel currentBook : books) {

                    if (currentBook == null || StringUtils.isNullOrEmpty(currentBook.getName()))
                        continue;

                    currentBook.saveMetas();
                }

            if(!Module._cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_25__COMPLETED", true))
                return false;
        }
        // Reached only when every pending step either finished or was skipped by its own
        // condition.
        return true;
    }

    /**
     * Recomputes the geographic, geocentric and cartesian forms of every KNOCKING point in every
     * book and writes them back by ID. Returns false when the base preferences are missing or a
     * book's database cannot be opened; books handled before that keep their updates. Returns true
     * when there are no books at all.
     */
    public static boolean extendAllPoints() {

        PreferencesModel mAPreferences = BaseModule._mAPreferences;
        if(mAPreferences == null)
            return false;

        // The relief preferences are the same for all books, while each book supplies its own
        // preferences below.
        ReliefPreferencesModel reliefPreferencesModel = mAPreferences.getReliefPreferences();

        BookModel[] books = BooksController.get();
        if(books == null)
            return true;

        for(BookModel currentBook : books) {

            if (currentBook == null || StringUtils.isNullOrEmpty(currentBook.getName()))
                continue;

            if(!currentBook.openSQLDBConnection())
                return false;
            SQLiteDBController sqldbController = currentBook.getSQLDBController();
            if(sqldbController == null)
                return false;

            // The meta and reference-system controllers let BLPointHelper.extend read the book's
            // own metadata and reference systems over the same connection.
            BLPointsDBController pointsDBC = new BLPointsDBController(sqldbController);
            BLPointDBController pointDBC = new BLPointDBController(sqldbController);
            BMetaDBController metaDBC = new BMetaDBController(sqldbController);
            TBReferenceSystemDBController referenceSystemDBC = new TBReferenceSystemDBController(sqldbController);
            BPreferencesModel bPreferencesModel = currentBook.getPreferences();

            BLPointsGetDBAction conditions = new BLPointsGetDBAction()
                    .setType(APointTpgModel.EType.KNOCKING)
                    .setPageNumber(1)
                    .setRowsPerPage(0);
            BLPointModel[] points = pointsDBC.get(conditions);
            // A book with no knocking points, or a read that returns null, is skipped instead of
            // being treated as an error.
            if(points == null || points.length < 1)
                continue;

            for (BLPointModel currentPoint : points) {

                if (currentPoint == null || currentPoint.getID() < 1)
                    continue;

                // extend returns a point with recomputed coordinates, or null; on null the stored
                // row is left unchanged.
                BLPointModel extendedPoint = BLPointHelper.extend(currentPoint, reliefPreferencesModel, bPreferencesModel, metaDBC, referenceSystemDBC);
                if(extendedPoint == null)
                    continue;

                // The three edits run separately and their results are not checked, so a partial
                // write for one point does not stop the loop.
                BLPointDBHelper.editGeographicPoint(pointDBC, extendedPoint.getID(), extendedPoint.getGeographicPoint());
                BLPointDBHelper.editGeocentricPoint(pointDBC, extendedPoint.getID(), extendedPoint.getGeocentricPoint());
                BLPointDBHelper.editCartesianPoint(pointDBC, extendedPoint.getID(), extendedPoint.getCartesianPoint());
            }
        }
        return true;
    }

    /**
     * Lowers the altitude of the highest knocking points in each book by their geoid height and
     * recomputes their derived coordinates. Unlike extendAllPoints it never aborts: a book that
     * cannot be opened is skipped, and the method returns nothing.
     */
    public static void correzioneQuoteLibretto() {

        // _mAPreferences is used without a null check, so the base preferences must already be
        // loaded.
        ReliefPreferencesModel reliefPreferencesModel = BaseModule._mAPreferences.getReliefPreferences();

        BookModel[] books = BooksController.get();
        if(books == null)
            return;

        for(BookModel currentBook : books) {

            if (currentBook == null || StringUtils.isNullOrEmpty(currentBook.getName()))
                continue;

            if(!currentBook.openSQLDBConnection())
                continue;
            SQLiteDBController sqldbController = currentBook.getSQLDBController();
            if(sqldbController == null)
                continue;

            BLPointsDBController pointsDBC = new BLPointsDBController(sqldbController);
            BLPointDBController pointDBC = new BLPointDBController(sqldbController);
            BMetaDBController metaDBC = new BMetaDBController(sqldbController);
            TBReferenceSystemDBController referenceSystemDBC = new TBReferenceSystemDBController(sqldbController);

            BLPointModel[] points = pointsDBC.get(
                    new BLPointsGetDBAction()
                        .setType(APointTpgModel.EType.KNOCKING)
                        .setPageNumber(1)
                        .setRowsPerPage(0)
            );
            if(points == null || points.length < 1)
                continue;
            // Starting at -Double.MAX_VALUE lets the first quote become the maximum even when it
            // is negative. The geoid maximum starts at 0, so if every geoid height is negative it
            // stays 0 and the limit equals maxQuota.
            double maxQuota = -Double.MAX_VALUE;
            double maxOndulazione = 0.0;

            for (BLPointModel currentPoint : points) {
                double quota = currentPoint.getEllipsoidalQuote();
                double ondulazione = currentPoint.getGeoidHeight();
                if (quota > maxQuota)
                    maxQuota = quota;
                if (ondulazione > maxOndulazione)
                    maxOndulazione = currentPoint.getGeoidHeight();
            }

            // Points within half of the largest geoid height below the top quote are corrected.
            // Example: quotes 100, 130 and 148 with geoid heights 45, 47 and 48 give maxQuota 148,
            // maxOndulazione 48 and a limit of 124. The points at 130 and 148 are corrected; the
            // one at 100 is not.
            double limit = maxQuota - (maxOndulazione / 2);

            BPreferencesModel bPreferencesModel = currentBook.getPreferences();
            for (BLPointModel currentPoint : points) {

                if (currentPoint.getEllipsoidalQuote() < limit)
                    continue;

                // The altitude is changed on the in-memory point before extend, so the recomputed
                // coordinates start from the corrected altitude. For example, an altitude of 148
                // with a geoid height of 48 becomes 100.
                currentPoint.getGeographicPoint().setAltitude(
                    currentPoint.getGeographicPoint().getAltitude() - currentPoint.getGeoidHeight()
                );
                BLPointModel extendedPoint = BLPointHelper.extend(currentPoint, reliefPreferencesModel, bPreferencesModel, metaDBC, referenceSystemDBC);
                if(extendedPoint == null)
                    continue;

                // Only points that extend handled are written, and the stored geographic point now
                // holds the lowered altitude.
                BLPointDBHelper.editGeographicPoint(pointDBC, extendedPoint.getID(), extendedPoint.getGeographicPoint());
                BLPointDBHelper.editGeocentricPoint(pointDBC, extendedPoint.getID(), extendedPoint.getGeocentricPoint());
                BLPointDBHelper.editCartesianPoint(pointDBC, extendedPoint.getID(), extendedPoint.getCartesianPoint());
            }
        }
    }

    /**
     * Fetches both code-description controllers from Application. initializeAndGetLauncherClass
     * calls it before any code description is written.
     */
    public static void initSPControllers() {
        Module.codeDescriptionController = Application.getSPController(CodeDescriptionSPController.class);
        Module.codesDescriptionsController = Application.getSPController(CodesDescriptionsSPController.class);
    }

    /**
     * Releases process-wide singletons: the logger drops every registered object, and any
     * undo/redo session is terminated. Each is skipped when its getInstance returns null.
     */
    public static void flushSingletons() {

        LoggerSingleton loggerSingleton = LoggerSingleton.getInstance();
        if(loggerSingleton != null)
            loggerSingleton.unRegisterAllObjects();

        UndoRedoController undoRedoControllerSingleton = UndoRedoController.getInstance();
        if(undoRedoControllerSingleton != null)
            undoRedoControllerSingleton.terminateUndoRedo();
    }

    /**
     * Returns null both before initialization and when BooksController.get returns null, so
     * callers can tell an unknown count apart from a real count of 0.
     */
    public static Integer getBooksNumber() {

        if(!Module.isInitialized())
            return null;

        BookModel[] allBooks = BooksController.get();
        return allBooks != null ? allBooks.length : null;
    }

    public static boolean isInitialized() { return Module.initialized; }

    /**
     * Reloads all twelve completion flags from shared preferences and reports whether any of them
     * is false. Every key is read even after a false one is found, because doMigrations relies on
     * this call to refresh every flag before it runs.
     */
    public static boolean needMigrations() {

        boolean needMigrations = false;

        // The stored value is turned into a primitive boolean, and the result decides whether
        // doMigrations runs migration 0.
        Module.migration0Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreference.Key.IS_MIGRATION_0_COMPLETED"));
        if(!Module.migration0Completed)
            needMigrations = true;

        Module.migration1_21_2_9Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreference.Key.IS_MIGRATION__1_21_2_9__COMPLETED"));
        if(!Module.migration1_21_2_9Completed)
            needMigrations = true;

        Module.migration1_21_4_6Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_6__COMPLETED"));
        if(!Module.migration1_21_4_6Completed)
            needMigrations = true;

        Module.migration1_21_4_15Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_15__COMPLETED"));
        if(!Module.migration1_21_4_15Completed)
            needMigrations = true;

        Module.migration1_21_4_23Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_23__COMPLETED"));
        if(!Module.migration1_21_4_23Completed)
            needMigrations = true;

        Module.migration1_21_4_27Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_27__COMPLETED"));
        if(!Module.migration1_21_4_27Completed)
            needMigrations = true;

        Module.migration1_21_5_25Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_5_25__COMPLETED"));
        if(!Module.migration1_21_5_25Completed)
            needMigrations = true;

        Module.migration1_21_6_10Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_10__COMPLETED"));
        if(!Module.migration1_21_6_10Completed)
            needMigrations = true;

        Module.migration1_21_6_11Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_11__COMPLETED"));
        if(!Module.migration1_21_6_11Completed)
            needMigrations = true;

        Module.migration1_21_6_22Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_22__COMPLETED"));
        if(!Module.migration1_21_6_22Completed)
            needMigrations = true;

        Module.migration1_21_8_24Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_24__COMPLETED"));
        if(!Module.migration1_21_8_24Completed)
            needMigrations = true;

        Module.migration1_21_8_25Completed = BooleanUtils.parseToNotNullable(Module._cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_25__COMPLETED"));
        if(!Module.migration1_21_8_25Completed)
            needMigrations = true;

        return needMigrations;
    }

    /**
     * Makes value the current book after releasing the previous one, which also closes the radio
     * connection. Passing null still releases the previous book and returns false, leaving no book
     * current.
     */
    public static boolean wholeBook(BookModel value) {

        Module.unwholeBook();

        if(value == null)
            return false;

        Module.book = value;
        return true;
    }

    /**
     * Returns false when no book is current. Otherwise it closes the radio connection, drops the
     * points controller, and closes the book's database and CAD engine. book is cleared last so
     * that both close calls can still reach it.
     */
    public static boolean unwholeBook() {

        if(Module.book == null)
            return false;

        Module.closeRadioConnection();

        Module.pointsDBController = null;
        Module.book.closeSQLDBConnection();
        Module.book.unwholeCADEngine();
        Module.book = null;
        return true;
    }

    /**
     * False when there is no controller or when closeConnection reports failure.
     */
    public static boolean closeRadioConnection() {
        return Module.radioController != null && Module.radioController.closeConnection();
    }

    /**
     * A null controller counts as not whole.
     */
    public static boolean isRadioControllerWhole() {
        return Module.radioController != null && Module.radioController.isWhole();
    }

    /**
     * True from the moment wholeBook sets a book until unwholeBook releases it.
     */
    public static boolean isBookWhole() { return Module.book != null; }

    @Nullable
    public static BookModel getBook() { return Module.book; }

    @Nullable
    public static RadioController getRadioController() { return Module.radioController; }

    // ********************************************************************* \\
    // ************************** Nested classes *************************** \\
    // ********************************************************************* \\

    public static class Book {

        /**
         * Holds the two theme instances that initStyles builds; both stay null until it runs.
         */
        public static class CAD {

            public static class Style {

                /**
                 * Replaced with new objects on every initStyles call.
                 */
                public static BCADStyleModel LIGHT;
                public static BCADStyleModel DARK;
            }
        }
    }
}
