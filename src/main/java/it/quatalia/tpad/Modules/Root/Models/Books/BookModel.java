/*
 * Represents a book kept on disk as a named directory that holds a SQLite database, a JSON metas
 * file, two screenshots and marker files that flag the database as busy or asked to close. The
 * name and an optional custom root decide the directory, and every file path is derived from it
 * and cached until invalidate clears the cache. openSQLDBConnection must succeed before the
 * per-book database controllers and the stored preferences become available. closeSQLDBConnection
 * writes the preferences back and saves the metas before closing. Opening, closing and the
 * controller cache are serialized on one mutex, and the metas also cache the storage sizes that
 * getLength computes.
 */
package it.quatalia.tpad.Modules.Root.Models.Books;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.DirectoryController;
import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.FilezationController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Enums.Files.EFType;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Interfaces.Books.IBookModel;
import it.quatalia.tpad.Interfaces.Services.Notifized.ISNPayLoad;
import it.quatalia.tpad.Models.AModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points.BLPointsSearchDBAction;
import it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.DBook;
import it.quatalia.tpad.Modules.Root.Defines.Extensions.DExtension;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBLength;
import it.quatalia.tpad.Modules.Root.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Preferences.BPreferencesDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.BMetasModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Metas.Caches.BMCacheModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;

import java.io.File;
import java.util.HashMap;

import unnamed.FileNameComposer;

public class BookModel extends AModel implements IBookModel, ISNPayLoad {
    /**
     * Lock for the connection controller and the controller cache. Opening, closing, both
     * getSQLDBController overloads and isSQLDBConnectionWhole synchronize on it. The lock is
     * reentrant, so open and close can call each other and the state checks from inside it.
     */
    private final transient Object _oMutex = new Object();
    private String _sName = "";

    /**
     * These start as defaults. openSQLDBConnection replaces them with the values read from the
     * database and then sets _bIsPreferencesRead, which no code here clears again.
     */
    private BPreferencesModel _mPreferences;
    private boolean _bIsPreferencesRead;
    private BMetasModel _mMetas;

    /**
     * These references depend on the open connection and are marked transient, so serializers that
     * honor the modifier leave them out.
     */
    private transient BLPointsDBController _oBLPointsDBController;
    private transient BMetaDBController _oBMetaDBController;
    private transient TBReferenceSystemDBController _oTBReferenceSystemDBController;
    private transient SQLiteDBController _oSQLDBController;
    private transient HashMap<String, ADBController> _hmDBCNames2DBControllers;

    private transient CADEngine _oCADEngine;

    private transient BookAppCompatActivity _acaBook;

    /**
     * Cached paths that getFile fills on first use for each file kind. Only invalidate clears
     * them, so after the name or root changes they must be cleared before they are read again.
     */
    private transient File _fDB;
    private transient File _fDBBusy;
    private transient File _fDBRequestClosure;
    private transient File _fMetas;
    private transient File _fCEScreenShot;
    private transient File _fGMScreenShot;
    /**
     * An optional root directory. getDirectory ignores it unless it names an existing directory.
     */
    private transient File _fCustomPath;

    public BookModel() {
        _mPreferences = new BPreferencesModel();
        // There is no connection during construction, so invalidateControllers leaves all three
        // controllers null. The metas start as a fresh model bound to this book.
        loadMetasFromExternal(null);
        invalidateControllers();
    }

    public BookModel(BMetasModel mMetas) {
        // The no-argument constructor first installs fresh metas, and then the given metas replace
        // them and are rebound to this book. A null argument installs another fresh model.
        this();
        loadMetasFromExternal(mMetas);
    }

    /**
     * Each lookup returns null unless the connection is open, so this is only useful after a
     * successful open. It fills the controllers through the class-name cache.
     */
    private void invalidateControllers() {
        _oBLPointsDBController = getSQLDBController(BLPointsDBController.class);
        _oBMetaDBController = getSQLDBController(BMetaDBController.class);
        _oTBReferenceSystemDBController = getSQLDBController(TBReferenceSystemDBController.class);
    }

    private void loadMetasFromExternal(BMetasModel mMetas) {
        _mMetas = mMetas;
        if (_mMetas == null) {
            _mMetas = new BMetasModel(this);
        } else {
            _mMetas.setBook(this);
        }
    }

    /**
     * Reads the metas JSON from the current book directory without creating that directory. When
     * the file is absent or cannot be read, a fresh metas model is used instead. Either way the
     * result is bound back to this book.
     */
    private void readMetas() {
        final BMetasModel mMetas = FilezationController.read(EFType.JSON, getFile(EBFile.METAS, true), BMetasModel.class);
        _mMetas = mMetas;
        if (_mMetas == null) {
            _mMetas = new BMetasModel(this);
        } else {
            _mMetas.setBook(this);
        }
    }

    /**
     * Returns true only when an open connection was closed here. It returns false when nothing was
     * open or when the close failed, and in that case all state is left as it was.
     */
    public boolean closeSQLDBConnection() {
        synchronized (_oMutex) {
            if (isSQLDBConnectionWhole()) {
                // The preferences and metas are written while the connection is still usable. The
                // close then goes ahead whatever this call returns.
                editPreferences();
                if (_oSQLDBController.closeConnection()) {
                    // On success both marker files are removed, so isSQLDBConnectionBusy and
                    // isSQLDBConnectionClosureRequested report false afterwards.
                    resetSQLDBConnectionClosureRequested();
                    FileController.delete(getFile(EBFile.DATABASE__BUSY));
                    // Dropping the cache makes controllers created after a later reopen bind to
                    // the new connection. invalidate also clears the cached paths and the custom
                    // path.
                    _hmDBCNames2DBControllers = null;
                    _oBLPointsDBController = null;
                    invalidate();
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Stores the in-memory preferences through the meta and reference-system controllers, then
     * saves the metas. It returns false, without saving the metas, when the store fails.
     */
    public boolean editPreferences() {
        final BGNSSPreferencesModel mGNSSPreferences = _mPreferences.getGNSSPreferences();
        final boolean bCurrentIsDrawOnCAD = mGNSSPreferences.getIsDrawOnCADEnabled();
        // The draw-on-CAD flag is always stored as false. The caller's in-memory value is put back
        // right after the store, whether or not the store succeeded.
        mGNSSPreferences.setIsDrawOnCADEnabled(false);
        final boolean bEdit = BPreferencesDBHelper.edit(_oBMetaDBController, _oTBReferenceSystemDBController, _mPreferences);
        mGNSSPreferences.setIsDrawOnCADEnabled(bCurrentIsDrawOnCAD);
        if (!bEdit) {
            return false;
        }
        saveMetas();
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof BookModel)) return false;
        final BookModel book = (BookModel) o;
        // Two books are equal when their trimmed names match ignoring case, so " Site " equals
        // "site". In the SiMa flavor their metas creation times must also match. Otherwise the
        // result falls back to the base class comparison.
        if (book._sName.trim().equalsIgnoreCase(_sName.trim())
                && !(Application.isSiMaFlavor() && book._mMetas.getCreationTime() != _mMetas.getCreationTime())) {
            return true;
        }
        return super.equals(book);
    }

    /**
     * Passes false, so calling this creates the book directory when it does not exist yet.
     */
    public File getDirectory() {
        return getDirectory(EBDirectory.UNKNOWN, false);
    }

    /**
     * Passes false, so the book directory may be created as a side effect of building the path.
     */
    public File getFile(final EBFile eBFile) {
        return getFile(eBFile, false);
    }

    /**
     * Counts the points of type KNOCKING through the points controller, passing a page size of 0
     * and page number 1. It returns null when no controller is held, as before any open or after a
     * close.
     */
    @Override
    public Integer getKnockedPointsNumber() {
        if (_oBLPointsDBController != null) {
            return _oBLPointsDBController.count(
                    new BLPointsSearchDBAction()
                            .setType(PointTpgModel.EType.KNOCKING)
                            .setRowsPerPage(0)
                            .setPageNumber(1)
            );
        } else {
            return null;
        }
    }

    public long getLength() {
        return getLength(null);
    }

    /**
     * Returns the size in bytes of one part of the book, or of all parts together. Each part is
     * taken from the metas cache when positive and otherwise measured on disk and added to that
     * cache.
     */
    public long getLength(final @Nullable EBLength eBLength) {
        BMCacheModel mCache;
        long nAttachmentsLength;
        long nDataBasesLength;
        long nScreenShotsLength;
        final EBLength eBLengthToUse;
        boolean bRewrite;

        // A null or UNKNOWN argument selects ALL, which returns the sum of the three parts.
        eBLengthToUse = (eBLength == null || eBLength == EBLength.UNKNOWN) ? EBLength.ALL : eBLength;
        mCache = _mMetas != null ? _mMetas.getCache() : null;
        nDataBasesLength = 0L;
        nAttachmentsLength = 0L;
        nScreenShotsLength = 0L;
        bRewrite = false;
        if (mCache != null) {
            nDataBasesLength = mCache.getDataBasesLength();
            nAttachmentsLength = mCache.getAttachmentsLength();
            nScreenShotsLength = mCache.getScreenShotsLength();
        }
        // A cached value of zero or less means not measured yet. Example: with cached databases 0,
        // attachments 2048 and screenshots 0, the database file and both screenshot files are
        // measured, attachments stays 2048 and the metas are saved once.
        if (nDataBasesLength <= 0L) {
            nDataBasesLength = FileController.getLength(getFile(EBFile.DATABASE));
            if (mCache != null) {
                mCache.add2DataBasesLength(nDataBasesLength);
                bRewrite = true;
            }
        }
        if (nAttachmentsLength <= 0L) {
            nAttachmentsLength = DirectoryController.getLength(getDirectory(EBDirectory.ATTACHMENTS));
            if (mCache != null) {
                mCache.add2AttachmentsLength(nAttachmentsLength);
                bRewrite = true;
            }
        }
        // The two screenshots are summed into one value. This starts from the value read above,
        // which is zero or less here.
        if (nScreenShotsLength <= 0L) {
            nScreenShotsLength += FileController.getLength(getFile(EBFile.SCREEN_SHOT__GOOGLE_MAPS));
            nScreenShotsLength += FileController.getLength(getFile(EBFile.SCREEN_SHOT__CAD_ENGINE));
            if (mCache != null) {
                mCache.add2ScreenShotsLength(nScreenShotsLength);
                bRewrite = true;
            }
        }
        // The metas are written only when a cache exists and at least one part was measured.
        // Without a cache nothing is stored, so every call measures the disk again.
        if (bRewrite) {
            saveMetas();
        }
        switch (eBLengthToUse) {
            case DATABASES:
                return nDataBasesLength;
            case ATTACHMENTS:
                return nAttachmentsLength;
            case SCREEN_SHOTS:
                return nScreenShotsLength;
            default:
                return nDataBasesLength + nAttachmentsLength + nScreenShotsLength;
        }
    }

    @Nullable
    public SQLiteDBController getSQLDBController() {
        synchronized (_oMutex) {
            return _oSQLDBController;
        }
    }

    /**
     * Returns the shared controller of the given class for this book, or null when the class is
     * null or no connection is open. A new instance is built through the class's constructor that
     * takes a BookModel.
     */
    @Nullable
    public <DBControllerType extends ABookizedDBController> DBControllerType
    getSQLDBController(final Class<DBControllerType> cSQLDBControllerClass) {
        synchronized (_oMutex) {
            if (cSQLDBControllerClass == null) {
                return null;
            }
            if (!isSQLDBConnectionWhole()) {
                return null;
            }
            if (_hmDBCNames2DBControllers == null) {
                _hmDBCNames2DBControllers = new HashMap<>();
            }
            // Controllers are cached by class name.
            final String sDBCName = cSQLDBControllerClass.getName();
            final ADBController oCachedDBController = _hmDBCNames2DBControllers.get(sDBCName);
            if (oCachedDBController != null) {
                try {
                    return (DBControllerType) oCachedDBController;
                } catch (Exception ignored) {
                }
            }
            ABookizedDBController oSQLDBController = null;
            try {
                // Any failure to find or call that constructor is swallowed and leaves null. A
                // failed class is not cached, so the next call tries again.
                oSQLDBController = cSQLDBControllerClass.getDeclaredConstructor(BookModel.class).newInstance(this);
            } catch (Exception ignored) {
            }
            if (oSQLDBController != null) {
                _hmDBCNames2DBControllers.put(sDBCName, oSQLDBController);
            }
            return (DBControllerType) oSQLDBController;
        }
    }

    /**
     * Uses the database file's modification time without creating the book directory.
     */
    @Nullable
    public TimeStamp getUpdatingTime() {
        final File fDB = getFile(EBFile.DATABASE, true);
        if (fDB != null) {
            long nTimeStamp;
            try {
                nTimeStamp = fDB.lastModified();
                // lastModified gives milliseconds and the TimeStamp is built from seconds. For
                // example 12345678 ms becomes 12345. A missing file reports 0 ms.
                return new TimeStamp(nTimeStamp / 1000);
            } catch (Exception ignored) {
                return null;
            }
        } else {
            return null;
        }
    }

    public boolean haveScreenShots() {
        final File fCEScreenShot = getFile(EBFile.SCREEN_SHOT__CAD_ENGINE);
        final File fGMScreenShot = getFile(EBFile.SCREEN_SHOT__GOOGLE_MAPS);
        return FileController.exists(fCEScreenShot) || FileController.exists(fGMScreenShot);
    }

    /**
     * Returns false only when the database was modified after the timestamp origin and after the
     * metas creation time. In every other case it returns true, including when the database file
     * does not exist.
     */
    public boolean isNew() {
        final TimeStamp oUpdatingTime = getUpdatingTime();
        if (TimeStamp.getOrigin().compareTo(oUpdatingTime) < 0) {
            if (_mMetas != null) {
                final TimeStamp oMetasCreationTime = _mMetas.getCreationTimeAsTimeStamp();
                if (oMetasCreationTime.compareTo(oUpdatingTime) < 0) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isSQLDBConnectionWhole() {
        synchronized (_oMutex) {
            return _oSQLDBController != null && _oSQLDBController.isConnectionOpened();
        }
    }

    /**
     * Returns false when a connection is already open, as well as when opening fails. true means
     * this call opened it.
     */
    public boolean openSQLDBConnection() {
        synchronized (_oMutex) {
            if (isSQLDBConnectionWhole()) {
                return false;
            }
            // No connection is open at this point, so this call returns false without closing
            // anything. The stale closure request is then cleared before the new connection
            // starts.
            closeSQLDBConnection();
            resetSQLDBConnectionClosureRequested();
            _oSQLDBController = new SQLiteDBController(getFile(EBFile.DATABASE, true));
            // On success the busy marker is created, the controllers are bound to the new
            // connection and the preferences are loaded through the meta controller. Defaults are
            // used when none are stored.
            if (_oSQLDBController.isConnectionOpened() || _oSQLDBController.openConnection()) {
                FileController.create(getFile(EBFile.DATABASE__BUSY));
                invalidateControllers();
                final BPreferencesModel mPreferences = BPreferencesDBHelper.get(_oBMetaDBController);
                _mPreferences = mPreferences == null ? new BPreferencesModel() : mPreferences;
                _bIsPreferencesRead = true;
                return true;
            } else {
                // A failed open leaves no controller behind, so isSQLDBConnectionWhole stays
                // false.
                _oSQLDBController = null;
                return false;
            }
        }
    }

    /**
     * Moves this model to another book. It clears the cached paths and the custom path, closes any
     * open connection and reads the metas from the new location.
     */
    public BookModel setName(final String sName) {
        _sName = StringUtils.parseToNotNullable(sName);
        // Because invalidate runs before the close, any metas the close saves go to the paths
        // derived from the new name.
        invalidate();
        closeSQLDBConnection();
        readMetas();
        return this;
    }

    private File getDirectory(final Boolean bIsBookNameValidable) {
        return getDirectory(EBDirectory.UNKNOWN, bIsBookNameValidable);
    }

    /**
     * Returns the path of one book file, or null for a null or UNKNOWN kind. The flag matters only
     * on the first call for each kind, because later calls return the cached path.
     */
    private File getFile(final EBFile eBFile, final Boolean bIsBookNameValidable) {
        StringBuilder oName;
        String sExtension;
        File fDirectory;
        File fFile;
        if (eBFile == null || eBFile == EBFile.UNKNOWN) {
            return null;
        }
        if (eBFile == EBFile.DATABASE && _fDB != null) {
            return _fDB;
        }
        if (eBFile == EBFile.DATABASE__REQUEST_CLOSURE && _fDBRequestClosure != null) {
            return _fDBRequestClosure;
        }
        if (eBFile == EBFile.DATABASE__BUSY && _fDBBusy != null) {
            return _fDBBusy;
        }
        if (eBFile == EBFile.METAS && _fMetas != null) {
            return _fMetas;
        }
        if (eBFile == EBFile.SCREEN_SHOT__CAD_ENGINE && _fCEScreenShot != null) {
            return _fCEScreenShot;
        }
        if (eBFile == EBFile.SCREEN_SHOT__GOOGLE_MAPS && _fGMScreenShot != null) {
            return _fGMScreenShot;
        }
        // When the name is blank, or the directory is missing and the flag is true, fDirectory is
        // null. It is passed to the composer as it is.
        fDirectory = getDirectory(bIsBookNameValidable);
        fFile = null;
        switch (eBFile) {
            case DATABASE:
                // The main files are built from the "_." prefix and their own extension. The
                // marker files append the database extension and a dot to that prefix and then add
                // their marker extension.
                oName = new StringBuilder("_.");
                sExtension = DBook.Extension.DATABASE;
                fFile = FileNameComposer.compose(oName, sExtension, fDirectory);
                _fDB = fFile;
                break;
            // DATABASE__READY is the only kind that is not cached, so its path is built again on
            // every call.
            case DATABASE__READY:
                oName = new StringBuilder("_.").append(DBook.Extension.DATABASE).append(".");
                sExtension = DBook.Extension.READY;
                fFile = FileNameComposer.compose(oName, sExtension, fDirectory);
                break;
            case DATABASE__BUSY:
                oName = new StringBuilder("_.").append(DBook.Extension.DATABASE).append(".");
                sExtension = DBook.Extension.BUSY;
                fFile = FileNameComposer.compose(oName, sExtension, fDirectory);
                _fDBBusy = fFile;
                break;
            case DATABASE__REQUEST_CLOSURE:
                oName = new StringBuilder("_.").append(DBook.Extension.DATABASE).append(".");
                sExtension = DBook.Extension.REQUEST_CLOSURE;
                fFile = FileNameComposer.compose(oName, sExtension, fDirectory);
                _fDBRequestClosure = fFile;
                break;
            case METAS:
                oName = new StringBuilder("_.");
                sExtension = DBook.Extension.METAS;
                fFile = FileNameComposer.compose(oName, sExtension, fDirectory);
                _fMetas = fFile;
                break;
            case SCREEN_SHOT__CAD_ENGINE:
                oName = new StringBuilder("_.");
                sExtension = DBook.Extension.SCREEN_SHOT__CAD_ENGINE;
                fFile = FileNameComposer.compose(oName, sExtension, fDirectory);
                _fCEScreenShot = fFile;
                break;
            case SCREEN_SHOT__GOOGLE_MAPS:
                oName = new StringBuilder("_.");
                sExtension = DBook.Extension.SCREEN_SHOT__GOOGLE_MAPS;
                fFile = FileNameComposer.compose(oName, sExtension, fDirectory);
                _fGMScreenShot = fFile;
                break;
        }
        return fFile;
    }

    public File getDirectory(final EBDirectory eBDirectory) {
        return getDirectory(eBDirectory, false);
    }

    /**
     * Builds the root, then the name, then in the SiMa flavor the metas creation time, and finally
     * the subfolder mapped from the kind. For example BRIDGES__TOPOGRAFO__RECHARGES becomes
     * Bridges/Topografo/Recharges and TEMPS__ATTACHMENTS becomes Temps/Attachments.
     */
    private File getDirectory(final EBDirectory eBDirectory, final Boolean bIsBookNameValidable) {
        File fPath;

        fPath = null;
        // A blank name yields null, and every getFile call then has no directory to build on.
        if (StringUtils.isNullOrEmptyOrWhiteSpace(_sName)) {
            return null;
        }
        final File fCustomPath = !DirectoryController.is(_fCustomPath) ? Application.Directory.BOOKS : _fCustomPath;
        fPath = PathController.parse(fCustomPath, _sName);
        if (Application.isSiMaFlavor()) {
            // This reads _mMetas, which the constructors and readMetas always leave set.
            fPath = PathController.parse(fPath, String.format("%s", _mMetas.getCreationTime()));
        }
        if (eBDirectory != null && eBDirectory != EBDirectory.UNKNOWN) {
            // Matching is by substring of the lowercased enum name, so check order matters. A
            // temps name containing "attachments" is left to the temps check.
            final String sDirectory = eBDirectory.name().toLowerCase();
            if (sDirectory.contains("attachments") && !sDirectory.contains("temps")) {
                fPath = PathController.parse(fPath, "Attachments");
            } else if (sDirectory.contains("bridges")) {
                fPath = PathController.parse(fPath, "Bridges");
                if (sDirectory.contains("bridges__topografo")) {
                    fPath = PathController.parse(fPath, "Topografo");
                    if (sDirectory.contains("bridges__topografo__recharges")) {
                        fPath = PathController.parse(fPath, "Recharges");
                    }
                }
            } else if (sDirectory.contains("snap_shots")) {
                fPath = PathController.parse(fPath, "SnapShots");
            } else if (sDirectory.contains("rasters")) {
                fPath = PathController.parse(fPath, "Rasters");
            } else if (sDirectory.contains("logs")) {
                fPath = PathController.parse(fPath, "Logs");
            } else if (sDirectory.contains("temps")) {
                fPath = PathController.parse(fPath, "Temps");
                if (sDirectory.contains("temps__attachments")) {
                    fPath = PathController.parse(fPath, "Attachments");
                }
            }
        }
        // The directory is created unless the flag is set.
        if (!BooleanUtils.parseToNotNullable(bIsBookNameValidable)) {
            DirectoryController.make(fPath);
        }
        // The path is returned only when the directory exists, so with the flag true a book not
        // yet on disk yields null.
        return DirectoryController.exists(fPath) ? fPath : null;
    }

    public boolean delete() {
        return BookHelper.delete(this);
    }

    public boolean exists() {
        return BookHelper.exists(this);
    }

    /**
     * Passes true, so checking for a file never creates the book directory.
     */
    public boolean fileExists(final EBFile eBFile) {
        return FileController.exists(getFile(eBFile, true));
    }

    @Nullable
    public BookAppCompatActivity getAppCompatActivity() {
        return _acaBook;
    }

    @Nullable
    public CADEngine getCADEngine() {
        return _oCADEngine;
    }

    /**
     * Builds the name, a dash, the current timestamp, a dot and the extension that DExtension maps
     * from the format.
     */
    public String getFileName4Export(final String sFormat) {
        return getName() + "-" + TimeStamp.getCurrent() + "." + DExtension.parse(sFormat);
    }

    public boolean getIsPreferencesRead() {
        return _bIsPreferencesRead;
    }

    public BMetasModel getMetas() {
        return _mMetas;
    }

    public String getName() {
        return _sName;
    }

    public BPreferencesModel getPreferences() {
        return _mPreferences;
    }

    public boolean isAppCompatActivityWhole() {
        return _acaBook != null;
    }

    public boolean isCADEngineWhole() {
        return _oCADEngine != null;
    }

    /**
     * This checks only the marker file, which openSQLDBConnection creates and a successful close
     * deletes. A marker left by another instance also makes this return true.
     */
    public boolean isSQLDBConnectionBusy() {
        return FileController.exists(getFile(EBFile.DATABASE__BUSY));
    }

    /**
     * Any code that creates the request-closure file makes this true. Opening or closing the
     * connection here deletes that file.
     */
    public boolean isSQLDBConnectionClosureRequested() {
        return FileController.exists(getFile(EBFile.DATABASE__REQUEST_CLOSURE));
    }

    @Override
    public boolean isWhole() {
        return true;
    }

    public void resetSQLDBConnectionClosureRequested() {
        FileController.delete(getFile(EBFile.DATABASE__REQUEST_CLOSURE));
    }

    /**
     * Writes the metas as JSON to the current book directory without creating that directory. It
     * returns the writer's result.
     */
    public boolean saveMetas() {
        return FilezationController.write(
                EFType.JSON,
                getFile(EBFile.METAS, true),
                _mMetas
        );
    }

    /**
     * Cleared by invalidate, which setName and a successful close both call. The cached paths are
     * dropped and the metas reread from the custom path.
     */
    public BookModel setCustomPath(File fCustomPath) {
        invalidate();
        _fCustomPath = fCustomPath;
        readMetas();
        return this;
    }

    /**
     * Returns a separate copy of this model made by ObjectUtils.deepCopy, rather than this
     * instance.
     */
    public BookModel toBook() {
        return ObjectUtils.deepCopy(this, BookModel.class);
    }

    public boolean unwholeAppCompatActivity() {
        if (_acaBook == null) {
            return false;
        }
        _acaBook = null;
        return true;
    }

    public boolean unwholeCADEngine() {
        if (_oCADEngine == null) {
            return false;
        }
        _oCADEngine = null;
        return true;
    }

    /**
     * Always drops the previous activity first, so a null argument leaves none attached and
     * returns false.
     */
    public boolean wholeAppCompatActivity(final BookAppCompatActivity acaBook) {
        unwholeAppCompatActivity();
        if (acaBook == null) {
            return false;
        }
        _acaBook = acaBook;
        return true;
    }

    /**
     * Same as wholeAppCompatActivity: the previous engine is always dropped first, so a null
     * argument leaves none attached and returns false.
     */
    public boolean wholeCADEngine(final CADEngine oCADEngine) {
        unwholeCADEngine();
        if (oCADEngine == null) {
            return false;
        }
        _oCADEngine = oCADEngine;
        return true;
    }

    /**
     * Clears every cached file path and the custom path, so the next getFile or getDirectory call
     * rebuilds them from the current name under the default root.
     */
    private void invalidate() {
        _fDB = null;
        _fDBRequestClosure = null;
        _fDBBusy = null;
        _fMetas = null;
        _fCEScreenShot = null;
        _fGMScreenShot = null;
        _fCustomPath = null;
    }

}
