/*
 * Models a book as a directory named after the book, under either a custom path or the
 * application's books directory, holding a metas JSON file, a SQLite database and marker files for
 * the busy and closure-request states. Files and directories are resolved on demand and most are
 * cached in transient fields; setName and setCustomPath clear that cache and reload the metas.
 * openSQLDBConnection builds the database controllers, writes the busy marker and loads the
 * preferences; closeSQLDBConnection saves the preferences through those controllers before closing
 * and then clears them. The book also keeps optional links to an activity and a CAD engine, set
 * and cleared through the whole and unwhole methods.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.FilezationController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Enums.Files.EFType;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Interfaces.Books.IBookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points.BLPointsGetDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books.BookAppCompatActivity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Controllers.Databases.ReferenceSystems.TBReferenceSystemDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Points.BLPointsDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.DBook;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books.BookHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Databases.Books.Preferences.BPreferencesDBHelper;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.AModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Metas.BMetasModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.BPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Preferences.GNSS.BGNSSPreferencesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.APointTpgModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.io.File;

import unnamed.FileNameComposer;

public class BookModel
  extends AModel
  implements IBookModel
{
  /**
   * Runtime links and resolved files are transient; only the name, preferences and metas are
   * serialized.
   */
  private transient    BookAppCompatActivity _acaBook;
  private transient              File _fCustomPath;
  private transient              File _fDB;
  private transient              File _fDBBusy;
  private transient              File _fDBRequestClosure;
  private transient              File _fMetas;
  private transient   BLPointsDBController _oBLPointsDBController;
  private transient     BMetaDBController _oBMetaDBController;
  private transient            CADEngine _oCADEngine;
  private transient    SQLiteDBController _oSQLDBController;
  private transient TBReferenceSystemDBController _oTBReferenceSystemDBController;
  /**
   * While blank, every directory lookup returns null.
   */
  private                                  String _sName        = "";
  private                      BPreferencesModel _mPreferences   = new BPreferencesModel ( );
  private                              BMetasModel _mMetas           = new BMetasModel ( );
  /**
   * Reads without creating the book directory; a null result from the reader leaves an empty
   * BMetasModel.
   */
  private void readMetas ( )
  { if ( ( _mMetas = FilezationController.read ( EFType.JSON, getFile ( EBFile.METAS, Boolean.TRUE ), BMetasModel.class ) ) == null )
      _mMetas = new BMetasModel ( ); }
  /**
   * Returns false when no open connection exists or closing fails; in the failure case the
   * controllers and busy marker are left in place.
   */
  public  boolean closeSQLDBConnection ( )
  { if ( _oSQLDBController == null ||
         !_oSQLDBController.isConnectionOpened ( ) )
      return false;
    // Preferences are written through the still-open meta controller before closing; the result is
    // ignored, so a failed save does not block the close.
    editPreferences ( );
    if ( !_oSQLDBController.closeConnection ( ) )
      return false;
    // The closure request and busy marker are removed only after a successful close.
    resetSQLDBConnectionClosureRequested ( );
    FileController.delete ( getFile ( EBFile.DATABASE__BUSY ) );
    _oSQLDBController = null;
    _oBLPointsDBController = null;
    _oBMetaDBController = null;
    return true; }
  public  boolean editPreferences ( )
  { // Drawing on CAD is not persisted: it is switched off while saving and restored afterwards
    BGNSSPreferencesModel tmDummy = _mPreferences.getGNSSPreferences ( );
    boolean bDummy  = tmDummy.getIsDrawOnCADEnabled ( );
    tmDummy.setIsDrawOnCADEnabled ( Boolean.FALSE );
    // The saved flag is restored whatever the save returned.
    boolean bEdit = BPreferencesDBHelper.edit ( _oBMetaDBController, _oTBReferenceSystemDBController, _mPreferences );
    tmDummy.setIsDrawOnCADEnabled ( bDummy );
    return bEdit; }
  public  File getDirectory ( )
  { return getDirectory ( Boolean.FALSE ); }
  public  File getFile ( EBFile eFile )
  { return getFile ( eFile, Boolean.FALSE ); }
  /**
   * Null, not zero, while no connection is open.
   */
  @Override
  public  Integer getKnockedPointsNumber ( )
  { return _oBLPointsDBController == null ? null :
           _oBLPointsDBController.count ( new BLPointsGetDBAction ( )
             .setType ( APointTpgModel.EType.KNOCKING )
             .setRowsPerPage ( 0 )
             .setPageNumber ( 1 ) ); }
  /**
   * Looks up the database without creating the book directory. File.length gives 0 for a missing
   * file, so null appears only when no file reference is returned or an exception is thrown.
   */
  public  @Nullable
  Long getLength ( )
  { File tmDummy = getFile ( EBFile.DATABASE, Boolean.TRUE );
    if ( tmDummy != null )
    { try
      { return tmDummy.length ( ); }
      catch ( Exception ignored )
      { /*NOP*/ }
    }
    return null; }
  public  @Nullable
  TimeStamp getUpdatingTime ( )
  { File tmDummy = getFile ( EBFile.DATABASE, Boolean.TRUE );
    if ( tmDummy != null )
    { try
      { return new TimeStamp ( Long.valueOf ( tmDummy.lastModified ( ) / 1000L ) ); }
      catch ( Exception ignored )
      { /*NOP*/ }
    }
    return null; }
  public  boolean openSQLDBConnection ( )
  { closeSQLDBConnection ( );
    resetSQLDBConnectionClosureRequested ( );
    // Fails only when the new controller is not already open and openConnection also fails.
    if ( !( _oSQLDBController = new SQLiteDBController ( getFile ( EBFile.DATABASE, Boolean.TRUE ) ) ).isConnectionOpened ( ) &&
             !_oSQLDBController.openConnection ( ) )
    { _oSQLDBController = null;
      return false; }
    // The busy marker exists only while a connection is open; closeSQLDBConnection deletes it.
    FileController.create ( getFile ( EBFile.DATABASE__BUSY ) );
    _oBLPointsDBController = new BLPointsDBController ( _oSQLDBController );
    _oBMetaDBController = new BMetaDBController ( _oSQLDBController );
    _oTBReferenceSystemDBController = new TBReferenceSystemDBController ( _oSQLDBController );
    BPreferencesModel tmDummy = BPreferencesDBHelper.get ( _oBMetaDBController );
    // A book with no stored preferences starts with defaults.
    _mPreferences = tmDummy == null ? new BPreferencesModel ( ) : tmDummy;
    return true; }
  /**
   * A null name becomes empty. invalidate also clears the custom path, so setCustomPath must come
   * after setName.
   */
  public  BookModel setName ( String sDummy )
  { _sName = StringUtils.parseToNotNullable ( sDummy );
    invalidate ( );
    closeSQLDBConnection ( );
    readMetas ( );
    return this; }
  private File getDirectory ( Boolean bSkipCreation )
  { return getDirectory ( EBDirectory.UNKNOWN, bSkipCreation ); }
  /**
   * The metas, database, busy and closure-request files are cached after the first lookup,
   * whatever the creation flag; the ready marker is recomputed on each call.
   */
  private File getFile ( EBFile eFile, Boolean bSkipCreation )
  {                               if ( eFile == null || eFile == EBFile.UNKNOWN ) return null;
  if ( eFile == EBFile.DATABASE ) if ( _fDB != null ) return _fDB;
  if ( eFile == EBFile.DATABASE__REQUEST_CLOSURE ) if ( _fDBRequestClosure != null ) return _fDBRequestClosure;
  if ( eFile == EBFile.DATABASE__BUSY ) if ( _fDBBusy != null ) return _fDBBusy;
  if ( eFile == EBFile.METAS ) if ( _fMetas != null ) return _fMetas;
  // The public overload passes false here, so it creates the book directory when missing.
  File fDummy = getDirectory ( bSkipCreation );
  switch ( eFile )
  {
    case METAS:
      return _fMetas = FileNameComposer.compose ( new StringBuilder ( "_." ), DBook.Extension.METAS, fDummy );
    case DATABASE:
      return _fDB = FileNameComposer.compose ( new StringBuilder ( "_." ), DBook.Extension.DATABASE, fDummy );
    case DATABASE__BUSY:
      // Marker names start with "_.", then the database extension and a dot, then the marker's own
      // extension.
      return _fDBBusy = FileNameComposer.compose ( new StringBuilder ( "_." ).append ( DBook.Extension.DATABASE ).append ( "." ), DBook.Extension.BUSY, fDummy );
    case DATABASE__READY:
      return FileNameComposer.compose ( new StringBuilder ( "_." ).append ( DBook.Extension.DATABASE ).append ( "." ), DBook.Extension.READY, fDummy );
    case DATABASE__REQUEST_CLOSURE:
      return _fDBRequestClosure = FileNameComposer.compose ( new StringBuilder ( "_." ).append ( DBook.Extension.DATABASE ).append ( "." ), DBook.Extension.REQUEST_CLOSURE, fDummy );
    default:
      return null; } }
  public  File getDirectory ( EBDirectory eDirectory )
  { return getDirectory ( eDirectory, Boolean.FALSE ); }
  /**
   * Sub-folders are chosen by substrings of the lower-cased enum name, and the order matters: a
   * name containing "temps__attachments" skips the first branch and gives Temps/Attachments, while
   * "bridges__topografo__recharges" gives Bridges/Topografo/Recharges.
   */
  private File getDirectory ( EBDirectory eDirectory, Boolean bSkipCreation )
  { if ( StringUtils.isNullOrEmptyOrWhiteSpace ( _sName ) )
      return null;
    // The custom path is used only when DirectoryController.is accepts it; otherwise the books
    // directory is the base.
    File    fPath = PathController.parse ( DirectoryController.is ( _fCustomPath ) ? _fCustomPath : Application.Directory.BOOKS, _sName );
    String sDummy;
    if ( eDirectory != null &&
         eDirectory != EBDirectory.UNKNOWN )
    { sDummy = eDirectory.name ( ).toLowerCase ( );
      if ( sDummy.contains ( "attachments" ) && !sDummy.contains ( "temps" ) )
        fPath = PathController.parse ( fPath, "Attachments" );
      else if ( sDummy.contains ( "bridges" ) )
      { fPath = PathController.parse ( fPath, "Bridges" );
        if ( sDummy.contains ( "bridges__topografo" ) )
        { fPath = PathController.parse ( fPath, "Topografo" );
          if ( sDummy.contains ( "bridges__topografo__recharges" ) )
            fPath = PathController.parse ( fPath, "Recharges" );
        }
      }
      else if ( sDummy.contains ( "snap_shots" ) )
      { fPath = PathController.parse ( fPath, "SnapShots" );
      }
      else if ( sDummy.contains ( "rasters" ) )
      { fPath = PathController.parse ( fPath, "Rasters" );
      }
      else if ( sDummy.contains ( "temps" ) )
      { fPath = PathController.parse ( fPath, "Temps" );
        if ( sDummy.contains ( "temps__attachments" ) )
          fPath = PathController.parse ( fPath, "Attachments" );
      }
    }
    if ( !BooleanUtils.parseToNotNullable ( bSkipCreation ) )
      DirectoryController.make ( fPath );
    // Null when the directory is missing after the optional creation, including when creation was
    // skipped.
    return DirectoryController.exists ( fPath ) ? fPath : null; }
  /**
   * Clears every cached file and the custom path so later lookups recompute them.
   */
  private void invalidate ( )
  { _fMetas = null;
    _fCustomPath = null;
    _fDBRequestClosure = null;
    _fDBBusy = null;
    _fDB = null; }
  public          boolean delete ( )
  { return BookHelper.delete ( this ); }
  public          boolean exists ( )
  { return BookHelper.exists ( this ); }
  public @Nullable
  BookAppCompatActivity getAppCompatActivity ( )
  { return _acaBook; }
  public @Nullable
  CADEngine getCADEngine ( )
  { return _oCADEngine; }
  public          BMetasModel getMetas ( )
  { return _mMetas; }
  public          String getName ( )
  { return _sName; }
  public          BPreferencesModel getPreferences ( )
  { return _mPreferences; }
  public @Nullable
  SQLiteDBController getSQLDBController ( )
  { return _oSQLDBController; }
  public          boolean isAppCompatActivityWhole ( )
  { return _acaBook != null; }
  public          boolean isCADEngineWhole ( )
  { return _oCADEngine != null; }
  public          boolean isSQLDBConnectionBusy ( )
  { return FileController.exists ( getFile ( EBFile.DATABASE__BUSY ) ); }
  public          boolean isSQLDBConnectionClosureRequested ( )
  { return FileController.exists ( getFile ( EBFile.DATABASE__REQUEST_CLOSURE ) ); }
  public          boolean isSQLDBConnectionWhole ( )
  { return _oSQLDBController != null &&
           _oSQLDBController.isConnectionOpened ( ); }
  public          void resetSQLDBConnectionClosureRequested ( )
  { FileController.delete ( getFile ( EBFile.DATABASE__REQUEST_CLOSURE ) ); }
  public          boolean saveMetas ( )
  { return FilezationController.write ( EFType.JSON, getFile ( EBFile.METAS, Boolean.TRUE ), _mMetas ); }
  /**
   * Invalidates first, so the cached files are rebuilt under the new base before the metas are
   * read from it.
   */
  public          BookModel setCustomPath ( File fDummy )
  { invalidate ( );
    _fCustomPath = fDummy;
    readMetas ( );
    return this; }
  public          boolean unwholeAppCompatActivity ( )
  { if ( _acaBook == null )
      return false;
    _acaBook = null;
    return true;
  }
  public          boolean unwholeCADEngine ( )
  { if ( _oCADEngine == null )
      return false;
    _oCADEngine = null;
    return true;
  }
  /**
   * Any previous activity is dropped first, so a null argument leaves none and returns false.
   */
  public          boolean wholeAppCompatActivity ( final BookAppCompatActivity acaDummy )
  { unwholeAppCompatActivity ( );
    if ( acaDummy == null )
      return false;
    _acaBook = acaDummy;
    return true;
  }
  /**
   * Any previous engine is dropped first, so a null argument leaves none and returns false.
   */
  public          boolean wholeCADEngine ( final CADEngine oDummy )
  { unwholeCADEngine ( );
    if ( oDummy == null )
      return false;
    _oCADEngine = oDummy;
    return true;
  }
}
