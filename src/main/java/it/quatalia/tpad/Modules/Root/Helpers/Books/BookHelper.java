/*
 * Manages books kept as directories on device storage, each holding a metas file, an SQLite
 * database file and subdirectories for attachments, rasters and temps. A book counts as existing
 * when its directory lists a file whose name contains the database extension. createNew,
 * duplicate, edit and importFromArchive use that test to refuse overwriting, and delete reports
 * success through it. Operations report through BHResultModel: OKAY is set only at the end of a
 * successful path, and early returns leave the default status, so callers must check for OKAY
 * rather than for a failure value. Export writes a zip of the book directory into its temps
 * directory, and loadThumbnails hands two screenshot files to the thumbnail controller.
 */
package it.quatalia.tpad.Modules.Root.Helpers.Books;

import android.Manifest;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.ApplicativeModules.ThumbnailModule.Models.ProcessModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Enums.ECopyStatus;
import it.quatalia.tpad.Modules.Root.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Root.Actions.Books.BImportFromArchiveAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Root.Defines.Books.DBook;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Root.Defines.Books.Layers.PolyLines.Vertexs.DBLPLVertex;
import it.quatalia.tpad.Modules.Root.Defines.Books.Metas.DBMeta;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBDirectory;
import it.quatalia.tpad.Modules.Root.Enums.Books.EBFile;
import it.quatalia.tpad.Modules.Root.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Root.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Helpers.BHIFAResultModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Helpers.BHResultModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Zips.B2ZipOptionsModel;
import it.quatalia.tpad.Modules.ZipModule.Controllers.ZipController;

import java.io.File;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ExcludeFileFilter;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;

import unnamed.FileNameComposer;
import unnamed.CoordinateJoiner;

/**
 * This helper will allow to manage the cad books
 */
public abstract class BookHelper {

    /**
     * @param name the name of the book
     * @return book model to work for the given name
     */
    @Nullable
    public static BookModel modelFromName(String name) {
        // Null, empty and whitespace-only names all give null, so every caller that goes through
        // here (delete, exists, duplicate, edit) treats such a name as no book. For example "   "
        // returns null, and exists("   ") is then false.
        if(StringUtils.isNullOrEmptyOrWhiteSpace(name)) {
            return null;
        }

        // Only the name is set on the new model and no storage is touched, so a model is returned
        // even for a book that has never been created.
        return new BookModel().setName(name);
    }

    /**
     * Create the new book creating the directory content on real side manage too the exist situation
     * @param action the action to perform the create a new book
     * @return the result model with the new or existing book
     */
    public static BHResultModel createNew(BCreateNewAction action) {
        // The result starts with its default status, and every early return below that does not
        // call setStatus leaves it that way.
        var result = new BHResultModel();

        // Only null or empty names are rejected here, unlike modelFromName, which also rejects
        // whitespace-only names.
        if(action == null || StringUtils.isNullOrEmpty(action.getName())) {
            return result;
        }

        // The write permission matters only below API 33 (TIRAMISU). On API 30 without the grant
        // the result is WRITE_PERMISSION_REQUIRED, while on API 34 the check passes whatever the
        // grant.
        if (!PermissionController.has(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            result.setStatus(EBHStatus.WRITE_PERMISSION_REQUIRED);
            return result;
        }

        var book = action.asModel();
        // The book is attached to the result before any further check, so failed results from here
        // on still carry the model the action built.
        result.setBook(book);
        var directory = book.getDirectory();

        // Without a directory nothing can be created, and the result keeps its default status.
        if(directory == null) return result;

        // exists() only looks for a file whose name contains the database extension. The metas
        // are saved only after this check, so an existing book's metas stay as they are.
        if( exists(book) ) {
            result.setStatus(EBHStatus.ALREADY_EXISTS);
            return result;
        }

        // The directory is made only when missing, so a leftover directory without a database file
        // is reused as it is. If make fails, the result returns with its default status and
        // nothing has been written.
        if ( !DirectoryController.exists(directory) && !DirectoryController.make(directory) ) {
            return result;
        }

        // The metas file is written before the database is opened. Each failure path below calls
        // delete, which removes files whose names contain the metas or database extension.
        book.saveMetas();

        // If the connection cannot be opened, the metas just written are removed through delete so
        // no half-made book is left behind.
        if(!book.openSQLDBConnection()) {
            delete(book);
            return result;
        }

        // Every schema statement below runs on this one open connection.
        SQLiteDBController sqlDBController = book.getSQLDBController();

        // The statements are chained with && so the first one that fails stops all later ones and
        // sets success to false. A default layer "Layer 1" is inserted, visible, unlocked, active
        // and with colour index 255, along with the DBMeta base row. When
        // Application.isSiMaFlavor() is true, the first parenthesised group creates the extended
        // attachments table and the flavour tables, and the second group short-circuits. Otherwise
        // the first group is skipped and the plain attachments table is created. The four
        // attachment indexes at the end sit outside both groups and run in either case.
        var success = sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLayers( iBLayerID INTEGER PRIMARY KEY AUTOINCREMENT, sBLayerName VARCHAR(128) NOT NULL DEFAULT '',bBLayerIsVisible TINYINT NOT NULL DEFAULT 0, bBLayerIsLocked TINYINT NOT NULL DEFAULT 0, bBLayerIsActive TINYINT NOT NULL DEFAULT 0, nBLayerColorIndex INTEGER NOT NULL DEFAULT 0, tsBLayerInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLayerUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
        sqlDBController.executeNoQuery("INSERT INTO tblBLayers( sBLayerName,bBLayerIsVisible,bBLayerIsLocked,bBLayerIsActive,nBLayerColorIndex) VALUES ( \"Layer 1\",1,0,1,255 ) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indnBLayerColorIndex ON tblBLayers (nBLayerColorIndex) ") &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBMeasures( nBMeasureID INTEGER PRIMARY KEY AUTOINCREMENT, dBMeasureValue DOUBLE NOT NULL DEFAULT 0, eBMeasureType INTEGER NOT NULL DEFAULT 0, tsBMeasureInsertingTime INTEGER NOT NULL DEFAULT 0, tsBMeasureUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBMPoints( iBMPointID INTEGER PRIMARY KEY AUTOINCREMENT, iBMPointBLPointID INTEGER NOT NULL DEFAULT 0, iBMPointBMeasureID INTEGER NOT NULL DEFAULT 0, tsBMInsertingTime INTEGER NOT NULL DEFAULT 0, tsBMUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBMPointBLPointID ON tblBMPoints (iBMPointBLPointID) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBMPointBMeasureID ON tblBMPoints (iBMPointBMeasureID) ") &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLPoints( iBLPointID INTEGER PRIMARY KEY AUTOINCREMENT, iBLPointBLayerID INTEGER NOT NULL DEFAULT 0, iBLPointTrackerID INTEGER NOT NULL DEFAULT 0, sBLPointName VARCHAR(128) NOT NULL DEFAULT '',sBLPointCode VARCHAR(128) NOT NULL DEFAULT '', sBLPointDescription VARCHAR(128) NOT NULL DEFAULT '', tsBLPointAcquisitionTime INTEGER NOT NULL DEFAULT 0, iBLPointKnockingTime INTEGER NOT NULL DEFAULT 0, tsBLPointUpdatingTime INTEGER NOT NULL DEFAULT 0, iBLPointFixQuality INTEGER NOT NULL DEFAULT 0, eBLPointFixType INTEGER NOT NULL DEFAULT 0, jBLPointActivesSatellites VARCHAR(2048) NOT NULL DEFAULT '', jBLPointSatellitesInView VARCHAR(2048) NOT NULL DEFAULT '', iBLPointActivesSatellitesNumber INTEGER NOT NULL DEFAULT 0, iBLPointSatellitesInViewNumber INTEGER NOT NULL DEFAULT 0, dBLPointLatitude DOUBLE NOT NULL DEFAULT 0, dBLPointLongitude DOUBLE NOT NULL DEFAULT 0, dBLPointAltitude DOUBLE NOT NULL DEFAULT 0, dBLPointGeoidHeight DOUBLE NOT NULL DEFAULT 0, dBLPointRadioHeight DOUBLE NOT NULL DEFAULT 0, dBLPointPoleHeight DOUBLE NOT NULL DEFAULT 0, dBLPointCartesianX DOUBLE NOT NULL DEFAULT 0, dBLPointCartesianY DOUBLE NOT NULL DEFAULT 0, dBLPointCartesianZ DOUBLE NOT NULL DEFAULT 0, dBLPointGeocentricX DOUBLE NOT NULL DEFAULT 0, dBLPointGeocentricY DOUBLE NOT NULL DEFAULT 0, dBLPointGeocentricZ DOUBLE NOT NULL DEFAULT 0, dBLPointHRMS DOUBLE NOT NULL DEFAULT 0, dBLPointVRMS DOUBLE NOT NULL DEFAULT 0, dBLPointPDoP DOUBLE NOT NULL DEFAULT 0, dBLPointHDoP DOUBLE NOT NULL DEFAULT 0, dBLPointVDoP DOUBLE NOT NULL DEFAULT 0, dBLPointGDoP DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaXX DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaXY DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaXZ DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaYY DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaYZ DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaZZ DOUBLE NOT NULL DEFAULT 0, eBLPointRSTransformation INTEGER NOT NULL DEFAULT 0, eBLPointImportedFrom INTEGER NOT NULL DEFAULT 0, eBLPointType INTEGER NOT NULL DEFAULT 0, iBLPointStyleViewMode INTEGER NOT NULL DEFAULT 0, sBLPointStyleSymbolBCName INTEGER NOT NULL DEFAULT 0, sBLPointStyleSymbolBName INTEGER NOT NULL DEFAULT 0, dBLPointStyleSymbolScale DOUBLE NOT NULL DEFAULT 0, dBLPointStyleSymbolText DOUBLE NOT NULL DEFAULT 0, bBLPointIsPREGEOBase TINYINT NOT NULL DEFAULT 0, dBLPointAzimuthAngle DOUBLE NOT NULL DEFAULT 0, dBLPointTiltAngle DOUBLE NOT NULL DEFAULT 0, bBLPointIsLaserSurveyed TINYINT NOT NULL DEFAULT 0, dBLPointLaserDistance DOUBLE NOT NULL DEFAULT 0, bBLPointIsIMUSurveyed TINYINT NOT NULL DEFAULT 0, bBLPointIsIntersectionPoint TINYINT NOT NULL DEFAULT 0 )") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLPointBLayerID ON tblBLPoints (iBLPointBLayerID) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLPointTrackerID ON tblBLPoints (iBLPointTrackerID) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsBLPointCode ON tblBLPoints (sBLPointCode) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indbBLPointIsPREGEOBase ON tblBLPoints (bBLPointIsPREGEOBase) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indbBLPointIsLaserSurveyed ON tblBLPoints (bBLPointIsLaserSurveyed) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indbBLPointIsIMUSurveyed ON tblBLPoints (bBLPointIsIMUSurveyed) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indbBLPointIsIntersectionPoint ON tblBLPoints (bBLPointIsIntersectionPoint) ") &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLCircles( iBLCircleID INTEGER PRIMARY KEY AUTOINCREMENT, iBLCircleBLayerID INTEGER NOT NULL DEFAULT 0, dBLCircleRadius DOUBLE NOT NULL DEFAULT 0, dBLCircleCenterX DOUBLE NOT NULL DEFAULT 0, dBLCircleCenterY DOUBLE NOT NULL DEFAULT 0, dBLCircleCenterZ DOUBLE NOT NULL DEFAULT 0, eBLCircleImportedFrom  INTEGER NOT NULL DEFAULT 0, tsBLCircleInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLCircleUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLCircleBLayerID ON tblBLCircles (iBLCircleBLayerID) ") &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLLines( iBLLineID INTEGER PRIMARY KEY AUTOINCREMENT, iBLLineBLayerID INTEGER NOT NULL DEFAULT 0, dBLLineX0 DOUBLE NOT NULL DEFAULT 0, dBLLineY0 DOUBLE NOT NULL DEFAULT 0, dBLLineZ0 DOUBLE NOT NULL DEFAULT 0, dBLLineX1 DOUBLE NOT NULL DEFAULT 0, dBLLineY1 DOUBLE NOT NULL DEFAULT 0, dBLLineZ1 DOUBLE NOT NULL DEFAULT 0, tsBLLineInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLLineUpdatingTime INTEGER NOT NULL DEFAULT 0, eBLLineImportedFrom INTEGER NOT NULL DEFAULT 0)") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLLineBLayerID ON tblBLLines (iBLLineBLayerID) ") &&
        sqlDBController.executeNoQuery(DBLPolyLine.Database.Command.CREATE_TABLE_IF_NOT_EXISTS) &&
        sqlDBController.executeNoQuery(DBLPolyLine.Database.Command.CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS) &&
        sqlDBController.executeNoQuery(DBLPLVertex.Database.Command.CREATE_TABLE_IF_NOT_EXISTS) &&
        sqlDBController.executeNoQuery(DBLPLVertex.Database.Command.CREATE__BL_POLY_LINE_ID__INDEX_IF_NOT_EXISTS) &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLTexts( iBLTextID INTEGER PRIMARY KEY AUTOINCREMENT, iBLTextBLayerID INTEGER NOT NULL DEFAULT 0, dBLTextX DOUBLE NOT NULL DEFAULT 0, dBLTextY DOUBLE NOT NULL DEFAULT 0, dBLTextZ DOUBLE NOT NULL DEFAULT 0, dBLTextRotation DOUBLE NOT NULL DEFAULT 0, dBLTextSize DOUBLE NOT NULL DEFAULT 0, sBLText VARCHAR(128) NOT NULL DEFAULT '', tsBLTextInsertingTime INTEGER NOT NULL DEFAULT 0, iBLTextImportedFrom INTEGER NOT NULL DEFAULT 0, tsBLTextUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLTextBLayerID ON tblBLTexts (iBLTextBLayerID) ") &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLRasters( iBLRasterID INTEGER PRIMARY KEY AUTOINCREMENT, iBLRasterBLayerID INTEGER NOT NULL DEFAULT 0, sBLRasterBookName VARCHAR(64) NOT NULL DEFAULT '', eBLRasterType INTEGER NOT NULL DEFAULT 0, eBLRasterMimeType VARCHAR(64) NOT NULL DEFAULT '', dBLRasterScaleFactorX DOUBLE NOT NULL DEFAULT 0, dBLRasterScaleFactorY DOUBLE NOT NULL DEFAULT 0, dBLRasterScaleFactorZ DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginX DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginY DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginZ DOUBLE NOT NULL DEFAULT 0, tsBLRasterInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLRasterUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLRasterBLayerID ON tblBLRasters (iBLRasterBLayerID) ") &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBRSRTPairsPoints( iBRSRTPairPointID INTEGER PRIMARY KEY AUTOINCREMENT, sBRSRTPairPointName VARCHAR(128) NOT NULL DEFAULT '', bBRSRTPairPointIsSelected TINYINT NOT NULL DEFAULT 0, eBRSRTPairPointStatus INTEGER NOT NULL DEFAULT 0, dBRSRTPairPointAbsoluteCartesianPointX DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointAbsoluteCartesianPointY DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointAbsoluteCartesianPointZ DOUBLE NOT NULL DEFAULT 0, iBRSRTPairPointAbsoluteEntityID INTEGER NOT NULL DEFAULT 0, eBRSRTPairPointAbsoluteEntityType INTEGER NOT NULL DEFAULT 0, dBRSRTPairPointRelativeCartesianPointX DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointRelativeCartesianPointY DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointRelativeCartesianPointZ DOUBLE NOT NULL DEFAULT 0, iBRSRTPairPointRelativeEntityID INTEGER NOT NULL DEFAULT 0, eBRSRTPairPointRelativeEntityType INTEGER NOT NULL DEFAULT 0, dBRSRTPairPointDifferenceCartesianPointX DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointDifferenceCartesianPointY DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointDifferenceCartesianPointZ DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointWeight DOUBLE NOT NULL DEFAULT 0, tsBRSRTPairPointInsertingTime INTEGER NOT NULL DEFAULT 0, tsBRSRTPairPointUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBRSRTPairPointAbsoluteEntityID ON tblBRSRTPairsPoints (iBRSRTPairPointAbsoluteEntityID) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBRSRTPairPointRelativeEntityID ON tblBRSRTPairsPoints (iBRSRTPairPointRelativeEntityID) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBRSRTPairPointAbsoluteEntityType ON tblBRSRTPairsPoints (eBRSRTPairPointAbsoluteEntityType) ") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBRSRTPairPointRelativeEntityType ON tblBRSRTPairsPoints (eBRSRTPairPointRelativeEntityType) ") &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBMetas( nBMetaID INTEGER PRIMARY KEY AUTOINCREMENT, sBMetaKey VARCHAR(64) NOT NULL DEFAULT '',sBMetaValue VARCHAR(1024) NOT NULL DEFAULT '' )") &&
        sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsBMetaValue ON tblBMetas (sBMetaValue) ") &&
        sqlDBController.executeNoQuery(DBMeta.Database.Command.BASE_INSERT) &&
        sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblTopografoReferenceSystem( iPlanimetryInputReference INTEGER NOT NULL DEFAULT 0, iPlanimetryOutputTransformation INTEGER NOT NULL DEFAULT 0, iPlanimetryUTMFuse INTEGER NOT NULL DEFAULT 0, dPlanimetryParam1 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam2 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam3 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam4 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam5 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam6 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam7 DOUBLE NOT NULL DEFAULT 0, iAltimetryAltitudeType INTEGER NOT NULL DEFAULT 0, dAltimetryConstantOndulation DOUBLE NOT NULL DEFAULT 0, iRotoTranslationIsEnabled TINYINT NOT NULL DEFAULT 0, dRotoTranslationTranslationX DOUBLE NOT NULL DEFAULT 0, dRotoTranslationTranslationY DOUBLE NOT NULL DEFAULT 0, dRotoTranslationTranslationZ DOUBLE NOT NULL DEFAULT 0, dRotoTranslationScaleFactor DOUBLE NOT NULL DEFAULT 0, dRotoTranslationRotationAngle DOUBLE NOT NULL DEFAULT 0 )") &&
        (!Application.isSiMaFlavor() ||
                (sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBAttachments( iBAttachmentID INTEGER PRIMARY KEY AUTOINCREMENT, iBAttachmentSiMaRemoteID INTEGER NOT NULL DEFAULT 0, iBAttachmentSiMaRemoteEntityID INTEGER NOT NULL DEFAULT 0, eBAttachmentSiMaRemoteEntityID INTEGER NOT NULL DEFAULT 0, iBAttachmentSiMaRemoteState INTEGER NOT NULL DEFAULT 0, sBAttachmentSiMaRemoteAction2Perform VARCHAR(128) NOT NULL DEFAULT '', eBAttachmentType INTEGER NOT NULL DEFAULT 0, sBAttachmentMimeType VARCHAR(64) NOT NULL DEFAULT '',sBAttachmentEntityBookName VARCHAR(64) NOT NULL DEFAULT '',iBAttachmentEntityID INTEGER NOT NULL DEFAULT 0, sBAttachmentEntityName VARCHAR(64) NOT NULL DEFAULT '',eBAttachmentEntityType INTEGER NOT NULL DEFAULT 0, tsBAttachmentInsertingTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentCreationTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentUpdatingTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentModificationTime INTEGER NOT NULL DEFAULT 0 )") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBAttachmentSiMaRemoteID ON tblBAttachments (iBAttachmentSiMaRemoteID) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBAttachmentSiMaRemoteEntityID ON tblBAttachments (iBAttachmentSiMaRemoteEntityID) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBAttachmentSiMaRemoteEntityID ON tblBAttachments (eBAttachmentSiMaRemoteEntityID) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBAttachmentSiMaRemoteState ON tblBAttachments (iBAttachmentSiMaRemoteState) ") &&
                sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblSiMaBLPPlants( iSiMaBLPPlantID INTEGER PRIMARY KEY AUTOINCREMENT, iSiMaBLPPlantBLPointID INTEGER NOT NULL DEFAULT 0, iSiMaBLPPSignalRemoteID INTEGER NOT NULL DEFAULT 0, eSiMaBLPPlantInRemoteState INTEGER NOT NULL DEFAULT 0, sSiMaBLPPlantInRemoteAction2Perform VARCHAR(128) NOT NULL DEFAULT '', eSiMaBLPPlantOutRemoteState INTEGER NOT NULL DEFAULT 0, sSiMaBLPPlantOutRemoteAction2Perform VARCHAR(128) NOT NULL DEFAULT '', sSiMaBLPPlantName VARCHAR(128) NOT NULL DEFAULT '', sSiMaBLPPlantNote VARCHAR(256) NOT NULL DEFAULT '', bSiMaBLPPlantIsConform TINYINT NOT NULL DEFAULT 0, eSiMaBLPPlantVisualState INTEGER NOT NULL DEFAULT 0, tsSiMaBLPPlantInsertingTime INTEGER NOT NULL DEFAULT 0, tsSiMaBLPPlantUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBLPPlantBLPointID ON tblSiMaBLPPlants (iSiMaBLPPlantBLPointID) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBLPPSignalRemoteID ON tblSiMaBLPPlants (iSiMaBLPPSignalRemoteID) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indeSiMaBLPPlantInRemoteState ON tblSiMaBLPPlants (eSiMaBLPPlantInRemoteState) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indeSiMaBLPPlantOutRemoteState ON tblSiMaBLPPlants (eSiMaBLPPlantOutRemoteState) ") &&
                sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblSiMaBPPSignals( iSiMaBPPSignalID INTEGER PRIMARY KEY AUTOINCREMENT, iSiMaBPPSignalBLPPlantID INTEGER NOT NULL DEFAULT 0, iSiMaBPPSignalSignalID INTEGER NOT NULL DEFAULT 0, iSiMaBPPSignalRemoteID INTEGER NOT NULL DEFAULT 0, sSiMaBPPSignalNote VARCHAR(256) NOT NULL DEFAULT '', dSiMaBPPSignalDimension DOUBLE NOT NULL DEFAULT 0, eSiMaBPPSignalMaterial INTEGER NOT NULL DEFAULT 0, eSiMaBPPSignalVisualState INTEGER NOT NULL DEFAULT 0, eSiMaBPPSignalReflaction INTEGER NOT NULL DEFAULT 0, iSiMaBPPSignalProductionYear INTEGER NOT NULL DEFAULT 0, iSiMaBPPSignalDisplacementYear INTEGER NOT NULL DEFAULT 0, tsSiMaBPPSignalInsertingTime INTEGER NOT NULL DEFAULT 0, tsSiMaBPPSignalUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPSignalSignalID ON tblSiMaBPPSignals (iSiMaBPPSignalSignalID) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPSignalBLPPlantID ON tblSiMaBPPSignals (iSiMaBPPSignalBLPPlantID) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPSignalRemoteID ON tblSiMaBPPSignals (iSiMaBPPSignalRemoteID) ") &&
                sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblSiMaBPPHolders( iBPPHolderID INTEGER PRIMARY KEY AUTOINCREMENT, iSiMaBPPHolderBLPPlantID INTEGER NOT NULL DEFAULT 0, iSiMaBPPHolderRemoteID INTEGER NOT NULL DEFAULT 0, sSiMaBPPHolderNote VARCHAR(256) NOT NULL DEFAULT '', eSiMaBPPHolderVisualState INTEGER NOT NULL DEFAULT 0, eSiMaBPPHolderPolesMaterial INTEGER NOT NULL DEFAULT 0, iSiMaBPPHolderPolesQuantity INTEGER NOT NULL DEFAULT 0, dSiMaBPPHolderPolesSection DOUBLE NOT NULL DEFAULT 0, dSiMaBPPHolderHeightFromGround DOUBLE NOT NULL DEFAULT 0, iSiMaBPPHolderProductionYear INTEGER NOT NULL DEFAULT 0, iSiMaBPPHolderDisplacementYear INTEGER NOT NULL DEFAULT 0, tsSiMaBPPHolderInsertingTime INTEGER NOT NULL DEFAULT 0, tsSiMaBPPHolderUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPHolderBLPPlantID ON tblSiMaBPPHolders (iSiMaBPPHolderBLPPlantID) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPHolderRemoteID ON tblSiMaBPPHolders (iSiMaBPPHolderRemoteID) "))) &&
        (Application.isSiMaFlavor() ||
                sqlDBController.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBAttachments( iBAttachmentID INTEGER PRIMARY KEY AUTOINCREMENT, eBAttachmentType INTEGER NOT NULL DEFAULT 0, sBAttachmentMimeType VARCHAR(64) NOT NULL DEFAULT '',sBAttachmentEntityBookName VARCHAR(64) NOT NULL DEFAULT '',iBAttachmentEntityID INTEGER NOT NULL DEFAULT 0, sBAttachmentEntityName VARCHAR(64) NOT NULL DEFAULT '',eBAttachmentEntityType INTEGER NOT NULL DEFAULT 0, tsBAttachmentInsertingTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentCreationTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentUpdatingTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentModificationTime INTEGER NOT NULL DEFAULT 0 )")) &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBAttachmentType ON tblBAttachments (eBAttachmentType) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indsBAttachmentMimeType ON tblBAttachments (sBAttachmentMimeType) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBAttachmentEntityID ON tblBAttachments (iBAttachmentEntityID) ") &&
                sqlDBController.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBAttachmentEntityType ON tblBAttachments (eBAttachmentEntityType) ");

        // The connection is closed before delete so the database file is no longer held by this
        // helper while it is removed. The result keeps its default status, with the book still
        // attached.
        if(!success) {
            book.closeSQLDBConnection();
            delete(book);
            return result;
        }

        //Set the last used point style of the new book
        BLPointDBHelper.editLastUsedPStyle(book.getSQLDBController(BMetaDBController.class), action.getPStyle());

        //Reset the UTM fuse of the planimetry preferences
        book.getPreferences().getReferenceSystemPreferences().getPlanimetryPreferences().setUTMFuse((short) 0);

        //Save the edited preferences
        book.editPreferences();
        //Close to mount
        book.closeSQLDBConnection();

        // Reached only when every schema statement succeeded and the point style and preference
        // steps above have run. The connection is already closed here, so a caller that wants to
        // use the book must open it again.
        result.setStatus(EBHStatus.OKAY);

        return result;
    }

    /**
     * To delete the book, make content empty
     * @param name the name of the book
     * @return if the book was deleted
     */
    public static boolean delete(String name) {
        // A blank name gives a null model, and delete(null) returns false.
        var book = modelFromName(name);
        return delete(book);
    }

    /**
     *
     * Make an copy of the book
     * @param book the book to copy
     * @param destinationName the name of the copy, can be an already used value replace will not take effects
     * @param destinationDescription the description of the duplicated book
     * @return the book copied or an message to alert the situation
     */
    public static BHResultModel duplicate(BookModel book, String destinationName, String destinationDescription) {
        // duplicate copies the whole source directory under the destination name and then rewrites
        // the copied metas with the new description.
        var result = new BHResultModel();

        // The source must hold a database file; otherwise the result keeps its default status and
        // nothing is copied.
        if (!exists(book)) return result;

        var destinationBook = modelFromName(destinationName);

        // A null, empty or whitespace-only destination name is rejected here with the default
        // status.
        if(destinationBook == null) {
            return result;
        }

        // Only a destination that already holds a database file counts as taken, so a bare
        // leftover directory with that name does not stop the copy.
        if(exists(destinationBook)){
            result.setStatus(EBHStatus.ALREADY_EXISTS);
            return result;
        }

        // Only NOT_COMPLETED is treated as failure. Any other ECopyStatus value lets the copy
        // proceed to the metas step.
        var status = DirectoryController.copy(book.getDirectory(), destinationBook.getDirectory(), 8192);
        if(status == ECopyStatus.NOT_COMPLETED) return result;

        // saveMetas writes the destination model's metas, carrying the new description, into the
        // copied directory, replacing the metas file copied from the source.
        destinationBook.getMetas().setDescription(destinationDescription);
        //write down to meta file
        destinationBook.saveMetas();

        // On success the result carries the destination model, not the source one.
        result.setBook(destinationBook);
        result.setStatus(EBHStatus.OKAY);

        return result;
    }

    /**
     * Make an edit to the book changing the name of the book and edit the description
     * @param book the book to edit
     * @param newName the new name of the book
     * @param newDescription the new description of the book
     * @return the result of the editing operation
     */
    public static BHResultModel edit(BookModel book, String newName, String newDescription) {
        // Renames the book directory when the name changes, then stores the new name and
        // description in the metas.
        var result = new BHResultModel();

        // A source without a database file ends the edit with the default status.
        if (!exists(book)) return result;

        var destinationBook = modelFromName(newName);

        // A blank new name is rejected before any check against storage.
        if(destinationBook == null) {
            return result;
        }

        // When BookModel.equals finds the two models equal, no directory is moved and only the
        // metas change. Renaming "A" to "B" instead requires that "B" holds no database file and
        // that the directory rename succeeds.
        if(!book.equals(destinationBook)) {
            if(exists(destinationBook)){
                result.setStatus(EBHStatus.ALREADY_EXISTS);
                return result;
            }

            // If the rename fails, the result keeps its default status and the model keeps its old
            // name and description.
            var statusOutcome = DirectoryController.rename(book.getDirectory(), destinationBook.getDirectory());
            if(!statusOutcome) return result;
        }

        // The model's name is changed only after the directory move has succeeded, so a failed
        // move never leaves the model renamed. saveMetas then runs on the renamed model.
        book.setName(newName);
        book.getMetas().setDescription(newDescription);
        book.saveMetas();

        // The same model instance passed in is returned, now carrying the new name.
        result.setBook(book);
        result.setStatus(EBHStatus.OKAY);

        return result;
    }

    /**
     * Checks if the book exists on real side
     * @param name the name of the book
     * @return if the book exists
     */
    public static boolean exists(String name) {
        // Goes through modelFromName, so a blank name is reported as not existing.
        var book = modelFromName(name);
        return exists(book);
    }

    /**
     * Zips the book directory into its temps directory and returns the archive file, or null when
     * any directory is missing, an old archive cannot be removed, zipping throws, or the file is
     * absent afterwards.
     */
    public static File export2Archive(BookModel book, @Nullable B2ZipOptionsModel options) {
        File result = null;

        if (book == null) return result;

        var bookDirectory = book.getDirectory();
        var attachmentsDirectory = book.getDirectory(EBDirectory.ATTACHMENTS);
        var rastersDirectory = book.getDirectory(EBDirectory.RASTERS);
        var tempsDirectory = book.getDirectory(EBDirectory.TEMPS);

        // All four directories are needed, because the exclusion filter below matches paths
        // against the attachments, rasters and temps directories.
        if(bookDirectory == null || attachmentsDirectory == null ||
            rastersDirectory == null || tempsDirectory == null) return result;

        // A null options model is replaced by a new B2ZipOptionsModel, so the getters used in the
        // filter always have an object to read from.
        if (options == null) {
            options = new B2ZipOptionsModel();
        }

        // The archive name is built from an optional prefix part, the book name and the current
        // time stamp, separated by " - ", and is handed to FileNameComposer.compose with ".zip"
        // and the temps directory. A null or empty prefix adds nothing, so the name starts with
        // the book name.
        var timeStamp = TimeStamp.getCurrent();
        var prefix = options.getPrefix();
        var outputAbsolutePathName = FileNameComposer.compose(new StringBuilder()
            .append(StringUtils.isNullOrEmpty(prefix) ? "" : CoordinateJoiner.join(prefix, " - "))
            .append(book.getName()).append(" - ").append(timeStamp),
            ".zip", tempsDirectory);

        // A null path from the composer means no archive can be written.
        if (outputAbsolutePathName == null) return result;

        // An archive already at that path is deleted first so the new entries are not added to an
        // old zip.
        if (FileController.exists(outputAbsolutePathName))
            FileController.delete(outputAbsolutePathName);
        // If the old file could not be removed, the export stops instead of writing over it.
        if (FileController.exists(outputAbsolutePathName)) return result;

        // The options are copied into a final local so the anonymous filter below can capture
        // them, because options is reassigned above.
        final B2ZipOptionsModel zipOptions = options;
        ExcludeFileFilter excludeFilter = new ExcludeFileFilter() {
            @Override
            public boolean isExcluded(File fileToExclude) {
                // A file is excluded when it is null, when its path contains the attachments
                // directory and attachments are not wanted, or when its path contains the rasters
                // directory and rasters are not wanted. Paths in the temps directory are always
                // excluded, and that is where this archive is being written. The test is a
                // substring match on path text.
                var result = fileToExclude == null || (!zipOptions.getIncludeAttachments() && fileToExclude.getPath().contains(attachmentsDirectory.toString())) ||
                        (!zipOptions.getIncludeRasters() && fileToExclude.getPath().contains(rastersDirectory.toString())) ||
                        fileToExclude.getPath().contains(tempsDirectory.toString());
                return result;
            }
        };

        // The filter and compression settings are applied to every entry added below.
        ZipParameters localZipParameters = new ZipParameters();
        localZipParameters.setExcludeFileFilter(excludeFilter);
        localZipParameters.setCompressionLevel(CompressionLevel.FASTEST);
        // With STORE the entries are written without compression, so the FASTEST level set just
        // above has no effect on size.
        localZipParameters.setCompressionMethod(CompressionMethod.STORE);
        try {
            ZipFile localZipFile = new ZipFile(outputAbsolutePathName);
            try {
                // Setting the buffer size has its own try, so a failure there is ignored and
                // zipping continues with the library's default buffer.
                localZipFile.setBufferSize(8192);
            } catch (Exception e) {
            }
            // Adds the book directory and its contents to the archive, subject to the exclusion
            // filter. Any exception returns null, though a partly written file may remain in
            // temps.
            localZipFile.addFolder(bookDirectory, localZipParameters);
        } catch (Exception e) {
            return result;
        }

        // The path is returned only if the file is actually present after zipping.
        if (FileController.exists(outputAbsolutePathName)) result = outputAbsolutePathName;
        return result;
    }

    @Nullable
    public static TimeStamp getHistoryCreationTime(BookModel book) {
        // Reads a creation time from the book name, taken as the text after the first "-" and
        // before any second "-".
        TimeStamp result = null;

        if (book == null) return result;

        var bookName = book.getName();

        // For the name "x-12345" the pieces are "x" and "12345", and 12345 is passed to
        // LongUtils.parse to build the TimeStamp. A name with no "-" gives a single piece, so the
        // result stays null.
        var splittedBookName = bookName.split("-");
        if (splittedBookName != null && splittedBookName.length >= 2) {
            var dateTime = splittedBookName[1];
            result = new TimeStamp(LongUtils.parse(dateTime));
        }

        return result;
    }

    @Nullable
    public static String getHistorySoftware(BookModel book) {
        // Picks one of two fixed labels from the part of the book name before the first "-".
        String result = null;

        if (book == null) return result;

        var bookName = book.getName();

        var splittedBookName = bookName.split("-");
        // String.split never returns null, and for a name made only of "-" characters such as "--"
        // it returns an empty array, so the result then stays null. Any other name yields at least
        // one piece.
        if (splittedBookName != null && splittedBookName.length >= 1) {
            var software = splittedBookName[0].toLowerCase();
            // The first piece is lowercased before the substring test, so the match ignores case.
            // For example, a name with no "-" at all is tested as a whole.
            result = software.contains("topografo") ? "Topografo" : "TPad";
        }
        return result;
    }

    @Nullable
    public static String getHistoryTitle(BookModel book) {
        // Uses the same piece and the same lowercase substring test as getHistorySoftware, so the
        // title label and the software label always correspond.
        String result = null;

        if (book == null) return result;

        var bookName = book.getName();

        var splittedBookName = bookName.split("-");
        if (splittedBookName != null && splittedBookName.length >= 1) {
            var software = splittedBookName[0].toLowerCase();
            // The same marker that selects the first software label selects "Importazione"; every
            // other name gets "Autosalvataggio".
            result = software.contains("topografo") ? "Importazione" : "Autosalvataggio";
        }
        return result;
    }

    /**
     * Finds the book folder inside an archive or directory and decides the book name. The
     * BHIFAResultModel wraps the same BHResultModel whose status and book are set below. No files
     * are copied here: OKAY only means an entry with a database file was found and the chosen name
     * is not taken.
     */
    public static BHIFAResultModel importFromArchive(BImportFromArchiveAction action) {
        // result is shared by reference with every BHIFAResultModel built below, so statuses set
        // on it show through whichever wrapper is returned.
        BHResultModel result = new BHResultModel();
        BHIFAResultModel fResult = new BHIFAResultModel(result);

        // As in createNew, the permission check applies only below API 33.
        if (!PermissionController.has(Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            result.setStatus(EBHStatus.READ_PERMISSION_REQUIRED);
            return fResult;
        }

        if (action == null) return fResult;

        var archive = action.getArchive();

        // The archive may be either a directory or something FileController.is accepts; anything
        // else returns the default status.
        var isDirectory = DirectoryController.is(archive);
        var isZipExtention = FileController.is(archive);

        if ( !isZipExtention && !isDirectory ) return fResult;

        if (isZipExtention) {
            // The file is extracted with ZipController.extract, and the action is updated to point
            // at the extracted location so the caller sees what was actually scanned.
            archive = ZipController.extract(archive, 8192);
            if (archive == null) return fResult;
            action.setArchive(archive);

            // Extraction must yield a directory, since the code below lists its children.
            if(!DirectoryController.is(archive)) return fResult;
        }

        // A null or empty action name leaves properBookName null, so the folder name found below
        // is used instead.
        var properBookName = (StringUtils.isNullOrEmpty(action.getName()) ? null : action.getName() );
        String bookName = null;
        var archiveAbsolutePathName = archive.getPath();
        // Each listed child of the archive directory is a candidate book folder.
        var archiveAbsolutePathNames = PathController.list(archive);

        // An archive with no children cannot hold a book and is reported as INVALID_RESOURCE.
        if ( archiveAbsolutePathNames == null || archiveAbsolutePathNames.length < 1 ) {
            result.setStatus(EBHStatus.INVALID_RESOURCE);
            return fResult;
        }

        String[] containedAbsolutePathNames;
        String absoluteParentPathName;
        // Only the first child that has a non-empty listing, a database file and a non-empty relative name is used.
        // Both exits at the end of the body break, so later children are never looked at.
        for (int i = 0; i < archiveAbsolutePathNames.length; i++) {
            absoluteParentPathName = archiveAbsolutePathNames[i];
            if (absoluteParentPathName == null) continue;
            containedAbsolutePathNames = PathController.list(absoluteParentPathName);
            if (containedAbsolutePathNames == null || containedAbsolutePathNames.length < 1) continue;
            //Only a child holding a database file can be chosen as the entry
            var foundSystemDB = false;
            for (int j = 0; j < containedAbsolutePathNames.length; j++) {
                if (StringUtils.isNullOrEmpty(containedAbsolutePathNames[j])) continue;
                if (containedAbsolutePathNames[j].contains(DBook.Extension.DATABASE)) {
                    foundSystemDB = true;
                    break;
                }
            }
            if (!foundSystemDB) continue;

            // The child's path with the archive path removed gives its relative name. For archive
            // "/x/imp" and child "/x/imp/Road", this yields "/Road", and the next line turns it
            // into "Road".
            bookName = archiveAbsolutePathNames[i].replace(archiveAbsolutePathName, "");
            //Drop the leading separator left by the archive path
            bookName = (bookName.length() > 1 ? bookName.substring(1) : bookName);
            // A child whose relative name is empty is skipped even though it holds a database
            // file.
            if (StringUtils.isNullOrEmpty(bookName)) continue;

            // When the action gave no name, the folder name becomes the book name.
            if (StringUtils.isNullOrEmpty(properBookName)) {
                properBookName = bookName;
                break;
            }

            break;
        }

        // No child qualified, or the last one looked at had an empty relative name.
        if(StringUtils.isNullOrEmpty(bookName)) {
            result.setStatus(EBHStatus.INVALID_RESOURCE);
            return fResult;
        }
        // The entry is resolved against the archive directory using the relative folder name.
        var entryAbsolutePath = PathController.parse(archive, bookName);
        // A new wrapper replaces the earlier one, sharing the same result but now also carrying
        // the entry path.
        fResult = new BHIFAResultModel(result, entryAbsolutePath);

        if (StringUtils.isNullOrEmpty(properBookName)) {
            return fResult;
        }

        // The model comes from the action, but its name is overwritten with the chosen name,
        // whether given by the action or taken from the folder.
        var bookModel = action.asModel();
        bookModel.setName(properBookName);
        result.setBook(bookModel);

        // An existing book with that name gives ALREADY_EXISTS, with the book and entry path still
        // set so the caller can offer another name.
        var exists = BookHelper.exists(bookModel);
        if(exists) {
            result.setStatus(EBHStatus.ALREADY_EXISTS);
            return fResult;
        }

        result.setStatus(EBHStatus.OKAY);
        return fResult;
    }

    /**
     * Returns true once the request has been handed to the thumbnail controller, not when the
     * images are loaded; onSuccess and onFail report the outcome.
     */
    public static boolean loadThumbnails(BookModel book, ImageView gMapsView, ImageView cadEngineView, AEventModel onSuccess, AEventModel onFail) {
        if(book == null) return false;

        // The suffix is the updating time as text, or null when the book has no updating time. The
        // same suffix goes to both requests.
        var lastUpdateTime = book.getUpdatingTime();
        String suffix = null;
        if (lastUpdateTime != null) suffix = lastUpdateTime.toString();

        // Each request pairs a view with its screenshot file and uses Application.Image.BLANK as
        // the other image argument.
        var gMapsStaticMapsProcess = new ProcessModel(
            gMapsView,
            book.getFile(EBFile.SCREEN_SHOT__GOOGLE_MAPS),
            Application.Image.BLANK,
            suffix
        );
        var cadEngineStaticMapsProcess = new ProcessModel(
            cadEngineView,
            book.getFile(EBFile.SCREEN_SHOT__CAD_ENGINE),
            Application.Image.BLANK,
            suffix
        );

        // Both requests are passed together in one array, with the application context rather than
        // the activity itself.
        Application.getThumbnailController().process(
            Application.getAppCompatActivity().getApplicationContext(),
            new ProcessModel[]{gMapsStaticMapsProcess, cadEngineStaticMapsProcess},
            onSuccess,
            onFail
        );
        return true;
    }

    /**
     * Removes only the top-level files whose names contain the metas or database extension.
     * Subdirectories such as attachments, rasters and temps, and any other files, stay where they
     * are.
     */
    public static boolean delete(BookModel book) {
        if (book == null)
            return false;

        var attachments = PathController.list(book.getDirectory());
        // When the directory cannot be listed, exists also returns false, so the method reports
        // true and the book counts as deleted.
        if (attachments == null) {
            return !BookHelper.exists(book);
        }

        for(int i = 0, length = attachments.length; i < length; i++) {
            var currentAbsolutePath = attachments[i];
            if(StringUtils.isNullOrEmpty(currentAbsolutePath)) continue;
            var currentFile = PathController.parse(currentAbsolutePath);
            if (currentFile == null) continue;
            // A failed file deletion is not checked here; the final exists test decides the
            // result.
            if (currentFile.getName().contains(DBook.Extension.METAS) || currentFile.getName().contains(DBook.Extension.DATABASE)) FileController.delete(currentAbsolutePath);
        }

        // True means no file with the database extension is left, even if the metas file could not
        // be removed.
        return !BookHelper.exists(book);
    }

    /**
     * A null model or an unlistable directory counts as not existing.
     */
    public static boolean exists(BookModel book) {
        if (book == null)
            return false;

        String[] attachments = PathController.list(book.getDirectory());
        if (attachments == null)
            return false;

        for (var currentAbsolutePath : attachments) {
            if(StringUtils.isNullOrEmpty(currentAbsolutePath)) continue;

            var currentFile = PathController.parse(currentAbsolutePath);
            if (currentFile == null)
                continue;
            // The test is a substring match, so any file name containing the database extension
            // counts, and the loop returns on the first such file.
            if (currentFile.getName().contains(DBook.Extension.DATABASE))
                return true;
        }

        return false;
    }
}
