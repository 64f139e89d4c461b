/*
 * Keeps the root module's shared state in static fields and runs startup.
 * initializeAndGetLauncherClass resolves the file paths, opens the shared SQLite connection and
 * creates the province, city, section, sheet and particle tables. It then wires the
 * SharedPreferences controllers and, on first start, seeds defaults and marks every migration key
 * as done. The remote population methods form a chain from particles through sheets, sections and
 * cities to provinces; each fills the level above it when needed and downloads only when its own
 * local count is zero. needMigrations loads the completion flags that doMigrations relies on,
 * wholeBook and unwholeBook swap the single bound book, and the builders create the default
 * geometry symbols stored as block categories.
 */
package it.quatalia.tpad.Modules.Root;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.DirectoryController;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.gslocalization.gsLocalization;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Handlers.SQLiteDBHandler;
import it.quatalia.tpad.Helpers.SharedPreferences.Preferences.PreferencesSPHelper;
import it.quatalia.tpad.Interfaces.Controllers.DataBases.IDBController;
import it.quatalia.tpad.Models.Preferences.PreferencesModel;
import it.quatalia.tpad.Models.Preferences.Reliefs.ReliefPreferencesModel;
import it.quatalia.tpad.Modules.BaseModule;
import it.quatalia.tpad.Modules.DistoModule.Controllers.DistoController;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Metas.BMetaGetUsingKeyDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.CityAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.CSectionsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.CSSheetsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles.CSSParticleAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Cities.Sections.Sheets.Particles.CSSParticlesSearchDBAction;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Provinces.ProvinceAddDBAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryGetSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.Blocks.Categories.BCategoryPutSPAction;
import it.quatalia.tpad.Modules.Root.Actions.SharedPreferences.CodesDescriptions.CodeDescriptionPutSPAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.LauncherAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.Blocks.Categories.BCategoriesController;
import it.quatalia.tpad.Modules.Root.Controllers.BooksController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.CitiesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.CityDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.CSectionDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.CSectionsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.CSSheetDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.CSSheetsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.Particles.CSSParticleDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Cities.Sections.Sheets.Particles.CSSParticlesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Provinces.ProvinceDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Provinces.ProvincesDBController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories.BCategoriesSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.Blocks.Categories.BCategorySPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodeDescriptionSPController;
import it.quatalia.tpad.Modules.Root.Controllers.SharedPreferences.CodesDescriptions.CodesDescriptionsSPController;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.Points.DBLPoint;
import it.quatalia.tpad.Modules.Root.Defines.CodesDescriptions.DCodeDescription;
import it.quatalia.tpad.Modules.Root.Defines.Modules.DModule;
import it.quatalia.tpad.Modules.Root.Helpers.Books.Layers.Points.BLPointHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Cities.CityHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Cities.Sections.CSectionHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Cities.Sections.Sheets.CSSheetHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.CityDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections.CSectionDBHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Cities.Sections.Sheets.CSSheetDBHelper;
import it.quatalia.tpad.Modules.Root.Logger.LoggerSingleton;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Models.Blocks.Categories.BCategoryModel;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Styles.CADs.BCADStyleModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.CityModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.CSectionModel;
import it.quatalia.tpad.Modules.Root.Models.Cities.Sections.Sheets.CSSheetModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Models.UndoRedo.UndoRedoController;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Blocks.Categories.BCategoryGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.Styles.PStyleModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers.RadioController;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Cities.Sections.CSectionsSearchRemoteAction;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Cities.Sections.Sheets.CSSheetsSearchRemoteAction;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Cities.Sections.Sheets.Particles.CSSParticlesSearchRemoteAction;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Actions.Provinces.ProvincesSearchRemoteAction;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Cities.CitiesRemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Cities.Sections.CSectionsRemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Cities.Sections.Sheets.CSSheetsRemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Cities.Sections.Sheets.Particles.CSSParticlesRemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Handlers.Provinces.ProvincesRemoteHandler;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.CityRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Results.CitiesSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.CSectionRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Results.CSectionsSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.CSSheetRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.Particles.CSSParticleRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.Particles.Results.CSSParticlesSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Cities.Sections.Sheets.Results.CSSheetsSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Provinces.ProvinceRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.Provinces.Results.ProvincesSearchResultRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.RemoteModule.Models.ResponseRemoteModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.R;

import java.io.File;
import java.util.Map;

import unnamed.FileNameComposer;
import unnamed.CoordinateJoiner;

/**
 * Every member is static, so the class acts as one module-wide state. The context, preferences,
 * flavor and start flags whose names begin with _ are not declared here and are inherited through
 * BaseModule.
 */
public abstract class Module extends BaseModule
{
    // region Files (Paths)
    public static class Files
    {
        /**
         * Database file path. It stays null until initFilePaths succeeds, and openSQLDBConnection
         * opens whatever it holds, so the path step must run before any connection is opened.
         */
        public static File DATABASE = null;
        /**
         * SharedPreferences file path, built by initFilePaths in the same directory as the
         * database path. A null value here makes initFilePaths report failure.
         */
        public static File SHARED_PREFERENCES = null;
    }
    // endregion Files (Paths)

    // region Variables
    // Migrations
    public static boolean migration1_21_9_30Completed = false;
    /**
     * Together with migration1_21_9_30Completed above, these twelve flags are a cache that
     * needMigrations fills from SharedPreferences. doMigrations reads them to skip finished steps
     * but never sets them back after writing a completion key, so only a new needMigrations call
     * refreshes them.
     */
    public static boolean migration1_21_9_31Completed = false;
    public static boolean migration1_21_10_6Completed = false;
    public static boolean migration1_21_11_8Completed = false;
    public static boolean migration2_22_1_27Completed = false;
    public static boolean migration2_22_2_11Completed = false;
    public static boolean migration2_22_3_31Completed = false;
    public static boolean migration2_22_12_22Completed = false;
    public static boolean migration3_25_02_11Completed = false;
    public static boolean migration6_26_03_04Completed = false;
    public static boolean migration6_26_03_11Completed = false;
    public static boolean migration6_26_05_18Completed = false;
    /**
     * Becomes true only at the very end of a full initializeAndGetLauncherClass pass and is reset
     * to false when initialize() fails there. getBooksNumber, needMigrations and doMigrations
     * refuse to work while it is false.
     */
    public static boolean initialized = false;
    /**
     * The one book currently bound. wholeBook sets it only after the book's connection is open,
     * and unwholeBook releases the book's resources before clearing it.
     */
    public static BookModel book = null;
    /**
     * Created by initRadioController from the radio and NTRIP preferences. unwholeBook closes its
     * connection but keeps the instance.
     */
    public static RadioController radioController = null;
    /**
     * Created by initDistoController. unwholeBook stops its data collection but keeps the
     * instance.
     */
    public static DistoController distoController = null;
    /**
     * The four SharedPreferences controllers stay null until initSPControllers runs. fetchBlock,
     * doBlocksImports and putGeometryCategory test categorySPController and give up while it is
     * null.
     */
    public static BCategoriesSPController categoriesSPController = null;
    public static BCategorySPController categorySPController = null;
    public static CodeDescriptionSPController codeDescriptionSPController = null;
    public static CodesDescriptionsSPController codesDescriptionsSPController = null;
    /**
     * Connection to the module database at Files.DATABASE, replaced on each openSQLDBConnection
     * call. createDatabaseTables and the typed getSQLDBController use it without a null check of
     * their own, so it must be opened first.
     */
    public static SQLiteDBController sqlDBController = null;
    // Book style
    public static class Book
    {
        // Book CAD style
        public static class CAD
        {
            // Light and dark CAD styles
            public static class Style
            {
                /**
                 * The dark and light CAD styles stay null until initCADStyles builds them during
                 * initialization.
                 */
                public static BCADStyleModel DARK = null;
                public static BCADStyleModel LIGHT = null;
            }
        }
    }
    // Localization
    public static gsLocalization localization = null;
    // endregion Variables

    // region Getters
    @Nullable public static BookModel getBook(){ return book; }
    /**
     * These getters return the raw static fields and initialize nothing, so each can return null
     * before its init step has run.
     */
    @Nullable public static DistoController getDistoController(){ return distoController; }
    @Nullable public static RadioController getRadioController(){ return radioController; }
    @Nullable public static SQLiteDBController getSQLDBController(){ return sqlDBController; }
    // endregion Getters

    // region SomeoneIs
    public static boolean isBookWhole(){ return book != null; }
    /**
     * The "Whole" checks need both a non-null reference and the object's own readiness report, so
     * a controller that exists but is not connected counts as not whole.
     */
    public static boolean isDistoControllerWhole(){ return distoController != null && distoController.isWhole(); }
    public static boolean isInitialized(){ return initialized; }
    public static boolean isRadioControllerWhole(){ return radioController!= null && radioController.isWhole(); }
    /**
     * True only while a controller exists and reports its connection as opened.
     * initializeAndGetLauncherClass relies on this to reopen the database only when needed.
     */
    public static boolean isSQLDBConnectionWhole(){ return sqlDBController!= null && sqlDBController.isConnectionOpened(); }
    // endregion SomeoneIs

    // region Methods
    /**
     * It fetches a block from the list of categories.
     * @param sCategoryName -> the name of the category which contains the block.
     * @param sBlockName -> the name of the block.
     * @return The block matching passed arguments or null in case of failure.
     */
    @Nullable
    public static BlockModel fetchBlock(@Nullable String sCategoryName, @Nullable String sBlockName)
    {
        // Returns null instead of failing when initSPControllers has not run yet.
        if(categorySPController == null) return null;
        // The category is looked up through a get action built from the given name, and the name
        // is passed on as given, even when it is null.
        BCategoryGmtModel category = categorySPController.get(new BCategoryGetSPAction().setName(sCategoryName));
        // The block returned by the category is cast to BlockModel. A missing category yields null
        // without a block lookup.
        return category != null ? (BlockModel) category.getBlock(sBlockName) : null;
    }
    /**
     * It fetches the symbol block of a point style.
     * @param mPS -> the point style.
     * @return The block of the style symbol or null in case of failure.
     */
    @Nullable
    public static BlockModel fetchBlock(@Nullable PStyleModel mPS)
    {
        // The style's symbol category name and symbol block name are the two lookup keys. A null
        // style returns null without touching the controller.
        return mPS != null ? fetchBlock(mPS.getSymbolBCName(), mPS.getSymbolBName()) : null;
    }

    // region Builders
    // region Circle
    public static BlockModel buildCircle(BlockModel mB, Double dScale)
    {
        // A null block is replaced by a new one. A given block is changed in place and returned,
        // which is how shapes get layered, as in buildCircle(buildCross()).
        if(mB == null) mB = new BlockModel();
        // The scale is first turned into a non-null Double so the comparison below never unboxes
        // null.
        dScale = DoubleUtils.parseToNotNullable(dScale);
        // A scale at or below zero falls back to 1.0. For example, 2.5 gives radius 2.5, while 0
        // or -3 gives radius 1.0. The centre keeps the CircleGmtModel default.
        Double dCircleRadius = dScale <= 0.0 ? 1.0 : dScale;
        // Circle
        CircleGmtModel mC = new CircleGmtModel();
        mC.setRadius(dCircleRadius);
        // The name is appended before the circle is added. A new block is named "Cerchio"; a block
        // that came from buildCross gets "Cerchio" joined after "Croce".
        appendBlockName(mB, "Cerchio");
        mB.add(mC);
        return mB;
    }
    /**
     * The short overloads pass null for the missing block or scale, so they reach the same
     * defaults as the full version.
     */
    public static BlockModel buildCircle(Double dScale){ return buildCircle(null, dScale); }
    public static BlockModel buildCircle(BlockModel mB){ return buildCircle(mB, null); }
    /**
     * The cast selects the BlockModel overload; a bare null would be ambiguous between the Double
     * and BlockModel versions.
     */
    public static BlockModel buildCircle(){ return buildCircle((BlockModel) null); }
    // endregion Circle

    // region Cross
    public static BlockModel buildCross(BlockModel mB, Double dScale)
    {
        // Same scale rule as buildCircle: zero or below becomes 1.0.
        dScale = DoubleUtils.parseToNotNullable(dScale);
        if(dScale <= 0.0) dScale = 1.0;
        if(mB == null) mB = new BlockModel();
        // Horizontal line
        LineGmtModel mH = new LineGmtModel();
        // Both arms run from -scale to +scale through the origin. With scale 3, the horizontal
        // line is (-3,0)-(3,0) and the vertical line is (0,-3)-(0,3).
        mH.getPoint0().setX(-1 * dScale).setY(0.0);
        mH.getPoint1().setX(1 * dScale).setY(0.0);
        // Vertical line
        LineGmtModel mV = new LineGmtModel();
        mV.getPoint0().setX(0.0).setY(-1 * dScale);
        mV.getPoint1().setX(0.0).setY(1 * dScale);
        // "Croce" is joined after any name the passed block already has; a new block gets just
        // "Croce".
        appendBlockName(mB, "Croce");
        mB.add(mH);
        mB.add(mV);
        return mB;
    }
    public static BlockModel buildCross(Double dScale){ return buildCross(null, dScale); }
    public static BlockModel buildCross(BlockModel mB){ return buildCross(mB, null); }
    /**
     * As in buildCircle(), the cast picks the BlockModel overload.
     */
    public static BlockModel buildCross(){ return buildCross((BlockModel) null); }
    // endregion Cross

    // region Inverted triangle
    /**
     * It builds an inverted triangle symbol.
     * @param mB -> (nullable) the symbol to edit.
     * @param dScale -> (nullable) the desired scale.
     */
    public static BlockModel buildInvertedTriangle(BlockModel mB, Double dScale)
    {
        // Like the other scalable builders, a passed block is extended in place. The name is
        // appended before the scale is normalized, which is harmless because the name does not
        // depend on the scale.
        if(mB == null) mB = new BlockModel();
        appendBlockName(mB, "Triangolo inverso");
        dScale = DoubleUtils.parseToNotNullable(dScale);
        // A scale at or below zero becomes 1.0, so buildInvertedTriangle() spans x from -1 to 1.
        if(dScale <= 0.0) dScale = 1.0;
        LineGmtModel mL1 = new LineGmtModel();
        // The flat side lies on top at y = +0.872·scale and the apex is at (0, -0.872·scale). With
        // scale 2, the top corners are (-2, 1.744) and (2, 1.744) and the apex is (0, -1.744).
        mL1.getPoint0().setX(-1.0 * dScale).setY(0.872 * dScale);
        mL1.getPoint1().setX(1.0 * dScale).setY(0.872 * dScale);
        LineGmtModel mL2 = new LineGmtModel();
        mL2.getPoint0().setX(1.0 * dScale).setY(0.872 * dScale);
        // Each edge starts where the previous one ends, so the outline closes: top edge, right
        // edge down to the apex, then left edge back to the top-left corner.
        mL2.getPoint1().setX(0.0 * dScale).setY(-0.872 * dScale);
        LineGmtModel mL3 = new LineGmtModel();
        mL3.getPoint0().setX(0.0 * dScale).setY(-0.872 * dScale);
        mL3.getPoint1().setX(-1.0 * dScale).setY(0.872 * dScale);
        mB.add(mL1);
        mB.add(mL2);
        mB.add(mL3);
        return mB;
    }
    /**
     * {@link #buildInvertedTriangle(BlockModel, Double)}.
     */
    public static BlockModel buildInvertedTriangle(Double dScale){ return buildInvertedTriangle(null, dScale); }
    /**
     * {@link #buildInvertedTriangle(BlockModel, Double)}.
     */
    public static BlockModel buildInvertedTriangle(BlockModel mB){ return buildInvertedTriangle(mB, null); }
    /**
     * {@link #buildInvertedTriangle(BlockModel, Double)}.
     */
    public static BlockModel buildInvertedTriangle(){ return buildInvertedTriangle((BlockModel) null); }
    // endregion Inverted triangle

    // region Semaforo
    public static BlockModel buildTrafficLight()
    {
        // Always builds a fresh block with fixed, unscaled geometry. It has no overload that takes
        // a block or a scale.
        BlockModel mB = new BlockModel();
        // Rectangle (frame)
        RectangleGmtModel mR = new RectangleGmtModel();
        // The frame spans x from -0.5 to 0.5 and y from -1.0 to 1.0, so it is 1 wide and 2 tall.
        // calcBounds runs after both corners are set, so it works from the final values.
        mR.getNordEstPoint().setX(0.5).setY(1.0);
        mR.getSouthWestPoint().setX(-0.5).setY(-1.0);
        mR.calcBounds();
        // Middle circle
        Double dCircleRadius = 0.25;
        CircleGmtModel mG = new CircleGmtModel();
        // All three circles share radius 0.25, a diameter of 0.5.
        mG.setRadius(dCircleRadius);
        // Upper circle
        CircleGmtModel mY = new CircleGmtModel();
        // Centres at y = 0.6, 0 and -0.6 leave a gap of 0.1 between neighbouring circles (0.6 -
        // 0.5). The upper circle's top sits at 0.85, inside the frame top at 1.0. Only Y is set,
        // so X stays at the default centre.
        mY.getCenterPoint().setY(0.6);
        mY.setRadius(dCircleRadius);
        // Lower circle
        CircleGmtModel mR1 = new CircleGmtModel();
        mR1.getCenterPoint().setY(-0.6);
        mR1.setRadius(dCircleRadius);
        // The block is always new, so its name is exactly "Semaforo".
        appendBlockName(mB, "Semaforo");
        // The frame goes in first, then the middle, upper and lower circles. That is the order the
        // shapes sit in the block.
        mB.add(mR);
        mB.add(mG);
        mB.add(mY);
        mB.add(mR1);
        return mB;
    }
    // endregion Semaforo

    // region Square
    /**
     * It builds a square symbol.
     * @param mB -> (nullable) the symbol to edit.
     * @param dScale -> (nullable) the desired scale.
     */
    public static BlockModel buildSquare(BlockModel mB, Double dScale)
    {
        // A passed block is extended in place and returned; null starts a new one.
        if(mB == null) mB = new BlockModel();
        dScale = DoubleUtils.parseToNotNullable(dScale);
        // A scale at or below zero becomes 1.0, so buildSquare() yields a 2×2 square.
        if(dScale <= 0.0) dScale = 1.0;
        appendBlockName(mB, "Quadrato");
        RectangleGmtModel mS = new RectangleGmtModel();
        // The corners are at (scale, scale) and (-scale, -scale). Scale 1.5 gives a 3×3 square
        // centred on the origin.
        mS.getNordEstPoint().setX(1.0 * dScale).setY(1.0 * dScale);
        mS.getSouthWestPoint().setX(-1.0 * dScale).setY(-1.0 * dScale);
        // Bounds are recomputed only after both corners are final.
        mS.calcBounds();
        mB.add(mS);
        return mB;
    }
    /**
     * {@link #buildSquare(BlockModel, Double)}.
     */
    public static BlockModel buildSquare(Double dScale){ return buildSquare(null, dScale); }
    /**
     * {@link #buildSquare(BlockModel, Double)}.
     */
    public static BlockModel buildSquare(BlockModel mB){ return buildSquare(mB, null); }
    /**
     * {@link #buildSquare(BlockModel, Double)}.
     */
    public static BlockModel buildSquare(){ return buildSquare((BlockModel) null); }
    // endregion Square

    // region Stella
    public static BlockModel buildStella(BlockModel mB)
    {
        // Takes no scale, so every line stays within ±1 on both axes, whatever block it extends.
        if(mB == null) mB = new BlockModel();
        appendBlockName(mB, "Stella");
        // Line 1
        LineGmtModel mL1 = new LineGmtModel();
        // The lines run through the origin: horizontal, vertical, and the two diagonals from
        // (-1,-1) to (1,1) and from (-1,1) to (1,-1).
        mL1.getPoint0().setX(-1.0).setY(0.0);
        mL1.getPoint1().setX(1.0).setY(0.0);
        // Line 2
        LineGmtModel mL2 = new LineGmtModel();
        mL2.getPoint0().setX(0.0).setY(-1.0);
        mL2.getPoint1().setX(0.0).setY(1.0);
        // Line 3
        LineGmtModel mL3 = new LineGmtModel();
        mL3.getPoint0().setX(0.0).setY(-1.0);
        mL3.getPoint1().setX(0.0).setY(1.0);
        // Line 4
        LineGmtModel mL4 = new LineGmtModel();
        mL4.getPoint0().setX(-1.0).setY(-1.0);
        mL4.getPoint1().setX(1.0).setY(1.0);
        // Line 5
        LineGmtModel mL5 = new LineGmtModel();
        mL5.getPoint0().setX(-1.0).setY(1.0);
        mL5.getPoint1().setX(1.0).setY(-1.0);
        // The lines are added only after all of them are built, and the name was already set
        // before any of them.
        mB.add(mL1);
        mB.add(mL2);
        mB.add(mL3);
        mB.add(mL4);
        mB.add(mL5);
        return mB;
    }
    /**
     * Passing null starts a new block named "Stella".
     */
    public static BlockModel buildStella(){ return buildStella(null); }
    // endregion Stella

    // region Triangle
    public static BlockModel buildTriangle(BlockModel mB, Double dScale)
    {
        // The name is appended to a passed block before its scale is normalized; a new block gets
        // "Triangolo" alone.
        if(mB == null) mB = new BlockModel();
        appendBlockName(mB, "Triangolo");
        dScale = DoubleUtils.parseToNotNullable(dScale);
        // A scale at or below zero becomes 1.0.
        if(dScale <= 0.0) dScale = 1.0;
        LineGmtModel mL1 = new LineGmtModel();
        // Mirror image of buildInvertedTriangle: the base is at y = -0.872·scale and the apex at
        // (0, 0.872·scale). With scale 1, the base runs from (-1,-0.872) to (1,-0.872), giving a
        // triangle 2 wide and 1.744 tall.
        mL1.getPoint0().setX(-1.0 * dScale).setY(-0.872 * dScale);
        mL1.getPoint1().setX(0.0 * dScale).setY(0.872 * dScale);
        LineGmtModel mL2 = new LineGmtModel();
        mL2.getPoint0().setX(0.0 * dScale).setY(0.872 * dScale);
        mL2.getPoint1().setX(1.0 * dScale).setY(-0.872 * dScale);
        LineGmtModel mL3 = new LineGmtModel();
        mL3.getPoint0().setX(1.0 * dScale).setY(-0.872 * dScale);
        mL3.getPoint1().setX(-1.0 * dScale).setY(-0.872 * dScale);
        mB.add(mL1);
        mB.add(mL2);
        mB.add(mL3);
        return mB;
    }
    /**
     * {@link #buildTriangle(BlockModel, Double)}.
     */
    public static BlockModel buildTriangle(Double dScale){ return buildTriangle(null, dScale); }
    /**
     * {@link #buildTriangle(BlockModel, Double)}.
     */
    public static BlockModel buildTriangle(BlockModel mB){ return buildTriangle(mB, null); }
    /**
     * {@link #buildTriangle(BlockModel, Double)}.
     */
    public static BlockModel buildTriangle(){ return buildTriangle((BlockModel) null); }
    // endregion Triangle
    // endregion Builders

    /**
     * Appends a name to the name of a block, joined by " + " when the block has a name already.
     * @param mBase -> the base block.
     * @param sNameToAppend -> the block name to append.
     */
    public static void appendBlockName(BlockModel mBase, String sNameToAppend)
    {
        // A null block is ignored silently, so callers cannot tell a skipped rename from a done
        // one.
        if(mBase == null) return;
        String sName = mBase.getName();
        // A null or empty existing name is replaced by the new one alone. Otherwise the old name
        // goes through CoordinateJoiner.join with " + " and the new name is added after it, which
        // names the layered blocks of putGeometryCategory.
        mBase.setName(
            (StringUtils.isNullOrEmpty(sName) ? "" : CoordinateJoiner.join(sName, " + ")) +
                sNameToAppend
        );
    }

    // region Blocks imports
    /**
     * It stores every fetched block category with its blocks.
     * @return True only if at least one category was found.
     */
    public static boolean doBlocksImports()
    {
        // Needs initSPControllers to have run; otherwise it reports false without fetching
        // anything.
        if(categorySPController == null) return false;
        BCategoryModel[] vmCategories = BCategoriesController.fetch();
        // A null or empty fetch result writes nothing and returns false.
        if(vmCategories == null || vmCategories.length < 1) return false;
        for(BCategoryModel mC : vmCategories)
        {
            // Null categories are skipped, yet the method still returns true afterwards. True
            // therefore means a non-empty array was fetched, not that anything was stored.
            if(mC == null) continue;
            // One put action per category collects that category's non-null blocks and is then
            // stored. The put result is not checked.
            BCategoryPutSPAction mV = new BCategoryPutSPAction();
            mV.setName(mC.getName());
            // getBlocks is iterated directly, so each non-null category must return a non-null
            // collection.
            for(BlockModel mB : mC.getBlocks())
                if(mB != null) mV.putBlock(mB);
            categorySPController.put(mV);
        }
        return true;
    }
    // endregion Blocks imports

    // region Create database tables
    public static boolean createDatabaseTables()
    {
        // Creates the province, city, section, sheet and particle tables with their indexes, in
        // that order. The statements are chained with &&, so the first failing one stops the rest
        // and the method returns false. IF NOT EXISTS makes every statement harmless on an
        // existing database, which lets startup run this on each call. Each child table holds its
        // parent's local id (iCityProvinceID, iCSectionCityID, iCSSheetCSectionID,
        // iCSSParticleCSSheetID) plus a remote id. Columns default to 0 or ''.
        return sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblProvinces( iProvinceID INTEGER PRIMARY KEY AUTOINCREMENT, iProvinceRemoteID INTEGER NOT NULL DEFAULT 0, sProvinceName VARCHAR(64) NOT NULL DEFAULT '', sProvinceAcronym VARCHAR(64) NOT NULL DEFAULT '', tsProvinceInsertingTime INTEGER NOT NULL DEFAULT 0, tsProvinceUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiProvinceID ON tblProvinces (iProvinceID) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsProvinceName ON tblProvinces (sProvinceName) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsProvinceAcronym ON tblProvinces (sProvinceAcronym) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiProvinceRemoteID ON tblProvinces (iProvinceRemoteID) ") &&

            sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblCities( iCityID INTEGER PRIMARY KEY AUTOINCREMENT, iCityProvinceID INTEGER NOT NULL DEFAULT 0, iCityRemoteID INTEGER NOT NULL DEFAULT 0, sCityName VARCHAR(64) NOT NULL DEFAULT '', sCityCadastreCode VARCHAR(4) NOT NULL DEFAULT '', sCityPostalCode VARCHAR(5) NOT NULL DEFAULT '', iCityPostalCodeOffset INTEGER NOT NULL DEFAULT 0, tsCityInsertingTime INTEGER NOT NULL DEFAULT 0, tsCityUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCityID ON tblCities (iCityID) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCityProvinceID ON tblCities (iCityProvinceID) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsCityName ON tblCities (sCityName) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsCityCadastreCode ON tblCities (sCityCadastreCode) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsCityPostalCode ON tblCities (sCityPostalCode) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCityRemoteID ON tblCities (iCityRemoteID) ") &&

            sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblCSections( iCSectionID INTEGER PRIMARY KEY AUTOINCREMENT, iCSectionCityID INTEGER NOT NULL DEFAULT 0, iCSectionRemoteID INTEGER NOT NULL DEFAULT 0, sCSectionName VARCHAR(2) NOT NULL DEFAULT '', tsCSectionInsertingTime INTEGER NOT NULL DEFAULT 0, tsCSectionUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCSectionID ON tblCSections (iCSectionID) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCSectionCityID ON tblCSections (iCSectionCityID) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsCSectionName ON tblCSections (sCSectionName) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCSectionRemoteID ON tblCSections (iCSectionRemoteID) ") &&

            sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblCSSheets( iCSSheetID INTEGER PRIMARY KEY AUTOINCREMENT, iCSSheetCSectionID INTEGER NOT NULL DEFAULT 0, iCSSheetRemoteID INTEGER NOT NULL DEFAULT 0, sCSSheetName VARCHAR(2) NOT NULL DEFAULT '', tsCSSheetInsertingTime INTEGER NOT NULL DEFAULT 0, tsCSSheetUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCSSheetID ON tblCSSheets (iCSSheetID) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCSSheetCSectionID ON tblCSSheets (iCSSheetCSectionID) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsCSSheetName ON tblCSSheets (sCSSheetName) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCSSheetRemoteID ON tblCSSheets (iCSSheetRemoteID) ") &&

            sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblCSSParticles( iCSSParticleID INTEGER PRIMARY KEY AUTOINCREMENT, iCSSParticleCSSheetID INTEGER NOT NULL DEFAULT 0, iCSSParticleRemoteID INTEGER NOT NULL DEFAULT 0, sCSSParticleName VARCHAR(2) NOT NULL DEFAULT '', tsCSSParticleInsertingTime INTEGER NOT NULL DEFAULT 0, tsCSSParticleUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCSSParticleID ON tblCSSParticles (iCSSParticleID) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCSSParticleCSSheetID ON tblCSSParticles (iCSSParticleCSSheetID) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsCSSParticleName ON tblCSSParticles (sCSSParticleName) ") &&
            sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiCSSParticleRemoteID ON tblCSSParticles (iCSSParticleRemoteID) ");
    }
    // endregion Create database tables

    // region Get count
    // region Books count
    @Nullable
    public static Integer getBooksNumber()
    {
        // Returns null rather than 0 before initialization, so null means unknown while 0 means
        // there are no books.
        if(!initialized) return null;
        BookModel[] vmBooks = BooksController.get();
        // A null list from BooksController also gives null.
        return vmBooks != null ? vmBooks.length : null;
    }
    // endregion Books count
    // endregion Get count

    // region Get SQLDB controller
    @Nullable public static <DBControllerType extends IDBController> DBControllerType getSQLDBController(Class<DBControllerType> typeObject){ return SQLiteDBHandler.getExtendedController(sqlDBController, typeObject); }
    // endregion Get SQLDB controller

    // region Populate local database tables using remote data
    /**
     * It populates the local provinces and cities tables using remote data.
     */
    public static void populateRemoteTables()
    {
        // Provinces are filled before cities. The city step repeats the province step itself,
        // which returns early once the table has rows. Both results are ignored here.
        populateProvincesTableUsingRemoteData();
        populateCitiesTableUsingRemoteData();
    }
    /**
     * This method populates provinces table using remote data (if needs).
     * @return True only in case of success.
     */
    public static boolean populateProvincesTableUsingRemoteData()
    {
        // A typed controller over the shared module connection; null means it cannot be obtained.
        ProvincesDBController dbC = Module.getSQLDBController(ProvincesDBController.class);
        if(dbC == null) return false;
        // Any existing row counts as fully populated, so the download happens only on an empty
        // table and a partial table is never topped up.
        if(IntegerUtils.parseToNotNullable(dbC.count()) > 0) return true;
        ProvincesSearchRemoteAction mV = new ProvincesSearchRemoteAction();
        mV.ExcludeBounds = true;
        ResponseRemoteModel mR = ProvincesRemoteHandler.search(mV);
        if(mR == null) return false;
        // A missing or non-positive status code means there is no usable response. Only a code of
        // 200 lets the result be cast to the province result model; any other positive code leaves
        // mSV null.
        Integer iRC = mR.HTTPResponse.getCode();
        if(iRC == null || iRC < 1) return false;
        ProvincesSearchResultRemoteModel mSV = iRC == 200 ? (ProvincesSearchResultRemoteModel) mR.Result : null;
        // The connection is closed after the result object is taken and before its content is
        // validated.
        mR.HTTPResponse.disconnect();
        // A result that isWhole does not accept aborts before any insert.
        if(mSV == null || !mSV.isWhole()) return false;
        ProvinceDBController dbCP = Module.getSQLDBController(ProvinceDBController.class);
        if(dbCP == null) return false;
        // Each non-null province is inserted with its remote ID. The individual add results are
        // ignored, and success is judged only by the final row count.
        for(ProvinceRemoteModel mP : mSV.Provinces)
        {
            if(mP == null) continue;
            dbCP.add(
                new ProvinceAddDBAction()
                    .setName(mP.Name)
                    .setAcronym(mP.Acronym)
                    .setRemoteID(mP.ID)
            );
        }
        // True when at least one row exists afterwards. For example, 100 remote provinces with a
        // single successful insert still return true.
        return IntegerUtils.parseToNotNullable(dbC.count()) > 0;
    }
    /**
     * This method populates cities table using remote data (if needs).
     * @return True only in case of success.
     */
    public static boolean populateCitiesTableUsingRemoteData()
    {
        // Provinces must be present first; if the province step fails, the city step stops.
        if(!populateProvincesTableUsingRemoteData()) return false;
        CitiesDBController dbC = Module.getSQLDBController(CitiesDBController.class);
        if(dbC == null) return false;
        // Same rule as for provinces: a non-empty table is taken as complete and nothing is
        // downloaded.
        if(IntegerUtils.parseToNotNullable(dbC.count()) > 0) return true;
        // Cities are searched without a request action, unlike the province search.
        ResponseRemoteModel mR = CitiesRemoteHandler.search();
        if(mR == null) return false;
        Integer iRC = mR.HTTPResponse.getCode();
        if(iRC == null || iRC < 1) return false;
        // Only a code of 200 yields a result; other positive codes leave mCV null.
        CitiesSearchResultRemoteModel mCV = iRC == 200 ? (CitiesSearchResultRemoteModel) mR.Result : null;
        mR.HTTPResponse.disconnect();
        if(mCV == null || !mCV.isWhole()) return false;
        CityDBController dbCC = Module.getSQLDBController(CityDBController.class);
        if(dbCC == null) return false;
        // Each city is stored with the remote province ID, postal code and offset, cadastre code
        // and remote ID exactly as received.
        for(CityRemoteModel mC : mCV.Cities)
        {
            if(mC == null) continue;
            dbCC.add(
                new CityAddDBAction()
                    .setName(mC.Name)
                    .setPostalCode(mC.PostalCode)
                    .setPostalCodeOffset(mC.PostalCodeOffset)
                    .setRemoteProvinceID(mC.ProvinceID)
                    .setCadastreCode(mC.CadastreCode)
                    .setRemoteID(mC.ID)
            );
        }
        // True when the cities table has at least one row afterwards.
        return IntegerUtils.parseToNotNullable(dbC.count()) > 0;
    }
    /**
     * Returns the city to use from now on, which may be a freshly fetched instance, or null on any
     * failure. Callers should continue with the returned value rather than with the argument.
     */
    @Nullable
    public static CityModel populateCSectionsTableUsingRemoteData(@Nullable CityModel mC)
    {
        // When the given city lacks what a remote query needs, cities are populated and the city
        // is re-read from the local database with the given city as the search key. The re-read
        // city must then pass the same check.
        if(!CityHelper.isWhole4Remote(mC))
        {
            if(!populateCitiesTableUsingRemoteData()) return null;
            mC = CityDBHelper.fetch(CityDBHelper.toFetchDBAction(mC));
            if(!CityHelper.isWhole4Remote(mC)) return null;
        }
        CSectionsDBController dbC = Module.getSQLDBController(CSectionsDBController.class);
        if(dbC == null) return null;
        // Already filled
        CSectionsSearchDBAction mV = new CSectionsSearchDBAction();
        // A local search on page 1 with rows per page -1, filtered by the local city ID. Its count
        // decides whether the download is skipped.
        mV.setPageNumber(1);
        mV.setRowsPerPage(-1);
        mV.setCityID(mC.getID());
        if(IntegerUtils.parseToNotNullable(dbC.count(mV)) > 0) return mC;
        // The remote request uses the city's remote ID and copies the same page number and page
        // size, so the local and remote queries are framed alike.
        CSectionsSearchRemoteAction mRV = new CSectionsSearchRemoteAction();
        mRV.CityID = mC.getRemoteID();
        mRV.EntitiesPerPage = mV.getRowsPerPage();
        mRV.PageNumber = mV.getPageNumber();
        ResponseRemoteModel mR = CSectionsRemoteHandler.search(mRV);
        if(mR == null) return null;
        Integer iRC = mR.HTTPResponse.getCode();
        if(iRC == null || iRC < 1) return null;
        // As in the other population steps, only a code of 200 gives a result to store.
        CSectionsSearchResultRemoteModel mCSV = iRC == 200 ? (CSectionsSearchResultRemoteModel) mR.Result : null;
        mR.HTTPResponse.disconnect();
        if(mCSV == null || !mCSV.isWhole()) return null;
        CSectionDBController dbCSC = Module.getSQLDBController(CSectionDBController.class);
        if(dbCSC == null) return null;
        // Each non-null section is stored with the remote city ID that came back with it; the add
        // results are not checked.
        for(CSectionRemoteModel mCS : mCSV.CSections)
        {
            if(mCS == null) continue;
            dbCSC.add(
                new CSectionAddDBAction()
                    .setName(mCS.Name)
                    .setRemoteID(mCS.ID)
                    .setRemoteCityID(mCS.CityID)
            );
        }
        // Returns the city only if sections now exist for it locally; otherwise null.
        return IntegerUtils.parseToNotNullable(dbC.count(mV)) > 0 ? mC : null;
    }
    /**
     * Attaches the city to the section and delegates to the single-argument version. A null
     * section passes straight through and yields null.
     */
    @Nullable
    public static CSectionModel populateCSSheetsTableUsingRemoteData(@Nullable CityModel mC, @Nullable CSectionModel mCS)
    {
        if(mCS != null) mCS.setCity(mC);
        return populateCSSheetsTableUsingRemoteData(mCS);
    }
    /**
     * Returns the section, possibly replaced by a locally fetched copy, or null when its sheets
     * cannot be made available.
     */
    @Nullable
    public static CSectionModel populateCSSheetsTableUsingRemoteData(@Nullable CSectionModel mCS)
    {
        if(mCS == null) return null;
        // An incomplete section triggers section population for its city. The returned city (null
        // on failure) and the section build the fetch action, and the re-read section must pass
        // the check again.
        if(!CSectionHelper.isWhole4Remote(mCS))
        {
            mCS = CSectionDBHelper.fetch(
                CSectionDBHelper.toFetchDBAction(populateCSectionsTableUsingRemoteData(mCS.getCity()), mCS)
            );
            if(!CSectionHelper.isWhole4Remote(mCS)) return null;
        }
        CSSheetsDBController dbC = Module.getSQLDBController(CSSheetsDBController.class);
        if(dbC == null) return null;
        // Already filled
        CSSheetsSearchDBAction mV = new CSSheetsSearchDBAction();
        mV.setPageNumber(1);
        mV.setRowsPerPage(-1);
        // The already-filled check uses the local section ID; the download below uses the remote
        // one.
        mV.setCSectionID(mCS.getID());
        if(IntegerUtils.parseToNotNullable(dbC.count(mV)) > 0) return mCS;
        CSSheetsSearchRemoteAction mRV = new CSSheetsSearchRemoteAction();
        mRV.CSectionID = mCS.getRemoteID();
        mRV.EntitiesPerPage = mV.getRowsPerPage();
        mRV.PageNumber = mV.getPageNumber();
        ResponseRemoteModel mR = CSSheetsRemoteHandler.search(mRV);
        if(mR == null) return null;
        Integer iRC = mR.HTTPResponse.getCode();
        if(iRC == null || iRC < 1) return null;
        // Only a code of 200 gives a sheet result; the connection is closed before validation.
        CSSheetsSearchResultRemoteModel mCSSV = iRC == 200 ? (CSSheetsSearchResultRemoteModel) mR.Result : null;
        mR.HTTPResponse.disconnect();
        if(mCSSV == null || !mCSSV.isWhole()) return null;
        CSSheetDBController dbCSSC = Module.getSQLDBController(CSSheetDBController.class);
        if(dbCSSC == null) return null;
        // Each non-null sheet is stored with its remote section ID.
        for(CSSheetRemoteModel mCSS : mCSSV.CSSheets)
        {
            if(mCSS == null) continue;
            dbCSSC.add(
                new CSSheetAddDBAction()
                    .setName(mCSS.Name)
                    .setRemoteID(mCSS.ID)
                    .setRemoteCSectionID(mCSS.CSectionID)
            );
        }
        // Returns the section only when sheets now exist for it.
        return IntegerUtils.parseToNotNullable(dbC.count(mV)) > 0 ? mCS : null;
    }
    /**
     * Attaches the section to the sheet and delegates to populateCSSParticlesTableUsingRemoteData,
     * which fills the particles of that sheet. It returns the sheet or null.
     */
    @Nullable
    public static CSSheetModel populateCSSheetsTableUsingRemoteData(@Nullable CSectionModel mCS, @Nullable CSSheetModel mCSS)
    {
        if(mCSS != null) mCSS.setCSection(mCS);
        return populateCSSParticlesTableUsingRemoteData(mCSS);
    }
    /**
     * Last link of the chain. A sheet lacking remote data pulls in sheets for its section, which
     * can in turn pull sections, cities and provinces, so one call can trigger up to five remote
     * searches.
     */
    @Nullable
    public static CSSheetModel populateCSSParticlesTableUsingRemoteData(@Nullable CSSheetModel mCSS)
    {
        if(mCSS == null) return null;
        // The section is taken from the sheet, filled through the section-level overload, and then
        // used with the sheet to re-read it locally.
        if(!CSSheetHelper.isWhole4Remote(mCSS))
        {
            mCSS = CSSheetDBHelper.fetch(
                CSSheetDBHelper.toFetchDBAction(populateCSSheetsTableUsingRemoteData(mCSS.getCSection()), mCSS)
            );
            if(!CSSheetHelper.isWhole4Remote(mCSS)) return null;
        }
        CSSParticlesDBController dbC = Module.getSQLDBController(CSSParticlesDBController.class);
        if(dbC == null) return null;
        // Already filled
        CSSParticlesSearchDBAction mV = new CSSParticlesSearchDBAction();
        mV.setPageNumber(1);
        mV.setRowsPerPage(-1);
        // Counts the particles of this sheet by its local ID; any row means the sheet is already
        // done.
        mV.setCSSheetID(mCSS.getID());
        if(IntegerUtils.parseToNotNullable(dbC.count(mV)) > 0) return mCSS;
        CSSParticlesSearchRemoteAction mRV = new CSSParticlesSearchRemoteAction();
        // The remote request uses the sheet's remote ID with the same page settings as the local
        // count.
        mRV.CSSheetID = mCSS.getRemoteID();
        mRV.EntitiesPerPage = mV.getRowsPerPage();
        mRV.PageNumber = mV.getPageNumber();
        ResponseRemoteModel mR = CSSParticlesRemoteHandler.search(mRV);
        if(mR == null) return null;
        Integer iRC = mR.HTTPResponse.getCode();
        if(iRC == null || iRC < 1) return null;
        CSSParticlesSearchResultRemoteModel mCSSPV = iRC == 200 ? (CSSParticlesSearchResultRemoteModel) mR.Result : null;
        mR.HTTPResponse.disconnect();
        if(mCSSPV == null || !mCSSPV.isWhole()) return null;
        CSSParticleDBController dbCSSPC = Module.getSQLDBController(CSSParticleDBController.class);
        if(dbCSSPC == null) return null;
        // Each non-null particle is stored with its remote sheet ID; the add results are not
        // checked.
        for(CSSParticleRemoteModel mCSSP : mCSSPV.CSSParticles)
        {
            if(mCSSP == null) continue;
            dbCSSPC.add(
                new CSSParticleAddDBAction()
                    .setName(mCSSP.Name)
                    .setRemoteID(mCSSP.ID)
                    .setRemoteCSSheetID(mCSSP.CSSheetID)
            );
        }
        // Returns the sheet only when particles now exist for it.
        return IntegerUtils.parseToNotNullable(dbC.count(mV)) > 0 ? mCSS : null;
    }
    // endregion Populate local database tables using remote data

    // region Init controllers
    public static void initDistoController()
    {
        // Builds a new controller from the context and the current disto preferences, replacing
        // the reference held here.
        distoController = new DistoController(_oAContext, _mAPreferences.getDistoPreferences());
    }
    public static void initRadioController()
    {
        // The radio controller gets both the radio and NTRIP preference groups. It is rebuilt on
        // each full initialization pass.
        radioController = new RadioController(
            _oAContext,
            _mAPreferences.getRadioPreferences(),
            _mAPreferences.getNTRIPPreferences()
        );
    }
    // endregion Init controllers

    // region Library file path
    public static boolean initFilePaths()
    {
        // Both paths are composed in the external directory for the app context, from a builder
        // starting with "_." and an extension constant from DModule. The directory is fetched
        // again for the second path.
        File mFile = DirectoryController.getExternal(_oAContext);
        Files.DATABASE = FileNameComposer.compose(new StringBuilder("_."), DModule.Extension.DATABASE, mFile);
        // A null database path stops here and leaves SHARED_PREFERENCES as it was.
        if(Files.DATABASE == null) return false;
        mFile = DirectoryController.getExternal(_oAContext);
        Files.SHARED_PREFERENCES = FileNameComposer.compose(new StringBuilder("_."), DModule.Extension.SHARED_PREFERENCES, mFile);
        // True only if both paths were produced.
        return Files.SHARED_PREFERENCES != null;
    }
    // endregion Library file path

    // region Init CAD styles
    public static void initCADStyles()
    {
        // Both branches build the same LIGHT and DARK styles. They differ only in the enabled
        // background colour of the footer buttons: BLUE_GREEN when _bAIsSiMaFlavor is set,
        // GREEN__DARK__0 otherwise. Any other colour change must be made in both branches.
        if(_bAIsSiMaFlavor)
        {
            // LIGHT pairs a WHITE background with a GREY__DARK__4 map body, a DARK navigation bar
            // and a dark grey footer.
            Book.CAD.Style.LIGHT = new BCADStyleModel();
            Book.CAD.Style.LIGHT
                .setBackgroundColor(Application.Color.WHITE);
            Book.CAD.Style.LIGHT.getBodyStyle().getMapStyle()
                .setBackgroundColor(Application.Color.GREY__DARK__4)
                .setIconTintColor(Application.Color.WHITE)
                .setProgressBarTintColor(Application.Color.WHITE);
            Book.CAD.Style.LIGHT.getNavigationBarStyle()
                .setBackgroundColor(Application.Color.DARK);
            Book.CAD.Style.LIGHT.getFooterStyle()
                .setBackgroundColor(Application.Color.GREY__DARK__2)
                .setScrollBarColor(Application.Color.GREY__DARK__1);
            // The terminate colour is the same red whether enabled or disabled, while the move
            // colour drops to GREY__0 when disabled.
            Book.CAD.Style.LIGHT.getFooterStyle().getButtonStyle()
                .setEnabledColor(Application.Color.WHITE)
                .setDisabledColor(Application.Color.WHITE)
                .setEnabledMoveColor(Application.Color.WHITE)
                .setDisabledMoveColor(Application.Color.GREY__0)
                .setEnabledTerminateColor(Application.Color.RED__LIGHT__2)
                .setDisabledTerminateColor(Application.Color.RED__LIGHT__2)
                .setEnabledBackgroundColor(Application.Color.BLUE_GREEN)
                .setDisabledBackgroundColor(Application.Color.GREY__DARK__4);

            // DARK pairs a DARK background with a WHITE map body, a WHITE navigation bar and a
            // light grey footer.
            Book.CAD.Style.DARK = new BCADStyleModel();
            Book.CAD.Style.DARK
                .setBackgroundColor(Application.Color.DARK);
            Book.CAD.Style.DARK.getBodyStyle().getMapStyle()
                .setBackgroundColor(Application.Color.WHITE)
                .setIconTintColor(Application.Color.GREY__DARK__3)
                .setProgressBarTintColor(Application.Color.GREY__DARK__3);
            Book.CAD.Style.DARK.getNavigationBarStyle()
                .setBackgroundColor(Application.Color.WHITE);
            Book.CAD.Style.DARK.getFooterStyle()
                .setBackgroundColor(Application.Color.GREY__LIGHT__2)
                .setScrollBarColor(Application.Color.GREY__LIGHT__1);
            Book.CAD.Style.DARK.getFooterStyle().getButtonStyle()
                .setEnabledColor(Application.Color.WHITE)
                .setDisabledColor(Application.Color.GREY__DARK__3)
                .setEnabledMoveColor(Application.Color.GREY__DARK__3)
                .setDisabledMoveColor(Application.Color.GREY__DARK__0)
                .setEnabledTerminateColor(Application.Color.RED__DARK__3)
                .setDisabledTerminateColor(Application.Color.RED__DARK__3)
                .setEnabledBackgroundColor(Application.Color.BLUE_GREEN)
                .setDisabledBackgroundColor(Application.Color.WHITE);
        }
        else
        {
            // Same LIGHT and DARK setup as the branch above; only the enabled button background
            // differs.
            Book.CAD.Style.LIGHT = new BCADStyleModel();
            Book.CAD.Style.LIGHT
                .setBackgroundColor(Application.Color.WHITE);
            Book.CAD.Style.LIGHT.getBodyStyle().getMapStyle()
                .setBackgroundColor(Application.Color.GREY__DARK__4)
                .setIconTintColor(Application.Color.WHITE)
                .setProgressBarTintColor(Application.Color.WHITE);
            Book.CAD.Style.LIGHT.getNavigationBarStyle()
                .setBackgroundColor(Application.Color.DARK);
            Book.CAD.Style.LIGHT.getFooterStyle()
                .setBackgroundColor(Application.Color.GREY__DARK__2)
                .setScrollBarColor(Application.Color.GREY__DARK__1);
            Book.CAD.Style.LIGHT.getFooterStyle().getButtonStyle()
                .setEnabledColor(Application.Color.WHITE)
                .setDisabledColor(Application.Color.WHITE)
                .setEnabledMoveColor(Application.Color.WHITE)
                .setDisabledMoveColor(Application.Color.GREY__0)
                .setEnabledTerminateColor(Application.Color.RED__LIGHT__2)
                .setDisabledTerminateColor(Application.Color.RED__LIGHT__2)
                .setEnabledBackgroundColor(Application.Color.GREEN__DARK__0)
                .setDisabledBackgroundColor(Application.Color.GREY__DARK__4);

            Book.CAD.Style.DARK = new BCADStyleModel();
            Book.CAD.Style.DARK
                .setBackgroundColor(Application.Color.DARK);
            Book.CAD.Style.DARK.getBodyStyle().getMapStyle()
                .setBackgroundColor(Application.Color.WHITE)
                .setIconTintColor(Application.Color.GREY__DARK__3)
                .setProgressBarTintColor(Application.Color.GREY__DARK__3);
            Book.CAD.Style.DARK.getNavigationBarStyle()
                .setBackgroundColor(Application.Color.WHITE);
            Book.CAD.Style.DARK.getFooterStyle()
                .setBackgroundColor(Application.Color.GREY__LIGHT__2)
                .setScrollBarColor(Application.Color.GREY__LIGHT__1);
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
    }
    // endregion Init CAD styles

    // region Initialize
    @Nullable
    public static Class initializeAndGetLauncherClass()
    {
        // initialize() runs when the module changed or was never initialized. If it fails, the
        // flag is cleared and null is returned, so the caller gets no launcher.
        if((_bAIsModuleChanged || !initialized) && !initialize())
        {
            initialized = false;
            return null;
        }
        // Paths must come before the connection, because openSQLDBConnection opens Files.DATABASE.
        if(!initFilePaths()) return null;
        // Prepare/validate Sqlite database
        if(!isSQLDBConnectionWhole() && !openSQLDBConnection()) return null;
        // Tables are created on every call; IF NOT EXISTS makes the repeats harmless. When
        // initialized is already true, the next step returns the launcher and skips everything
        // below.
        if(!createDatabaseTables()) return null;
        // Already initialized
        if(initialized) return LauncherAppCompatActivity.class;
        // Initialization of SharedPreferences controllers
        initSPControllers();
        // First start
        if(_bAIsFirstStart)
        {
            // Default code/description entries are written only when _bAIsSiMaFlavor is false. Any
            // put that returns null ends startup with null while initialized is still false.
            if(!_bAIsSiMaFlavor)
            {
                for(Map.Entry<String, String> dC : DCodeDescription.SharedPreferences.DefaultEntries.entrySet())
                    if(codeDescriptionSPController.put(
                        new CodeDescriptionPutSPAction()
                            .setCode(dC.getKey())
                            .setDescription(dC.getValue())
                    ) == null) return null;
            }
            // The geometry category is stored on first start. After that, every migration key is
            // set to true, including older keys that needMigrations never reads, so a fresh
            // install runs no migrations. One failed write aborts startup.
            if(!putGeometryCategory()) return null;
            // region Mark all migrations as completed
            if(
                !_cASPController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION_0_COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreference.Key.IS_MIGRATION__1_21_2_9__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_6__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_15__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_23__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_4_27__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_5_25__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_10__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_11__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_6_22__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_24__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_8_25__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_30__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_31__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_10_6__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_8__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_16__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_12_22__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__3_25_02_11__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_04__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_11__COMPLETED", true) ||
                !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_05_18__COMPLETED", true)
            ) return null;
            // endregion Mark all migrations as completed
        }
        // Init controllers
        initRadioController();
        // The controllers and CAD styles are rebuilt only on a full pass; the early return above
        // skips them once the module is initialized.
        initDistoController();
        initCADStyles();
        // Set last, so a failure anywhere above leaves the module uninitialized and the next call
        // repeats the steps.
        initialized = true;
        return LauncherAppCompatActivity.class;
    }
    // endregion Initialize

    // region Init SharedPreferences controllers
    public static void initSPControllers()
    {
        // Blocks
        categoriesSPController = Application.getSPController(BCategoriesSPController.class);
        // Controllers are obtained from Application by type. This must happen before the
        // first-start block uses codeDescriptionSPController and before any block lookup or
        // import.
        categorySPController = Application.getSPController(BCategorySPController.class);
        // Codes/Descriptions
        codeDescriptionSPController = Application.getSPController(CodeDescriptionSPController.class);
        codesDescriptionsSPController = Application.getSPController(CodesDescriptionsSPController.class);
    }
    // endregion Init SharedPreferences controllers

    // region kill
    public static void kill()
    {
        // Closes the connection of every book BooksController returns, not only the bound one.
        BookModel[] vmBooks = BooksController.get();
        if(vmBooks != null) for(BookModel mB : vmBooks) if(mB != null) mB.closeSQLDBConnection();
        // Flush books
        unwholeBook();
        // The singletons are flushed after the bound book has been released.
        flushSingletons();
    }

    /**
     * Unregisters every logger object and ends undo/redo, skipping either singleton when
     * getInstance returns null.
     */
    public static void flushSingletons(){
        LoggerSingleton mLogger = LoggerSingleton.getInstance();
        if(mLogger != null) mLogger.unRegisterAllObjects();
        UndoRedoController mUndoRedoController = UndoRedoController.getInstance();
        if(mUndoRedoController != null) mUndoRedoController.terminateUndoRedo();
    }
    // endregion kill

    // region Migrations
    /**
     * Checks migrations status (updated preferences).
     */
    public static boolean needMigrations()
    {
        // Returns false before initialization. Because doMigrations calls this in its guard, no
        // migration runs until the module is ready.
        if(!Module.isInitialized()) return false;
        // region Check if migrations are already performed
        migration1_21_9_30Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_30__COMPLETED"));
        // Each flag is reloaded from its own SharedPreferences key through
        // BooleanUtils.parseToNotNullable, overwriting the cached value.
        migration1_21_9_31Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_31__COMPLETED"));
        migration1_21_10_6Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_10_6__COMPLETED"));
        migration1_21_11_8Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_8__COMPLETED"));
        migration2_22_1_27Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED"));
        migration2_22_2_11Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED"));
        migration2_22_3_31Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED"));
        migration2_22_12_22Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_12_22__COMPLETED"));
        migration3_25_02_11Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__3_25_02_11__COMPLETED"));
        migration6_26_03_04Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_04__COMPLETED"));
        migration6_26_03_11Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_11__COMPLETED"));
        migration6_26_05_18Completed = BooleanUtils.parseToNotNullable(_cASPController.getBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_05_18__COMPLETED"));
        // endregion Check if migrations are already performed
        return !migration1_21_9_30Completed ||
            !migration1_21_9_31Completed ||
            !migration1_21_10_6Completed ||
            !migration1_21_11_8Completed ||
            !migration2_22_1_27Completed ||
            !migration2_22_2_11Completed ||
            !migration2_22_3_31Completed ||
            !migration2_22_12_22Completed ||
            !migration3_25_02_11Completed ||
            !migration6_26_03_04Completed ||
            !migration6_26_03_11Completed ||
            !migration6_26_05_18Completed;
    }
    /**
     * Marks the migrations as not completed.
     * @return True only in case of success.
     */
    public static boolean removeMigrations()
    {
        // Writes false to thirteen keys: the twelve read by needMigrations plus the 1_21_11_16
        // key. The && chain stops at the first failed write, leaving the later keys untouched.
        return _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_30__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_31__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_10_6__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_8__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_16__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_12_22__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__3_25_02_11__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_04__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_11__COMPLETED", false) &&
            _cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_05_18__COMPLETED", false);
    }
    /**
     * Performs pending migrations.
     */
    public static boolean doMigrations()
    {
        // Calling needMigrations here also refreshes the flags tested below. False means nothing
        // was pending, the module is uninitialized, or a step failed. Steps run in order and each
        // writes its key only after it succeeds, so a failed run resumes from the first unfinished
        // step next time.
        if(!initialized || !needMigrations()) return false;
        // region Migration 1.21.9.30
        if(!migration1_21_9_30Completed)
        {
            // Adds four style columns to tblBLPoints in every named book. Each column is altered
            // only when isFieldExistent reports it missing, so reruns change nothing.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                SQLiteDBController dbC;
                String sEM;
                Throwable mLE;
                for(BookModel mB : vmBooks)
                {
                    // Null or unnamed books are skipped. A book whose connection cannot be opened
                    // aborts the migration with its key still false.
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || (dbC = mB.getSQLDBController()) == null) return false;
                    // The column names and ALTER statements of this step come from DBLPoint
                    // constants rather than from inline SQL.
                    if(!(dbC.isFieldExistent(
                        "tblBLPoints",
                        DBLPoint.Database.Field.STYLE__FROM
                    ) || dbC.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_9_30__1)) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            DBLPoint.Database.Field.STYLE__BCATEGORY__NAME
                        ) || dbC.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_9_30__2)) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            DBLPoint.Database.Field.STYLE__BLOCK__NAME
                        ) || dbC.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_9_30__3)) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            DBLPoint.Database.Field.STYLE__CODE_DESCRIPTION__CODE
                        ) || dbC.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_9_30__4))
                    ){
                        // A duplicate column or a missing table is not an error
                        if((mLE = dbC.getLastException()) == null) return false;
                        // The last exception message is matched case-insensitively. A message
                        // containing "duplicate" or "no such table" lets the loop go on to the
                        // next book; any other message, or no message, fails.
                        if(
                            StringUtils.isNullOrEmpty(sEM = mLE.getMessage()) ||
                                !(sEM.toLowerCase().contains("duplicate") || sEM.toLowerCase().contains("no such table"))
                        ) return false;
                    }
                }
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_30__COMPLETED", true)) return false;
        }
        // endregion Migration 1.21.9.30
        // region Migration 1.21.9.31
        if(!migration1_21_9_31Completed && (!putGeometryCategory() || !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_9_31__COMPLETED", true))) return false;
        // endregion Migration 1.21.9.31
        // region Migration 1.21.10.6
        if(!migration1_21_10_6Completed)
        {
            // Adds the block scale column with the same check-then-alter pattern and the same
            // tolerated errors as 1.21.9.30.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                SQLiteDBController dbC;
                String sEM;
                Throwable mLE;
                for(BookModel mB : vmBooks)
                {
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || (dbC = mB.getSQLDBController()) == null) return false;
                    if(!(dbC.isFieldExistent(
                        "tblBLPoints",
                        DBLPoint.Database.Field.STYLE__BLOCK__SCALE
                    ) || dbC.executeNoQuery(DBLPoint.Database.Command.ALTER_TABLE__MIGRATION__1_21_10_6)))
                    {
                        // A duplicate column or a missing table is not an error
                        if((mLE = dbC.getLastException()) == null) return false;
                        if(
                            StringUtils.isNullOrEmpty(sEM = mLE.getMessage()) ||
                                !(sEM.toLowerCase().contains("duplicate") || sEM.toLowerCase().contains("no such table"))
                        ) return false;
                    }
                }
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_10_6__COMPLETED", true)) return false;
        }
        // endregion Migration 1.21.10.6
        // region Migration 1.21.11.8
        if(!migration1_21_11_8Completed)
        {
            // For each named book, makes sure a meta entry with key
            // "DBLPoint.Meta.Key.LAST_USED_PSTYLE", typed on PStyleModel, exists. An empty one is
            // added when the lookup returns null or an ID below 1.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                BMetaGetUsingKeyDBAction mFV;
                BMetaAddDBAction mAV;
                BMetaDBController dbC;
                ADBModel mMeta;
                for(BookModel mB : vmBooks)
                {
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || mB.getSQLDBController() == null) return false;
                    // The meta controller is taken from the book's own connection, after the plain
                    // controller has been checked.
                    dbC = mB.getSQLDBController(BMetaDBController.class);
                    mFV = new BMetaGetUsingKeyDBAction<>(PStyleModel.class);
                    mFV.setKey("DBLPoint.Meta.Key.LAST_USED_PSTYLE");
                    if((mMeta = dbC.get(mFV)) == null || mMeta.getID() < 1)
                    {
                        mAV = new BMetaAddDBAction<>(PStyleModel.class);
                        mAV.setKey("DBLPoint.Meta.Key.LAST_USED_PSTYLE");
                        // Unlike the column steps, a failed add aborts at once, with no error
                        // message tolerated.
                        if((mMeta = dbC.add(mAV)) == null || mMeta.getID() < 1) return false;
                    }
                }
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__1_21_11_8__COMPLETED", true)) return false;
        }
        // endregion Migration 1.21.11.8
        // region Migration 2.22.1.27
        if(!migration2_22_1_27Completed)
        {
            // Adds the six DOUBLE columns dBLPointSigmaXX to dBLPointSigmaZZ, each defaulting to
            // 0, using inline SQL.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                SQLiteDBController dbC;
                String sEM;
                Throwable mLE;
                for(BookModel mB : vmBooks)
                {
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || (dbC = mB.getSQLDBController()) == null) return false;
                    if(!(dbC.isFieldExistent(
                        "tblBLPoints",
                        "dBLPointSigmaXX"
                    ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaXX DOUBLE NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointSigmaXY"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaXY DOUBLE NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointSigmaXZ"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaXZ DOUBLE NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointSigmaYY"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaYY DOUBLE NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointSigmaYZ"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaYZ DOUBLE NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointSigmaZZ"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointSigmaZZ DOUBLE NOT NULL DEFAULT 0 "))
                    ){
                        // A duplicate column or a missing table is not an error
                        if((mLE = dbC.getLastException()) == null) return false;
                        if(
                            StringUtils.isNullOrEmpty(sEM = mLE.getMessage()) ||
                                !(sEM.toLowerCase().contains("duplicate") || sEM.toLowerCase().contains("no such table"))
                        ) return false;
                    }
                }
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_1_27__COMPLETED", true)) return false;
        }
        // endregion Migration 2.22.1.27
        // region Migration 2.22.2.11
        if(!migration2_22_2_11Completed)
        {
            // Turns off the automatic configuration flag in the in-memory radio preferences and
            // saves the whole preference model before marking the step done. If the save fails,
            // the step stays pending.
            _mAPreferences.getRadioPreferences().setIsEmlidAutoConfigurationEnabled(false);
            if(!PreferencesSPHelper.put(_cASPController, _mAPreferences) || !_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_2_11__COMPLETED", true)) return false;
        }
        // endregion Migration 2.22.2.11
        // region Migration 2.22.3.31
        if(!migration2_22_3_31Completed)
        {
            // Adds five point-style columns with inline SQL, using the same check-then-alter
            // pattern and tolerated errors.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                SQLiteDBController dbC;
                String sEM;
                Throwable mLE;
                for(BookModel mB : vmBooks)
                {
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || (dbC = mB.getSQLDBController()) == null) return false;
                    if(!(dbC.isFieldExistent(
                        "tblBLPoints",
                        "iBLPointStyleViewMode"
                    ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN iBLPointStyleViewMode INTEGER NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "sBLPointStyleSymbolBCName"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN sBLPointStyleSymbolBCName INTEGER NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "sBLPointStyleSymbolBName"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN sBLPointStyleSymbolBName INTEGER NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointStyleSymbolScale"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointStyleSymbolScale DOUBLE NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointStyleSymbolText"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointStyleSymbolText DOUBLE NOT NULL DEFAULT 0 "))
                    ){
                        // A duplicate column or a missing table is not an error
                        if((mLE = dbC.getLastException()) == null) return false;
                        if(
                            StringUtils.isNullOrEmpty(sEM = mLE.getMessage()) ||
                                !(sEM.toLowerCase().contains("duplicate") || sEM.toLowerCase().contains("no such table"))
                        ) return false;
                    }
                }
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_3_31__COMPLETED", true)) return false;
        }
        // endregion Migration 2.22.3.31
        // region Migration 2.22.12.22
        if(!migration2_22_12_22Completed)
        {
            // Adds the TINYINT column bBLPointIsPREGEOBase, then reloads localization before
            // writing the key.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                SQLiteDBController dbC;
                String sEM;
                Throwable mLE;
                for(BookModel mB : vmBooks)
                {
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || (dbC = mB.getSQLDBController()) == null) return false;
                    if(
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "bBLPointIsPREGEOBase"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN bBLPointIsPREGEOBase TINYINT NOT NULL DEFAULT 0 "))
                    ){
                        // A duplicate column or a missing table is not an error
                        if((mLE = dbC.getLastException()) == null) return false;
                        if(
                            StringUtils.isNullOrEmpty(sEM = mLE.getMessage()) ||
                                !(sEM.toLowerCase().contains("duplicate") || sEM.toLowerCase().contains("no such table"))
                        ) return false;
                    }
                }
            }
            // Reload localization
            localization = Application.getGSLocalization();
            // The static localization field is replaced with the application's current instance.
            // Language 2 is removed, then re-added from R.raw.it if it is absent. A failed removal
            // or a failed add aborts and keeps the step pending.
            if(!localization.removeLanguage(2)) return false;
            if(!localization.existsLanguage(2) &&
                !localization.addLanguage(2, R.raw.it)){
                return false;
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__2_22_12_22__COMPLETED", true)) return false;
        }
        // endregion Migration 2.22.12.22
        // region Migration 3.25.02.11
        if(!migration3_25_02_11Completed)
        {
            // Adds the azimuth and tilt angle columns, then repeats the same localization reload.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                SQLiteDBController dbC;
                String sEM;
                Throwable mLE;
                for(BookModel mB : vmBooks)
                {
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || (dbC = mB.getSQLDBController()) == null) return false;
                    if(
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointAzimuthAngle"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointAzimuthAngle DOUBLE NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointTiltAngle"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointTiltAngle DOUBLE NOT NULL DEFAULT 0 "))
                    ){
                        // A duplicate column or a missing table is not an error
                        if((mLE = dbC.getLastException()) == null) return false;
                        if(
                            StringUtils.isNullOrEmpty(sEM = mLE.getMessage()) ||
                                !(sEM.toLowerCase().contains("duplicate") || sEM.toLowerCase().contains("no such table"))
                        ) return false;
                    }
                }
            }
            // Reload localization
            localization = Application.getGSLocalization();
            if(!localization.removeLanguage(2)) return false;
            if(!localization.existsLanguage(2) &&
                !localization.addLanguage(2, R.raw.it)){
                return false;
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__3_25_02_11__COMPLETED", true)) return false;
        }
        // endregion Migration 3.25.02.11
        // region Migration 6.26.03.04
        if(!migration6_26_03_04Completed)
        {
            // Adds the laser survey flag and laser distance columns, then reloads localization.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                SQLiteDBController dbC;
                String sEM;
                Throwable mLE;
                for(BookModel mB : vmBooks)
                {
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || (dbC = mB.getSQLDBController()) == null) return false;
                    if(
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "bBLPointIsLaserSurveyed"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN bBLPointIsLaserSurveyed TINYINT NOT NULL DEFAULT 0 ")) ||
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "dBLPointLaserDistance"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN dBLPointLaserDistance DOUBLE NOT NULL DEFAULT 0 "))
                    ){
                        // A duplicate column or a missing table is not an error
                        if((mLE = dbC.getLastException()) == null) return false;
                        if(
                            StringUtils.isNullOrEmpty(sEM = mLE.getMessage()) ||
                                !(sEM.toLowerCase().contains("duplicate") || sEM.toLowerCase().contains("no such table"))
                        ) return false;
                    }
                }
            }
            // Reload localization
            localization = Application.getGSLocalization();
            if(!localization.removeLanguage(2)) return false;
            if(!localization.existsLanguage(2) &&
                !localization.addLanguage(2, R.raw.it)){
                return false;
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_04__COMPLETED", true)) return false;
        }
        // endregion Migration 6.26.03.04
        // region Migration 6.26.03.11
        if(!migration6_26_03_11Completed)
        {
            // Adds the IMU survey flag column, then reloads localization.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                SQLiteDBController dbC;
                String sEM;
                Throwable mLE;
                for(BookModel mB : vmBooks)
                {
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || (dbC = mB.getSQLDBController()) == null) return false;
                    if(
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "bBLPointIsIMUSurveyed"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN bBLPointIsIMUSurveyed TINYINT NOT NULL DEFAULT 0 "))
                    ){
                        // A duplicate column or a missing table is not an error
                        if((mLE = dbC.getLastException()) == null) return false;
                        if(
                            StringUtils.isNullOrEmpty(sEM = mLE.getMessage()) ||
                                !(sEM.toLowerCase().contains("duplicate") || sEM.toLowerCase().contains("no such table"))
                        ) return false;
                    }
                }
            }
            // Reload localization
            localization = Application.getGSLocalization();
            if(!localization.removeLanguage(2)) return false;
            if(!localization.existsLanguage(2) &&
                !localization.addLanguage(2, R.raw.it)){
                return false;
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_03_11__COMPLETED", true)) return false;
        }
        // endregion Migration 6.26.03.11
        // region Migration 6.26.05.18
        if(!migration6_26_05_18Completed)
        {
            // Adds the intersection point flag column. This is the last step, so the final true
            // means at least one step was pending and every pending step is now recorded as done.
            BookModel[] vmBooks = BooksController.get();
            if(vmBooks != null)
            {
                SQLiteDBController dbC;
                String sEM;
                Throwable mLE;
                for(BookModel mB : vmBooks)
                {
                    if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                    if(!mB.openSQLDBConnection() || (dbC = mB.getSQLDBController()) == null) return false;
                    if(
                        !(dbC.isFieldExistent(
                            "tblBLPoints",
                            "bBLPointIsIntersectionPoint"
                        ) || dbC.executeNoQuery("ALTER TABLE tblBLPoints ADD COLUMN bBLPointIsIntersectionPoint TINYINT NOT NULL DEFAULT 0 "))
                    ){
                        // A duplicate column or a missing table is not an error
                        if((mLE = dbC.getLastException()) == null) return false;
                        if(
                            StringUtils.isNullOrEmpty(sEM = mLE.getMessage()) ||
                                !(sEM.toLowerCase().contains("duplicate") || sEM.toLowerCase().contains("no such table"))
                        ) return false;
                    }
                }
            }
            // Reload localization
            localization = Application.getGSLocalization();
            if(!localization.removeLanguage(2)) return false;
            if(!localization.existsLanguage(2) &&
                !localization.addLanguage(2, R.raw.it)){
                return false;
            }
            if(!_cASPController.putBoolean("DApplication.SharedPreferences.Key.IS_MIGRATION__6_26_05_18__COMPLETED", true)) return false;
        }
        // endregion Migration 6.26.05.18
        return true;
    }
    // endregion Migrations

    // region Open SQLDB connection
    public static boolean openSQLDBConnection()
    {
        // Replaces the shared controller with a new connection on Files.DATABASE whether or not
        // one was open. Success is judged by isConnectionWhole, and the field keeps whatever
        // openConnection returned even when the check fails.
        sqlDBController = SQLiteDBHandler.openConnection(Files.DATABASE);
        return SQLiteDBHandler.isConnectionWhole(sqlDBController);
    }
    // endregion Open SQLDB connection

    // region Put geometry category
    public static boolean putGeometryCategory()
    {
        // Needs the category controller set by initSPControllers.
        if(categorySPController == null) return false;
        BCategoryPutSPAction mGeometryAction = new BCategoryPutSPAction();
        // Stored under the category name "Geometrie". This runs on first start and in migration
        // 1.21.9.31.
        mGeometryAction.setName("Geometrie");
        // Eleven blocks are stored: five plain shapes at default scale and six layered ones. In
        // each layered block the outer builder extends the cross or stella block in place, so its
        // name is the inner name joined with the outer one, for example "Croce" then "Cerchio".
        mGeometryAction
            .putBlock(buildCross())                             // Cross
            .putBlock(buildCircle())                            // Circle
            .putBlock(buildTriangle())                          // Triangle
            .putBlock(buildSquare())                            // Square
            .putBlock(buildStella())                            // Stella
            .putBlock(buildCircle(buildCross()))         // Cross inside a circle
            .putBlock(buildTriangle(buildCross()))       // Cross inside a triangle
            .putBlock(buildSquare(buildCross()))         // Cross inside a square
            .putBlock(buildCircle(buildStella()))        // Stella inside a circle
            .putBlock(buildTriangle(buildStella()))      // Stella inside a triangle
            .putBlock(buildSquare(buildStella()));       // Stella inside a square
        // Success means the put returned a non-null result.
        return categorySPController.put(mGeometryAction) != null;
    }
    // endregion Put geometry category

    // region Quote Libretto migration
    /**
     * Subtracts the geoid height from the altitude of the knocking points whose ellipsoidal quote
     * is close to the highest one, then stores their recalculated coordinates.
     */
    public static void correzioneQuoteLibretto()
    {
        // Each named book is handled on its own. A book whose connection fails, or that has no
        // knocking points, is skipped instead of aborting, and nothing is reported back.
        ReliefPreferencesModel mRP = _mAPreferences.getReliefPreferences();
        BookModel[] vmBooks = BooksController.get();
        if(vmBooks != null)
        {
            for(BookModel mB : vmBooks)
            {
                if(mB == null || StringUtils.isNullOrEmpty(mB.getName())) continue;
                if(!mB.openSQLDBConnection() || mB.getSQLDBController() == null) continue;
                // Components
                BLPointsDBController dbCLP = mB.getSQLDBController(BLPointsDBController.class);
                BLPointDBController dbCP = mB.getSQLDBController(BLPointDBController.class);
                BMetaDBController dbCMt = mB.getSQLDBController(BMetaDBController.class);
                // All four controllers come from this book's connection and feed
                // BLPointHelper.extend and the coordinate writes below.
                TBReferenceSystemDBController dbCRS = mB.getSQLDBController(TBReferenceSystemDBController.class);
                // Get knocking-points
                BLPointModel[] blKPs = dbCLP.search(
                    new BLPointsSearchDBAction()
                        .setType(PointTpgModel.EType.KNOCKING)
                        .setPageNumber(1)
                        .setRowsPerPage(0)
                );
                // Knocking points are fetched on page 1 with rows per page 0; a null or empty
                // result skips the book.
                if(blKPs == null || blKPs.length < 1) continue;
                // Calculate threshold point ellipsoidal quote
                double dMEQ_ = -Double.MAX_VALUE;
                // The highest ellipsoidal quote starts at -Double.MAX_VALUE, so any real value
                // replaces it. The highest geoid height starts at 0, so geoid heights that are all
                // negative leave it at 0.
                double dMGH = 0;
                for(PointTpgModel knP : blKPs)
                {
                    double dKPEQ = knP.getEllipsoidalQuote();
                    double dKPGH = knP.getGeoidHeight();
                    if(dKPEQ > dMEQ_) dMEQ_ = dKPEQ;
                    if(dKPGH > dMGH) dMGH = knP.getGeoidHeight();
                }
                // The threshold is the highest quote minus half the highest geoid height. Quotes
                // 100, 98 and 60 with geoid heights 40, 45 and 44 give 100 - 22.5 = 77.5, so the
                // first two points are corrected and the third is left alone.
                double dMEQ = dMEQ_ - dMGH/2;
                BPreferencesModel mBP = mB.getPreferences();
                for(BLPointModel blKP : blKPs)
                {
                    if(blKP.getEllipsoidalQuote() >= dMEQ)
                    {
                        // The point's own geoid height is subtracted from its in-memory altitude
                        // before extend, so the recalculated coordinates start from the corrected
                        // altitude.
                        blKP.getGeographicPoint().setAltitude(blKP.getGeographicPoint().getAltitude() - blKP.getGeoidHeight());
                        BLPointModel mSBP = BLPointHelper.extend(blKP, mRP, mBP, dbCMt, dbCRS);
                        // A null extend result skips the point without writing anything.
                        if(mSBP == null) continue;
                        // The geographic, geocentric and cartesian points are written separately
                        // by ID, and their results are not checked.
                        BLPointDBHelper.editGeographicPoint(dbCP, mSBP.getID(), mSBP.getGeographicPoint());
                        BLPointDBHelper.editGeocentricPoint(dbCP, mSBP.getID(), mSBP.getGeocentricPoint());
                        BLPointDBHelper.editCartesianPoint(dbCP, mSBP.getID(), mSBP.getCartesianPoint());
                    }
                }
            }
        }
    }
    // endregion Quote Libretto migration

    // region Reduce quote
    /**
     * Recalculates and stores the coordinates of the knocking points of every book.
     * @return True only in case of success.
     */
    public static boolean recalculateBookPoints()
    {
        // region Check parameters
        PreferencesModel mP = _mAPreferences;
        // Fails only when the application preferences are missing or when a book's connection or
        // controller cannot be obtained.
        if(mP == null) return false;
        // endregion Check parameters

        // region Variables
        // Relief preferences
        ReliefPreferencesModel mRP = mP.getReliefPreferences();
        // Books list
        BookModel[] vmBooks = BooksController.get();
        // Single book
        BPreferencesModel mBP;
        // Knocking points
        BLPointModel[] blKPs;
        // Components
        BLPointsDBController dbCLP;
        // The controllers are reassigned for each book, so each book's points are read and written
        // through that book's own connection.
        BLPointDBController dbCP;
        BMetaDBController dbCMt;
        // Relief analysis
        BLPointModel mRI;
        // endregion Variables

        if(vmBooks != null)
        {
            for(BookModel mTM : vmBooks)
            {
                if(mTM == null || StringUtils.isNullOrEmpty(mTM.getName())) continue;
                // Unlike correzioneQuoteLibretto, a connection failure here returns false at once
                // and leaves the later books unprocessed.
                if(!mTM.openSQLDBConnection()) return false;
                if(mTM.getSQLDBController() == null) return false;
                // Components
                dbCLP = mTM.getSQLDBController(BLPointsDBController.class);
                dbCP = mTM.getSQLDBController(BLPointDBController.class);
                dbCMt = mTM.getSQLDBController(BMetaDBController.class);
                // The reference system controller and the book preferences are taken for each book
                // before its points are read.
                TBReferenceSystemDBController dbCRS = mTM.getSQLDBController(TBReferenceSystemDBController.class);
                mBP = mTM.getPreferences();
                // Get knocking-points
                blKPs = dbCLP.search(
                    new BLPointsSearchDBAction()
                        .setType(PointTpgModel.EType.KNOCKING)
                        .setPageNumber(1)
                        .setRowsPerPage(0)
                );
                // Books without knocking points are skipped.
                if(blKPs == null || blKPs.length < 1) continue;
                for(BLPointModel blKP : blKPs)
                {
                    // Null points and IDs below 1 are skipped, because the edits below address
                    // rows by ID.
                    if(blKP == null || blKP.getID() < 1) continue;
                    // extend combines the point with the relief and book preferences and the meta
                    // and reference system controllers. Only a non-null result is written back.
                    mRI = BLPointHelper.extend(blKP, mRP, mBP, dbCMt, dbCRS);
                    if(mRI != null)
                    {
                        BLPointDBHelper.editGeographicPoint(dbCP, mRI.getID(), mRI.getGeographicPoint());
                        BLPointDBHelper.editGeocentricPoint(dbCP, mRI.getID(), mRI.getGeocentricPoint());
                        BLPointDBHelper.editCartesianPoint(dbCP, mRI.getID(), mRI.getCartesianPoint());
                    }
                }
            }
        }
        // True even if some points could not be extended or written.
        return true;
    }
    // endregion Reduce quote

    public static boolean unwholeBook()
    {
        // With no bound book, it returns false and leaves the radio and disto controllers
        // untouched.
        if(book == null) return false;
        // The radio connection and disto collection are stopped before the book's database is
        // closed.
        if(radioController != null) radioController.closeConnection();
        if(distoController != null) distoController.stopDataCollection();
        // When _bAIsSiMaFlavor is set, the flavor hook releases the book first, while its
        // connection is still open.
        if(_bAIsSiMaFlavor) it.quatalia.sima.Module.Inject.BookModel.unwhole(book);
        book.closeSQLDBConnection();
        book.unwholeCADEngine();
        // Cleared last, so the steps above can still use the book.
        book = null;
        return true;
    }
    /**
     * Releases the current book before checking the new one, so a failed call leaves no book
     * bound. The new book must have an open connection or be able to open one; it is then stored
     * and, when _bAIsSiMaFlavor is set, passed to the flavor hook.
     */
    public static boolean wholeBook(BookModel mB)
    {
        unwholeBook();
        if(mB == null || (!mB.isSQLDBConnectionWhole() && !mB.openSQLDBConnection())) return false;
        book = mB;
        if(_bAIsSiMaFlavor) it.quatalia.sima.Module.Inject.BookModel.whole(book);
        return true;
    }
    // endregion Methods
}
