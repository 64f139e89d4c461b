/*
 * Models a book stored on disk under its name: it resolves the book's directory and marker files,
 * keeps its metadata and preferences, and owns a SQLite connection with a cache of per-class
 * database controllers. Changing the name or the custom path clears the cached file paths and
 * rereads the metadata JSON from the new location. openSQLDBConnection closes any previous
 * connection, opens the database file, creates a busy marker, and rebuilds the controllers and
 * preferences. closeSQLDBConnection saves the preferences first, then closes the connection and
 * discards the controllers and cached paths.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.FilezationController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Enums.Files.EFType;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Interfaces.Books.IBookModel;
import it.quatalia.tpad.Interfaces.Services.Notifized.ISNPayLoad;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.DBook;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Preferences.BPreferencesDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Metas.BMetasModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

import java.io.File;
import java.util.HashMap;

import unnamed.FileNameComposer;

public class BookModel extends AModel implements IBookModel, ISNPayLoad
{
    private String _sName;
    /**
     * Transient fields hold runtime-only state and are skipped by Java serialization; only the
     * name, preferences and metas are not transient.
     */
    private transient BookAppCompatActivity _acaBook;
    /**
     * Used as the base folder instead of the books directory when it is an existing directory;
     * setName resets it.
     */
    private transient File _fCustomPath;
    /**
     * getFile fills these cached paths lazily, and invalidate clears them.
     */
    private transient File _fDB;
    private transient File _fDBBusy;
    private transient File _fDBRequestClosure;
    private transient File _fMetas;
    /**
     * Holds controller instances keyed by class name. getSQLDBController builds them lazily, and
     * they are dropped on close so that the next connection gets new ones.
     */
    private transient HashMap<String, ADBController> _hmDBCNames2DBControllers;
    private transient CADEngine _oCADEngine;
    private transient SQLiteDBController _oSQLDBController;
    private BPreferencesModel _mPreferences;
    private transient BMetaDBController _oBMetaDBController;
    private BMetasModel _mMetas;
    private transient BLPointsDBController _oBLPointsDBController;
    private transient TBReferenceSystemDBController _oTBReferenceSystemDBController;


    /**
     * No connection exists yet, so invalidateControllers leaves the three controller fields null,
     * because getSQLDBController returns null while no connection is open.
     */
    public BookModel()
    {
        super();

        _sName = "";
        _mPreferences = new BPreferencesModel();

        loadMetasFromExternal(null);
        invalidateControllers();
    }

    /**
     * Replaces the empty metas set by this(); a null argument keeps an empty model.
     */
    public BookModel(BMetasModel mMetas)
    {
        this();

        loadMetasFromExternal(mMetas);
    }


    private void invalidateControllers()
    {
        // Called after opening so that these fields point at controllers bound to the current
        // connection.
        _oBLPointsDBController = getSQLDBController(BLPointsDBController.class);
        _oBMetaDBController = getSQLDBController(BMetaDBController.class);
        _oTBReferenceSystemDBController = getSQLDBController(TBReferenceSystemDBController.class);
    }

    private void loadMetasFromExternal(BMetasModel mMetas)
    {
        _mMetas = mMetas;

        if(_mMetas == null)
            _mMetas = new BMetasModel();
    }

    private void readMetas()
    {
        // Passing true resolves the path without creating the book directory; a null result falls
        // back to an empty model.
        _mMetas = FilezationController.read(
                EFType.JSON, getFile(EBFile.METAS, true), BMetasModel.class);

        if(_mMetas == null)
            _mMetas = new BMetasModel();
    }


    /**
     * Returns false and does nothing when no connection is open. Preferences are written before
     * closing because editPreferences needs the controllers of the open connection. On a
     * successful close, the closure-request and busy markers are removed, the controller cache is
     * dropped and the cached paths are cleared. A failed close returns false and leaves all of
     * them in place.
     */
    public boolean closeSQLDBConnection()
    {
        boolean bOpened = _oSQLDBController != null && _oSQLDBController.isConnectionOpened();
        boolean bResult = bOpened;

        if(bResult)
        {
            editPreferences();

            bResult = _oSQLDBController.closeConnection();

            if(bResult)
            {
                resetSQLDBConnectionClosureRequested();
                FileController.delete(getFile(EBFile.DATABASE__BUSY));

                _hmDBCNames2DBControllers = null;
                _oBLPointsDBController = null;

                invalidate();
            }
        }

        return bResult;
    }

    /**
     * Stores the preferences with the draw-on-CAD flag forced off, then restores the in-memory
     * value. The copy written here therefore has the flag disabled, while this object keeps the
     * user's choice. Returns the helper's result.
     */
    public boolean editPreferences()
    {
        BGNSSPreferencesModel mGNSSPreferences = _mPreferences.getGNSSPreferences();
        boolean bIsDrawOnCADEnabled = mGNSSPreferences.getIsDrawOnCADEnabled();

        mGNSSPreferences.setIsDrawOnCADEnabled(false);

        boolean bEdited =
                BPreferencesDBHelper.edit(_oBMetaDBController, _oTBReferenceSystemDBController,
                        _mPreferences);

        mGNSSPreferences.setIsDrawOnCADEnabled(bIsDrawOnCADEnabled);

        return bEdited;
    }


    @Override
    public boolean equals(Object o)
    {
        // The same reference returns true at once.
        boolean bResult = o == this;

        if(bResult)
            return true;

        bResult = o instanceof BookModel;

        if(bResult)
        {
            BookModel bm = (BookModel)o;

            // Names match ignoring surrounding spaces and case, so "Survey " equals "survey"; in
            // the SiMa flavor the metas creation times must also match. A failed check can still
            // be rescued by super.equals, but an argument that is not a BookModel always gives
            // false.
            bResult &= bm._sName.trim().equalsIgnoreCase(_sName.trim())
                    && (!Application.isSiMaFlavor()
                    || bm._mMetas.getCreationTime() == _mMetas.getCreationTime());
            bResult |= super.equals(o);
        }

        return bResult;
    }

    /**
     * Returns the root directory of the book and creates it if missing. Gives null when the name
     * is blank or the directory does not exist afterwards.
     */
    public File getDirectory()
    {
        return getDirectory(EBDirectory.UNKNOWN, false);
    }

    /**
     * Resolves the file with directory creation enabled, unless the path is already cached.
     */
    public File getFile(EBFile eFile)
    {
        return getFile(eFile, false);
    }

    @Override
    public Integer getKnockedPointsNumber()
    {
        // Gives null while there is no points controller, which holds until a connection has been
        // opened; otherwise counts the points of type KNOCKING.
        return _oBLPointsDBController != null
                ? _oBLPointsDBController.count(
                        new BLPointsGetDBAction().setType(PointTpgModel.EType.KNOCKING)
                                .setRowsPerPage(0).setPageNumber(1)) : null;
    }

    @Nullable
    public Long getLength()
    {
        // Resolves the file without creating the directory; File.length gives the size in bytes,
        // or 0 when the file does not exist.
        File fDB = getFile(EBFile.DATABASE, true);
        Long xResult = null;

        if(fDB != null)
        {
            try
            {
                xResult = fDB.length();
            }
            catch(Exception e) {}
        }

        return xResult;
    }

    @Nullable
    public <DBControllerType extends ABookizedDBController>
            DBControllerType getSQLDBController(Class<DBControllerType> sqlDBControllerClass)
    {
        // Returns null for a null class or when no connection is open. Instances are cached by
        // fully qualified class name, so repeated calls with one class return the same controller
        // until the cache is dropped on close.
        DBControllerType controller = null;

        if(sqlDBControllerClass != null && isSQLDBConnectionWhole())
        {
            if(_hmDBCNames2DBControllers == null)
                _hmDBCNames2DBControllers = new HashMap<>();

            String sControllerClassName = sqlDBControllerClass.getName();
            ADBController tempController =
                    _hmDBCNames2DBControllers.get(sControllerClassName);

            if(tempController != null)
            {
                try
                {
                    controller = (DBControllerType)tempController;
                }
                catch(Exception e) {}
            }

            if(controller == null)
            {
                try
                {
                    // Built reflectively through the declared constructor that takes this
                    // BookModel. Any failure leaves controller null and caches nothing, so the
                    // next call tries again.
                    controller =
                            sqlDBControllerClass.getDeclaredConstructor(BookModel.class)
                                    .newInstance(this);
                }
                catch(Exception e) {}

                if(controller != null)
                    _hmDBCNames2DBControllers.put(sControllerClassName, controller);
            }
        }

        return controller;
    }

    @Nullable
    public TimeStamp getUpdatingTime()
    {
        TimeStamp tsUpdatingTime = null;
        File fDB = getFile(EBFile.DATABASE, true);

        if(fDB != null)
        {
            try
            {
                // File.lastModified is in milliseconds and returns 0 for a missing file; dividing
                // by 1000 gives whole seconds, so 5432 ms becomes 5.
                tsUpdatingTime = new TimeStamp(fDB.lastModified() / 1000);
            }
            catch(Exception e) {}
        }

        return tsUpdatingTime;
    }

    public boolean openSQLDBConnection()
    {
        // Closing first saves the preferences and releases any previous connection before a new
        // one replaces it.
        closeSQLDBConnection();
        resetSQLDBConnectionClosureRequested();

        _oSQLDBController =
                new SQLiteDBController(getFile(EBFile.DATABASE, true));

        // isConnectionOpened is checked first so that an already open controller is not opened
        // again.
        boolean bOpened =
                _oSQLDBController.isConnectionOpened()
                        || _oSQLDBController.openConnection();

        if(!bOpened)
            _oSQLDBController = null;
        else
        {
            // The busy marker is created only when the open succeeds; closeSQLDBConnection deletes
            // it.
            FileController.create(getFile(EBFile.DATABASE__BUSY));

            invalidateControllers();

            // Preferences are reloaded from the new database, falling back to defaults when none
            // are stored.
            BPreferencesModel mBPreferences =
                    BPreferencesDBHelper.get(_oBMetaDBController);

            _mPreferences =
                    mBPreferences == null ? new BPreferencesModel() : mBPreferences;
        }

        return bOpened;
    }

    public BookModel setName(String value)
    {
        // parseToNotNullable turns a null name into a non-null one. The custom path is discarded,
        // so paths resolve from the default books directory unless setCustomPath is called again.
        _sName = StringUtils.parseToNotNullable(value);
        _fCustomPath = null;

        // Paths are cleared before closing, so both the close and readMetas resolve files from the
        // new name.
        invalidate();
        closeSQLDBConnection();
        readMetas();

        return this;
    }


    private File getDirectory(Boolean xX)
    {
        return getDirectory(EBDirectory.UNKNOWN, xX);
    }

    private File getFile(EBFile eFile, Boolean xX)
    {
        // Returns null for a null or UNKNOWN kind. DATABASE, DATABASE__BUSY,
        // DATABASE__REQUEST_CLOSURE and METAS are cached and returned whatever xX is, so only the
        // first resolution decides whether the directory is created. DATABASE__READY is rebuilt on
        // each call.
        File fResult = null;

        if(eFile != null && eFile != EBFile.UNKNOWN)
        {
            if(eFile == EBFile.DATABASE && _fDB != null)
                fResult = _fDB;

            if(eFile == EBFile.DATABASE__REQUEST_CLOSURE && _fDBRequestClosure != null)
                fResult = _fDBRequestClosure;

            if(eFile == EBFile.DATABASE__BUSY && _fDBBusy != null)
                fResult = _fDBBusy;

            if(eFile == EBFile.METAS && _fMetas != null)
                fResult = _fMetas;

            if(fResult == null)
            {
                // A fresh builder is needed on each call because the marker cases append to it.
                // For DATABASE__BUSY it holds "_." plus the database extension plus "." before
                // being composed with the busy extension.
                StringBuilder sbFileNamePrefix_StarDotStar = new StringBuilder("_.");
                File fDirectory = getDirectory(xX);

                switch(eFile)
                {
                    case DATABASE:
                        fResult =
                                FileNameComposer.compose(sbFileNamePrefix_StarDotStar,
                                        DBook.Extension.DATABASE, fDirectory);
                        _fDB = fResult;
                        break;
                    case DATABASE__BUSY:
                        fResult =
                                FileNameComposer.compose(
                                        sbFileNamePrefix_StarDotStar.append(DBook.Extension.DATABASE)
                                                .append("."), DBook.Extension.BUSY, fDirectory);
                        _fDBBusy = fResult;
                        break;
                    case DATABASE__READY:
                        fResult =
                                FileNameComposer.compose(
                                        sbFileNamePrefix_StarDotStar.append(DBook.Extension.DATABASE)
                                                .append("."), DBook.Extension.READY, fDirectory);
                        break;
                    case DATABASE__REQUEST_CLOSURE:
                        fResult =
                                FileNameComposer.compose(
                                        sbFileNamePrefix_StarDotStar.append(DBook.Extension.DATABASE)
                                                .append("."), DBook.Extension.REQUEST_CLOSURE, fDirectory);
                        _fDBRequestClosure = fResult;
                        break;
                    case METAS:
                        fResult =
                                FileNameComposer.compose(sbFileNamePrefix_StarDotStar,
                                        DBook.Extension.METAS, fDirectory);
                        _fMetas = fResult;
                        break;
                }
            }
        }

        return fResult;
    }


    public File getDirectory(EBDirectory eBDirectory)
    {
        return getDirectory(eBDirectory, false);
    }


    /**
     * Returns null when the name is blank. The base is the custom path when it is a directory,
     * otherwise the books directory. Then comes a folder named after the book and, in the SiMa
     * flavor, a folder named after the metas creation time.
     */
    private File getDirectory(EBDirectory eDirectory, Boolean xX)
    {
        File fResult = null;

        if(!StringUtils.isNullOrEmptyOrWhiteSpace(_sName))
        {
            fResult =
                    PathController.parse(
                            !DirectoryController.is(_fCustomPath)
                                    ? Application.Directory.BOOKS : _fCustomPath,
                            _sName);

            if(Application.isSiMaFlavor())
                fResult = PathController.parse(fResult, _mMetas.getCreationTime() + "");

            if(eDirectory != null && eDirectory != EBDirectory.UNKNOWN)
            {
                // The subfolder is chosen by substrings of the lowercased constant name, and the
                // order of checks matters. "temps__attachments" contains "attachments" but also
                // "temps", so it skips the first branch and ends in Temps/Attachments.
                // "bridges__topografo__recharges" becomes Bridges/Topografo/Recharges.
                String sDirectoryNameKey = eDirectory.name().toLowerCase();

                if(sDirectoryNameKey.contains("attachments") && !sDirectoryNameKey.contains("temps"))
                {
                    fResult = PathController.parse(fResult, "Attachments");
                }
                else if(sDirectoryNameKey.contains("bridges"))
                {
                    fResult = PathController.parse(fResult, "Bridges");

                    if(sDirectoryNameKey.contains("bridges__topografo"))
                    {
                        fResult = PathController.parse(fResult, "Topografo");

                        if(sDirectoryNameKey.contains("bridges__topografo__recharges"))
                            fResult = PathController.parse(fResult, "Recharges");
                    }
                }
                else if(sDirectoryNameKey.contains("snap_shots"))
                    fResult = PathController.parse(fResult, "SnapShots");
                else if(sDirectoryNameKey.contains("rasters"))
                    fResult = PathController.parse(fResult, "Rasters");
                else if(sDirectoryNameKey.contains("logs"))
                    fResult = PathController.parse(fResult, "Logs");
                else if(sDirectoryNameKey.contains("temps"))
                {
                    fResult = PathController.parse(fResult, "Temps");

                    if(sDirectoryNameKey.contains("temps__attachments"))
                        fResult = PathController.parse(fResult, "Attachments");
                }
            }

            // The directory is created unless xX is true. The existence check then makes a missing
            // directory yield null, so lookups that do not create an absent book return null.
            if(!BooleanUtils.parseToNotNullable(xX))
                DirectoryController.make(fResult);

            if(!DirectoryController.exists(fResult))
                fResult = null;
        }

        return fResult;
    }

    @Nullable
    public SQLiteDBController getSQLDBController()
    {
        return _oSQLDBController;
    }

    /**
     * Clears every cached path; the next getFile recomputes from the current name.
     */
    private void invalidate()
    {
        _fDB = null;
        _fDBBusy = null;
        _fDBRequestClosure = null;
        _fMetas = null;
    }

    public boolean delete()
    {
        return BookHelper.delete(this);
    }

    public boolean exists()
    {
        return BookHelper.exists(this);
    }

    @Nullable
    public BookAppCompatActivity getAppCompatActivity()
    {
        return _acaBook;
    }

    @Nullable
    public CADEngine getCADEngine()
    {
        return _oCADEngine;
    }

    public BMetasModel getMetas()
    {
        return _mMetas;
    }

    public String getName()
    {
        return _sName;
    }

    public BPreferencesModel getPreferences()
    {
        return _mPreferences;
    }

    public boolean isAppCompatActivityWhole()
    {
        return _acaBook != null;
    }

    public boolean isCADEngineWhole()
    {
        return _oCADEngine != null;
    }

    /**
     * Reads the marker file on disk rather than the state of the in-memory connection.
     */
    public boolean isSQLDBConnectionBusy()
    {
        return FileController.exists(getFile(EBFile.DATABASE__BUSY));
    }

    /**
     * This class only ever deletes this marker, on open and on a successful close.
     */
    public boolean isSQLDBConnectionClosureRequested()
    {
        return FileController.exists(getFile(EBFile.DATABASE__REQUEST_CLOSURE));
    }

    public boolean isSQLDBConnectionWhole()
    {
        return _oSQLDBController != null && _oSQLDBController.isConnectionOpened();
    }

    @Override
    public boolean isWhole()
    {
        // Always returns true for a book.
        return true;
    }

    public void resetSQLDBConnectionClosureRequested()
    {
        FileController.delete(getFile(EBFile.DATABASE__REQUEST_CLOSURE));
    }

    public boolean saveMetas()
    {
        // Writes the metas as JSON without creating the book directory and returns the writer's
        // result.
        return FilezationController.write(
                EFType.JSON, getFile(EBFile.METAS, true), _mMetas);
    }

    public BookModel setCustomPath(File fCustomPath)
    {
        // Paths are cleared before the new base is set so that readMetas resolves under it; unlike
        // setName, this keeps an open connection.
        invalidate();
        _fCustomPath = fCustomPath;
        readMetas();

        return this;
    }

    public boolean unwholeAppCompatActivity()
    {
        // Returns whether an activity was attached before clearing it.
        boolean bResult = _acaBook != null;

        if(bResult)
            _acaBook = null;

        return bResult;
    }

    public boolean unwholeCADEngine()
    {
        boolean bResult = _oCADEngine != null;

        if(bResult)
            _oCADEngine = null;

        return bResult;
    }

    public boolean wholeAppCompatActivity(BookAppCompatActivity aca)
    {
        // Any previous activity is detached first, so passing null just clears it and returns
        // false.
        unwholeAppCompatActivity();

        boolean bResult = aca != null;

        if(bResult)
            _acaBook = aca;

        return bResult;
    }

    public boolean wholeCADEngine(CADEngine ce)
    {
        // Works like the activity case: the old engine is dropped first, and null leaves no engine
        // attached.
        unwholeCADEngine();

        boolean bResult = ce != null;

        if(bResult)
            _oCADEngine = ce;

        return bResult;
    }
}
