/*
 * Manages books stored on disk, where each book is a directory named after the book and holding a
 * metadata file and an SQLite database. createModelFromName turns a name into a BookModel, and
 * every other operation works on such models. exists treats a book as present only when its
 * directory lists a file whose name contains the database extension. createNew, duplicate and
 * rename check that before acting, and delete checks it afterwards to report success. createNew
 * builds the directory, saves the metas, opens the database and runs a fixed sequence of schema
 * statements, deleting the book again if any step fails. The three history getters read
 * information encoded in the book name split on hyphens, and operation results travel back in a
 * BHResultModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Helpers.Books;

import android.Manifest;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Enums.ECopyStatus;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.DBook;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Layers.PolyLines.Vertexs.DBLPLVertex;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.Books.Metas.DBMeta;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Helpers.BHResultModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.io.File;

/**
 * Holds only static members and is declared abstract, so it is never instantiated. All state lives
 * in the BookModel instances passed in and in the files on disk.
 */
public abstract class BookHelper
{
    /**
     * Returns null for a null, empty or whitespace-only name, so callers can use a null result as
     * the single name-validity check. Any other string, including one with surrounding spaces,
     * becomes the model name unchanged.
     */
    @Nullable
    public static BookModel createModelFromName( String sName )
    {
        return StringUtils.isNullOrEmptyOrWhiteSpace( sName )
               ? null
               : ( new BookModel() ).setName( sName );
    }

    /**
     * Name-based overload: an invalid name yields a null model, and delete(BookModel) returns
     * false for null, so deleting by a blank name reports failure rather than throwing.
     */
    public static boolean delete( String sName ) { return BookHelper.delete( BookHelper.createModelFromName( sName ) ); }
    /**
     * Name-based overload: a blank name yields a null model, which exists(BookModel) reports as
     * not existing.
     */
    public static boolean exists( String sName ) { return BookHelper.exists( BookHelper.createModelFromName( sName ) ); }

    /**
     * Reads a creation time encoded after the first hyphen of the book name. For a name like
     * "book-12345", the second segment "12345" is parsed by LongUtils.parse and wrapped in a
     * TimeStamp. Segments after the second are ignored.
     */
    @Nullable
    public static TimeStamp getHistoryCreationTime( BookModel model )
    {
        if ( model == null )
        {
            return null;
        }

        // String.split never returns null, so the null test in the next line only guards; the
        // length test is what decides the result.
        String[] cSplit = model.getName().split( "-" );
        // At least two segments are needed. A name with no hyphen, such as "book", splits into one
        // segment and yields null.
        return ( cSplit != null && cSplit.length >= 2 )
               ? new TimeStamp( LongUtils.parse( cSplit[1] ) )
               : null;
    }

    /**
     * Classifies which program produced a book by testing whether the part before the first hyphen
     * contains "topografo" in any letter case. "TopografoExport-1" gives "Topografo", while
     * "mybook-1" or a name without hyphens gives "TPad".
     */
    @Nullable
    public static String getHistorySoftware( BookModel model )
    {
        if ( model == null )
        {
            return null;
        }

        String[] cSplit = model.getName().split( "-" );
        // The length check matters for names made only of hyphens: "-".split("-") drops the
        // trailing empty strings and returns an empty array, so the method returns null instead of
        // indexing a missing element.
        return ( cSplit != null && cSplit.length >= 1 )
               ? ( cSplit[0].toLowerCase().contains( "topografo" )
                   ? "Topografo"
                   : "TPad" )
               : null;
    }

    /**
     * Uses the same first-segment test as getHistorySoftware but maps it to a title:
     * "Importazione" when the segment contains "topografo", otherwise "Autosalvataggio". Changing
     * the naming convention means updating all three history getters together.
     */
    @Nullable
    public static String getHistoryTitle( BookModel model )
    {
        if ( model == null )
        {
            return null;
        }

        String[] cSplit = model.getName().split( "-" );
        return ( cSplit != null && cSplit.length >= 1 )
               ? ( cSplit[0].toLowerCase().contains( "topografo" )
                   ? "Importazione"
                   : "Autosalvataggio" )
               : null;
    }

    /**
     * Metodo che duplica un determinato libro in un nuovo nome
     *
     * @param book    Oggetto BookModel da duplicare
     * @param sNewName Nuovo nome per il libro
     *
     * @return BHResultModel, il risultato con lo stato della duplicazione e il nuovo libro
     */
    public static BHResultModel duplicate( BookModel book, String sNewName )
    {
        // Any early return below except the name collision leaves this model without a status set,
        // so callers must treat anything other than OKAY as failure.
        BHResultModel resultModel = new BHResultModel();

        // When the source book has no database file, nothing is copied and the untouched result
        // model is returned.
        if ( BookHelper.exists( book ) )
        {
            // Inizializzo il modello del nuovo libro
            BookModel newBook = createModelFromName( sNewName );
            // A blank target name makes createModelFromName return null, which ends the operation
            // here before any disk access for the target.
            if ( newBook == null )
            {
                // Controllo il nome
                return resultModel;
            }

            // The collision check runs before copying so that an existing book is never
            // overwritten; only this case gets the ALREADY_EXISTS status.
            if ( BookHelper.exists( newBook ) )
            {
                // Devo controllare che il nuovo file non esista
                resultModel.setStatus( EBHStatus.ALREADY_EXISTS );
                return resultModel;
            }

            // Copio la directory del libro nella nuova directory
            if ( DirectoryController.copy( book.getDirectory(), newBook.getDirectory(), 8192 ) == ECopyStatus.NOT_COMPLETED )
            {
                // Only NOT_COMPLETED is treated as failure here; any other ECopyStatus value falls
                // through to the success branch.
                return resultModel;
            }

            // Finito di copiare
            resultModel.setBook( newBook );
            // The returned book is the freshly built model for the new name; no database
            // connection is opened on it, so callers must open one themselves before querying.
            resultModel.setStatus( EBHStatus.OKAY );
            return resultModel;
        }

        // Ritorno il risultato
        return resultModel;
    }

    /**
     * Decides existence from the directory listing rather than from the directory alone, so an
     * empty directory or one holding only a metadata file counts as not existing. createNew relies
     * on this to allow rebuilding inside a leftover directory.
     */
    public static boolean exists( BookModel book )
    {
        if ( book == null )
        {
            return false;
        }

        // Prendo la lista dei file del libro
        String[] cFilesList = PathController.list( book.getDirectory() );
        // A null listing, for example when PathController.list cannot list the directory, is
        // reported as not existing rather than raising an error.
        if ( cFilesList == null )
        {
            return false;
        }

        for ( String cFileTmp : cFilesList )
        {
            // Empty entries are skipped. The first entry whose file name contains the database
            // extension ends the scan with true; the match is a substring test, not an end-of-name
            // test.
            if ( !StringUtils.isNullOrEmpty( cFileTmp ) )
            {
                // Prendo il nome del file
                File cFileNameTemp = PathController.parse( cFileTmp );

                // Faccio un controllo sul nome per controllare se ho trovato il Database
                if ( cFileNameTemp != null && cFileNameTemp.getName().contains( DBook.Extension.DATABASE ) )
                {
                    // Notifico che il DB esiste
                    return true;
                }
            }
        }

        // Reached when the listing is empty or no entry contains the database extension.
        return false;
    }

    /**
     * Overload without a description; passes null so the metas get a null description.
     */
    public static BHResultModel createNew( String sName )
    {
        return createNew( sName, null );
    }

    /**
     * Steps run in a strict order: validate the name, require write permission, build the model
     * and its directory, refuse an existing book, create the directory, save the metas, open the
     * database, then create each table followed by its indexes. Every failure after the database
     * opens closes the connection and deletes the book, so a half-built database is not left
     * behind as an existing book.
     */
    public static BHResultModel createNew( String sName, String sDescription )
    {
        BHResultModel resultModel = new BHResultModel();

        // Rejecting a blank name first avoids the permission check and any disk work;
        // createModelFromName applies the same rule again below.
        if ( StringUtils.isNullOrEmptyOrWhiteSpace( sName ) )
        {
            return resultModel;
        }

        // WRITE_EXTERNAL_STORAGE is the only permission checked, and this is the only path that
        // returns WRITE_PERMISSION_REQUIRED.
        if ( !PermissionController.has( Manifest.permission.WRITE_EXTERNAL_STORAGE ) )
        {
            resultModel.setStatus( EBHStatus.WRITE_PERMISSION_REQUIRED );
            return resultModel;
        }

        // Carico il modello del Libro
        BookModel book = createModelFromName( sName );
        // Normally unreachable after the name check above, but kept so the model is never used
        // while null.
        if ( book == null )
        {
            return resultModel;
        }

        // Inizializzo il path per il libro
        File cBookPath = book.getDirectory();
        // Without a directory there is nowhere to place the metas or database, so creation stops
        // before touching the disk.
        if ( cBookPath == null )
        {
            return resultModel;
        }

        // Existence means a database file is already present, so a directory left with only
        // metadata passes this check and is reused.
        if ( BookHelper.exists( book ) )
        {
            // Devo controllare che il nuovo file non esista
            resultModel.setStatus( EBHStatus.ALREADY_EXISTS );
            return resultModel;
        }

        // Devo creare la directory
        if ( !( DirectoryController.exists( cBookPath ) || DirectoryController.make( cBookPath ) ) )
        {
            // The directory is accepted if it already exists or is created now; if neither holds,
            // nothing has been written yet, so no cleanup is needed.
            return resultModel;
        }

        // Aggiungo la descrizione
        book.getMetas()
            .setDescription( sDescription );
        // The metas file is written before the database exists, so at this moment exists() still
        // returns false; a failure further down removes this file again through delete.
        book.saveMetas();

        if ( !book.openSQLDBConnection() )
        {
            // The connection never opened, so there is nothing to close; delete removes the metas
            // file and any database file that may have been created.
            BookHelper.delete( book );
            return resultModel;
        }

        // Inizializzo il DBController
        SQLiteDBController sqldbController = book.getSQLDBController();

        // Database Layers
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBLayers( " +
                                              "iBLayerID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "sBLayerName VARCHAR(128) NOT NULL DEFAULT ''," +
                                              "bBLayerIsVisible TINYINT NOT NULL DEFAULT 0, " +
                                              "bBLayerIsLocked TINYINT NOT NULL DEFAULT 0, " +
                                              "bBLayerIsActive TINYINT NOT NULL DEFAULT 0, " +
                                              "nBLayerColorIndex INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBLayerInsertingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBLayerUpdatingTime INTEGER NOT NULL DEFAULT 0 )"
        ) )
        {
            // Closing before delete keeps the database file from being held open while it is
            // removed. Every later failure branch repeats this close-then-delete pair.
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Seeds the first layer as "Layer 1", visible, unlocked and active, with colour index 255;
        // the timestamp columns take their default of 0. A new book therefore always starts with
        // exactly one layer row.
        if ( !sqldbController.executeNoQuery( "INSERT INTO tblBLayers( sBLayerName,bBLayerIsVisible,bBLayerIsLocked,bBLayerIsActive,nBLayerColorIndex) " +
                                              "VALUES ( \"Layer 1\",1,0,1,255 ) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        // Indexes are created only after their table exists, since CREATE INDEX on a missing table
        // would fail and roll back the whole book.
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indnBLayerColorIndex ON tblBLayers (nBLayerColorIndex) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database Attachments
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBAttachments( " +
                                              "iBAttachmentID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "eBAttachmentType INTEGER NOT NULL DEFAULT 0, " +
                                              "sBAttachmentMimeType VARCHAR(64) NOT NULL DEFAULT ''," +
                                              "sBAttachmentEntityBookName VARCHAR(64) NOT NULL DEFAULT ''," +
                                              "iBAttachmentEntityID INTEGER NOT NULL DEFAULT 0, " +
                                              "sBAttachmentEntityName VARCHAR(64) NOT NULL DEFAULT ''," +
                                              "eBAttachmentEntityType INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBAttachmentInsertingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBAttachmentUpdatingTime INTEGER NOT NULL DEFAULT 0 )"
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Each attachments index is a separate statement, so a failure on any one of the four
        // indexes still triggers the full cleanup.
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indeBAttachmentType ON tblBAttachments (eBAttachmentType) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indsBAttachmentMimeType ON tblBAttachments (sBAttachmentMimeType) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBAttachmentEntityID ON tblBAttachments (iBAttachmentEntityID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indeBAttachmentEntityType ON tblBAttachments (eBAttachmentEntityType) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database Measures
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBMeasures( " +
                                              "nBMeasureID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "dBMeasureValue DOUBLE NOT NULL DEFAULT 0, " +
                                              "eBMeasureType INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBMeasureInsertingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBMeasureUpdatingTime INTEGER NOT NULL DEFAULT 0 )"
        ) )
        {
            // The measures table gets no index; it is referenced by id from tblBMPoints, whose
            // indexes are created next.
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database MPoints
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBMPoints( " +
                                              "iBMPointID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "iBMPointBLPointID INTEGER NOT NULL DEFAULT 0, " +
                                              "iBMPointBMeasureID INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBMInsertingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBMUpdatingTime INTEGER NOT NULL DEFAULT 0 )"
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Indexes the point and measure reference columns of tblBMPoints so lookups in either
        // direction avoid a full scan.
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBMPointBLPointID ON tblBMPoints (iBMPointBLPointID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBMPointBMeasureID ON tblBMPoints (iBMPointBMeasureID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database DBLPoints
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBLPoints( " +
                                              "iBLPointID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "iBLPointBLayerID INTEGER NOT NULL DEFAULT 0, " +
                                              "iBLPointTrackerID INTEGER NOT NULL DEFAULT 0, " +
                                              "sBLPointName VARCHAR(128) NOT NULL DEFAULT ''," +
                                              "sBLPointCode VARCHAR(128) NOT NULL DEFAULT '', " +
                                              "sBLPointDescription VARCHAR(128) NOT NULL DEFAULT '', " +
                                              "tsBLPointAcquisitionTime INTEGER NOT NULL DEFAULT 0, " +
                                              "iBLPointKnockingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBLPointUpdatingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "iBLPointFixQuality INTEGER NOT NULL DEFAULT 0, " +
                                              "eBLPointFixType INTEGER NOT NULL DEFAULT 0, " +
                                              "jBLPointActivesSatellites VARCHAR(2048) NOT NULL DEFAULT '', " +
                                              "jBLPointSatellitesInView VARCHAR(2048) NOT NULL DEFAULT '', " +
                                              "iBLPointActivesSatellitesNumber INTEGER NOT NULL DEFAULT 0, " +
                                              "iBLPointSatellitesInViewNumber INTEGER NOT NULL DEFAULT 0, " +
                                              "dBLPointLatitude DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointLongitude DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointAltitude DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointGeoidHeight DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointRadioHeight DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointPoleHeight DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointCartesianX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointCartesianY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointCartesianZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointGeocentricX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointGeocentricY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointGeocentricZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointHRMS DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointVRMS DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointPDoP DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointHDoP DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointVDoP DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLPointGDoP DOUBLE NOT NULL DEFAULT 0, " +
                                              "eBLPointRSTransformation INTEGER NOT NULL DEFAULT 0, " +
                                              "eBLPointImportedFrom INTEGER NOT NULL DEFAULT 0, " +
                                              "eBLPointType INTEGER NOT NULL DEFAULT 0, " +
                                              "eBLPointDrawSymbol INTEGER NOT NULL DEFAULT 0, " +
                                              "eBLPointDrawMode INTEGER NOT NULL DEFAULT 0 )"
        ) )
        {
            // The points table stores both the geographic coordinates and the satellite lists as
            // text columns of up to 2048 characters; all columns default to 0 or an empty string,
            // so inserts may omit any of them.
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBLPointBLayerID ON tblBLPoints (iBLPointBLayerID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBLPointTrackerID ON tblBLPoints (iBLPointTrackerID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indsBLPointCode ON tblBLPoints (sBLPointCode) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database DBLCircles
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBLCircles( " +
                                              "iBLCircleID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "iBLCircleBLayerID INTEGER NOT NULL DEFAULT 0, " +
                                              "dBLCircleRadius DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLCircleCenterX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLCircleCenterY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLCircleCenterZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "eBLCircleImportedFrom  INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBLCircleInsertingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBLCircleUpdatingTime INTEGER NOT NULL DEFAULT 0 )"
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBLCircleBLayerID ON tblBLCircles (iBLCircleBLayerID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database DBLLines
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBLLines( " +
                                              "iBLLineID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "iBLLineBLayerID INTEGER NOT NULL DEFAULT 0, " +
                                              "dBLLineX0 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLLineY0 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLLineZ0 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLLineX1 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLLineY1 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLLineZ1 DOUBLE NOT NULL DEFAULT 0, " +
                                              "tsBLLineInsertingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBLLineUpdatingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "eBLLineImportedFrom INTEGER NOT NULL DEFAULT 0)"
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBLLineBLayerID ON tblBLLines (iBLLineBLayerID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database DBLPolyLines
        if ( !sqldbController.executeNoQuery( DBLPolyLine.Database.Command.CREATE_TABLE_IF_NOT_EXISTS
        ) )
        {
            // The polyline schema comes from DBLPolyLine constants rather than inline SQL, so its
            // table and index definitions are changed there, not here.
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        if ( !sqldbController.executeNoQuery( DBLPolyLine.Database.Command.CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database DBLPLVertexs
        if ( !sqldbController.executeNoQuery( DBLPLVertex.Database.Command.CREATE_TABLE_IF_NOT_EXISTS
        ) )
        {
            // The vertex table is created after the polyline table and before its own index on the
            // polyline id column, keeping the table-then-index order used throughout.
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        if ( !sqldbController.executeNoQuery( DBLPLVertex.Database.Command.CREATE__BL_POLY_LINE_ID__INDEX_IF_NOT_EXISTS
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database DBLTexts
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBLTexts( " +
                                              "iBLTextID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "iBLTextBLayerID INTEGER NOT NULL DEFAULT 0, " +
                                              "dBLTextX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLTextY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLTextZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLTextRotation DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLTextSize DOUBLE NOT NULL DEFAULT 0, " +
                                              "sBLText VARCHAR(128) NOT NULL DEFAULT '', " +
                                              "tsBLTextInsertingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "iBLTextImportedFrom INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBLTextUpdatingTime INTEGER NOT NULL DEFAULT 0 )"
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBLTextBLayerID ON tblBLTexts (iBLTextBLayerID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database DBLRasters
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBLRasters( " +
                                              "iBLRasterID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "iBLRasterBLayerID INTEGER NOT NULL DEFAULT 0, " +
                                              "sBLRasterBookName VARCHAR(64) NOT NULL DEFAULT '', " +
                                              "eBLRasterType INTEGER NOT NULL DEFAULT 0, " +
                                              "eBLRasterMimeType VARCHAR(64) NOT NULL DEFAULT '', " +
                                              "dBLRasterScaleFactorX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLRasterScaleFactorY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLRasterScaleFactorZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLRasterPointOriginX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLRasterPointOriginY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBLRasterPointOriginZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "tsBLRasterInsertingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBLRasterUpdatingTime INTEGER NOT NULL DEFAULT 0 )"
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBLRasterBLayerID ON tblBLRasters (iBLRasterBLayerID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database BRSRTPairsPoints
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBRSRTPairsPoints( " +
                                              "iBRSRTPairPointID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "sBRSRTPairPointName VARCHAR(128) NOT NULL DEFAULT '', " +
                                              "bBRSRTPairPointIsSelected TINYINT NOT NULL DEFAULT 0, " +
                                              "eBRSRTPairPointStatus INTEGER NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointAbsoluteCartesianPointX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointAbsoluteCartesianPointY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointAbsoluteCartesianPointZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "iBRSRTPairPointAbsoluteEntityID INTEGER NOT NULL DEFAULT 0, " +
                                              "eBRSRTPairPointAbsoluteEntityType INTEGER NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointRelativeCartesianPointX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointRelativeCartesianPointY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointRelativeCartesianPointZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "iBRSRTPairPointRelativeEntityID INTEGER NOT NULL DEFAULT 0, " +
                                              "eBRSRTPairPointRelativeEntityType INTEGER NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointDifferenceCartesianPointX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointDifferenceCartesianPointY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointDifferenceCartesianPointZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "dBRSRTPairPointWeight DOUBLE NOT NULL DEFAULT 0, " +
                                              "tsBRSRTPairPointInsertingTime INTEGER NOT NULL DEFAULT 0, " +
                                              "tsBRSRTPairPointUpdatingTime INTEGER NOT NULL DEFAULT 0 )"
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBRSRTPairPointAbsoluteEntityID ON tblBRSRTPairsPoints (iBRSRTPairPointAbsoluteEntityID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indiBRSRTPairPointRelativeEntityID ON tblBRSRTPairsPoints (iBRSRTPairPointRelativeEntityID) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indeBRSRTPairPointAbsoluteEntityType ON tblBRSRTPairsPoints (eBRSRTPairPointAbsoluteEntityType) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }
        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indeBRSRTPairPointRelativeEntityType ON tblBRSRTPairsPoints (eBRSRTPairPointRelativeEntityType) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database DBMeta
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblBMetas( " +
                                              "nBMetaID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                                              "sBMetaKey VARCHAR(64) NOT NULL DEFAULT ''," +
                                              "sBMetaValue VARCHAR(1024) NOT NULL DEFAULT '' )"
        ) )
        {
            // Metadata keys and values are stored as rows; the index is on the value column, not
            // on the key.
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        if ( !sqldbController.executeNoQuery( "CREATE INDEX IF NOT EXISTS indsBMetaValue ON tblBMetas (sBMetaValue) "
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // DBMeta.Database.Command.BASE_INSERT seeds the metas table and must run after that table
        // exists; its failure also discards the new book.
        if ( !sqldbController.executeNoQuery( DBMeta.Database.Command.BASE_INSERT
        ) )
        {
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Database DBTopografoReferenceSystem
        if ( !sqldbController.executeNoQuery( "CREATE TABLE IF NOT EXISTS tblTopografoReferenceSystem( " +
                                              "iPlanimetryInputReference INTEGER NOT NULL DEFAULT 0, " +
                                              "iPlanimetryOutputTransformation INTEGER NOT NULL DEFAULT 0, " +
                                              "iPlanimetryUTMFuse INTEGER NOT NULL DEFAULT 0, " +
                                              "dPlanimetryParam1 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dPlanimetryParam2 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dPlanimetryParam3 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dPlanimetryParam4 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dPlanimetryParam5 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dPlanimetryParam6 DOUBLE NOT NULL DEFAULT 0, " +
                                              "dPlanimetryParam7 DOUBLE NOT NULL DEFAULT 0, " +
                                              "iAltimetryAltitudeType INTEGER NOT NULL DEFAULT 0, " +
                                              "dAltimetryConstantOndulation DOUBLE NOT NULL DEFAULT 0, " +
                                              "iRotoTranslationIsEnabled TINYINT NOT NULL DEFAULT 0, " +
                                              "dRotoTranslationTranslationX DOUBLE NOT NULL DEFAULT 0, " +
                                              "dRotoTranslationTranslationY DOUBLE NOT NULL DEFAULT 0, " +
                                              "dRotoTranslationTranslationZ DOUBLE NOT NULL DEFAULT 0, " +
                                              "dRotoTranslationScaleFactor DOUBLE NOT NULL DEFAULT 0, " +
                                              "dRotoTranslationRotationAngle DOUBLE NOT NULL DEFAULT 0 )"
        ) )
        {
            // The reference system table has no id column and no index, and no row is inserted
            // into it here.
            book.closeSQLDBConnection();
            BookHelper.delete( book );
            return resultModel;
        }

        // Finito tutto
        book.closeSQLDBConnection();
        // The connection has already been closed at this point, so the returned book is a model
        // whose database must be reopened before use.
        resultModel.setBook( book );
        resultModel.setStatus( EBHStatus.OKAY );
        return resultModel;
    }

    /**
     * Removes only files whose names contain the metas or database extension; other files and the
     * directory itself stay. Failures of individual deletions are not checked directly; the final
     * exists() call decides the result, so true means no database file remains even if the metas
     * file could not be removed.
     */
    public static boolean delete( BookModel book )
    {
        if ( book == null )
        {
            return false;
        }

        // Prendo la lista dei file del libro
        String[] cFilesList = PathController.list( book.getDirectory() );

        // A null listing skips the loop, and the method then reports success only if exists() also
        // finds no database file.
        if ( cFilesList != null )
        {
            for ( String cFileTmp : cFilesList )
            {
                if ( !StringUtils.isNullOrEmpty( cFileTmp ) )
                {
                    // Prendo il nome del file
                    File cFileNameTemp = PathController.parse( cFileTmp );

                    // Faccio un controllo sul nome per controllare se è un file dei metadati o del database
                    if ( cFileNameTemp != null )
                    {
                        // Both extension tests are substring matches on the file name, mirroring
                        // the test used by exists.
                        if ( cFileNameTemp.getName()
                                          .contains( DBook.Extension.METAS ) ||
                             cFileNameTemp.getName()
                                          .contains( DBook.Extension.DATABASE ) )
                        {
                            // Elimino il file
                            FileController.delete( cFileTmp );
                        }
                    }
                }
            }
        }

        // Controllo che effettivamente il file non esista
        return !BookHelper.exists( book );
    }

    /**
     * Follows the same checks as duplicate, in the same order: the source must exist, the new name
     * must be valid, and the target must not exist. Then it moves the directory instead of copying
     * it. On success the passed-in model itself is updated and returned, so any other holder of
     * that instance sees the new name.
     */
    public static BHResultModel rename( BookModel book, String sNewName )
    {
        BHResultModel resultModel = new BHResultModel();

        // A missing source returns the result with no status set, the same as an invalid name or a
        // failed directory rename.
        if ( BookHelper.exists( book ) )
        {
            // Inizializzo il modello con il nuovo nome
            BookModel newBook = BookHelper.createModelFromName( sNewName );
            if ( newBook == null )
            {
                // Controllo il nome
                return resultModel;
            }

            // Refusing an existing target keeps rename from merging into or overwriting another
            // book's files; only this case reports ALREADY_EXISTS.
            if ( BookHelper.exists( newBook ) )
            {
                // Devo controllare che il nuovo file non esista
                resultModel.setStatus( EBHStatus.ALREADY_EXISTS );
                return resultModel;
            }

            // Rinomino la directory del libro
            if ( !DirectoryController.rename( book.getDirectory(), newBook.getDirectory() ) )
            {
                // If the directory move fails, the model's name is left unchanged, so it still
                // matches the book on disk.
                return resultModel;
            }

            // Rinomino
            book.setName( sNewName );
            // newBook served only to compute the target directory and test for a collision; the
            // original model, now carrying the new name, is what the caller gets back.
            resultModel.setBook( book );
            resultModel.setStatus( EBHStatus.OKAY );
            return resultModel;
        }

        // Ritorno il risultato
        return resultModel;
    }
}
