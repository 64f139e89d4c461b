/*
 * Creates, deletes, duplicates, renames and checks books on disk, where each book is a directory
 * holding a metas file and a database file, and reads history details from a book's name. Each
 * operation works on a BookModel, usually built by modelFromName, and reports back through a
 * BHResultModel or a boolean. exists decides whether a book is present by scanning its directory
 * for a database file. createNew, duplicate and edit all call it before they write anything.
 * createNew saves metas, opens the database, runs the schema, writes preferences and closes the
 * connection, and calls delete to remove the book's files if opening or the schema fails.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Books;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Modules.SQLiteDataBaseModule.SQLiteDBController;
import it.quatalia.gsark.Utils.Numerics.LongUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Controllers.PermissionController;
import it.quatalia.tpad.Enums.ECopyStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Books.BCreateNewAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Metas.BMetaDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.DBook;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.PolyLines.DBLPolyLine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Layers.PolyLines.Vertexs.DBLPLVertex;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Defines.Books.Metas.DBMeta;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Helpers.EBHStatus;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Helpers.Databases.Books.Layers.Points.BLPointDBHelper;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Helpers.BHResultModel;

import java.io.File;

/**
 * Holds only static methods and is declared abstract, so it is used without creating an instance.
 */
public abstract class BookHelper {

    /**
     * A null, empty or whitespace-only name gives null, and every caller treats null as a failure.
     * For example, delete(" ") and exists(" ") both return false.
     */
    @Nullable
    public static BookModel modelFromName( String name ) {
        if( StringUtils.isNullOrEmptyOrWhiteSpace(name) ) return null;
        return new BookModel().setName(name);
    }

    /**
     * Only the final success path sets OKAY. Every earlier return hands back the result with
     * whatever status a new BHResultModel holds, except for the permission and already-exists
     * cases. Once step 45 has run, the result also carries the book.
     */
    public static BHResultModel createNew( BCreateNewAction action ) {
        BHResultModel result = new BHResultModel();
        // This check uses isNullOrEmpty and not the whitespace variant, so a name such as "  "
        // gets past it and reaches asModel.
        if( action == null || StringUtils.isNullOrEmpty(action.getName()) ) return result;
        if( ! PermissionController.has("android.permission.WRITE_EXTERNAL_STORAGE") ) {
            result.setStatus(EBHStatus.WRITE_PERMISSION_REQUIRED);
            return result;
        }
        BookModel book = action.asModel();
        result.setBook(book);
        File root = book.getDirectory();
        if( root == null ) return result;
        // exists() only looks for the database file, so a directory that holds only a metas file
        // is not counted as a book here. createNew then goes on to create the book in that
        // directory.
        if( BookHelper.exists(book) ) {
            result.setStatus( EBHStatus.ALREADY_EXISTS );
            return result;
        }
        // The directory is created only when it is missing. If make fails, the method returns
        // before any file is written, so there is nothing to delete.
        if( ! DirectoryController.exists(root) ) {
            if( ! DirectoryController.make(root) ) return result;
        }
        // Metas are saved only after the existence check, once the directory exists. This does
        // not make exists() true, because exists() looks only for the database file.
        book.saveMetas();
        // The metas file from the previous step is already on disk, so a failed open calls delete
        // to remove it. The connection never opened, so nothing is closed here.
        if( ! book.openSQLDBConnection() ) {
            BookHelper.delete(book);
            return result;
        }
        SQLiteDBController controller = book.getSQLDBController();
        // The statements are joined with &&, so the first one that returns false stops all the
        // later ones and sets sts to false. The two INSERT statements (the default "Layer 1" row
        // with visible 1, locked 0, active 1 and colour index 255, and the DBMeta base insert) run
        // once per new book. Exactly one tblBAttachments definition runs, chosen by the flavor.
        // Both definitions include the eBAttachmentType, sBAttachmentMimeType,
        // iBAttachmentEntityID and eBAttachmentEntityType columns, which the four shared index
        // statements at the end of the chain need.
        boolean sts =
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLayers( iBLayerID INTEGER PRIMARY KEY AUTOINCREMENT, sBLayerName VARCHAR(128) NOT NULL DEFAULT '',bBLayerIsVisible TINYINT NOT NULL DEFAULT 0, bBLayerIsLocked TINYINT NOT NULL DEFAULT 0, bBLayerIsActive TINYINT NOT NULL DEFAULT 0, nBLayerColorIndex INTEGER NOT NULL DEFAULT 0, tsBLayerInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLayerUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            controller.executeNoQuery("INSERT INTO tblBLayers( sBLayerName,bBLayerIsVisible,bBLayerIsLocked,bBLayerIsActive,nBLayerColorIndex) VALUES ( \"Layer 1\",1,0,1,255 ) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indnBLayerColorIndex ON tblBLayers (nBLayerColorIndex) ") &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBMeasures( nBMeasureID INTEGER PRIMARY KEY AUTOINCREMENT, dBMeasureValue DOUBLE NOT NULL DEFAULT 0, eBMeasureType INTEGER NOT NULL DEFAULT 0, tsBMeasureInsertingTime INTEGER NOT NULL DEFAULT 0, tsBMeasureUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBMPoints( iBMPointID INTEGER PRIMARY KEY AUTOINCREMENT, iBMPointBLPointID INTEGER NOT NULL DEFAULT 0, iBMPointBMeasureID INTEGER NOT NULL DEFAULT 0, tsBMInsertingTime INTEGER NOT NULL DEFAULT 0, tsBMUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBMPointBLPointID ON tblBMPoints (iBMPointBLPointID) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBMPointBMeasureID ON tblBMPoints (iBMPointBMeasureID) ") &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLPoints( iBLPointID INTEGER PRIMARY KEY AUTOINCREMENT, iBLPointBLayerID INTEGER NOT NULL DEFAULT 0, iBLPointTrackerID INTEGER NOT NULL DEFAULT 0, sBLPointName VARCHAR(128) NOT NULL DEFAULT '',sBLPointCode VARCHAR(128) NOT NULL DEFAULT '', sBLPointDescription VARCHAR(128) NOT NULL DEFAULT '', tsBLPointAcquisitionTime INTEGER NOT NULL DEFAULT 0, iBLPointKnockingTime INTEGER NOT NULL DEFAULT 0, tsBLPointUpdatingTime INTEGER NOT NULL DEFAULT 0, iBLPointFixQuality INTEGER NOT NULL DEFAULT 0, eBLPointFixType INTEGER NOT NULL DEFAULT 0, jBLPointActivesSatellites VARCHAR(2048) NOT NULL DEFAULT '', jBLPointSatellitesInView VARCHAR(2048) NOT NULL DEFAULT '', iBLPointActivesSatellitesNumber INTEGER NOT NULL DEFAULT 0, iBLPointSatellitesInViewNumber INTEGER NOT NULL DEFAULT 0, dBLPointLatitude DOUBLE NOT NULL DEFAULT 0, dBLPointLongitude DOUBLE NOT NULL DEFAULT 0, dBLPointAltitude DOUBLE NOT NULL DEFAULT 0, dBLPointGeoidHeight DOUBLE NOT NULL DEFAULT 0, dBLPointRadioHeight DOUBLE NOT NULL DEFAULT 0, dBLPointPoleHeight DOUBLE NOT NULL DEFAULT 0, dBLPointCartesianX DOUBLE NOT NULL DEFAULT 0, dBLPointCartesianY DOUBLE NOT NULL DEFAULT 0, dBLPointCartesianZ DOUBLE NOT NULL DEFAULT 0, dBLPointGeocentricX DOUBLE NOT NULL DEFAULT 0, dBLPointGeocentricY DOUBLE NOT NULL DEFAULT 0, dBLPointGeocentricZ DOUBLE NOT NULL DEFAULT 0, dBLPointHRMS DOUBLE NOT NULL DEFAULT 0, dBLPointVRMS DOUBLE NOT NULL DEFAULT 0, dBLPointPDoP DOUBLE NOT NULL DEFAULT 0, dBLPointHDoP DOUBLE NOT NULL DEFAULT 0, dBLPointVDoP DOUBLE NOT NULL DEFAULT 0, dBLPointGDoP DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaXX DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaXY DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaXZ DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaYY DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaYZ DOUBLE NOT NULL DEFAULT 0, dBLPointSigmaZZ DOUBLE NOT NULL DEFAULT 0, eBLPointRSTransformation INTEGER NOT NULL DEFAULT 0, eBLPointImportedFrom INTEGER NOT NULL DEFAULT 0, eBLPointType INTEGER NOT NULL DEFAULT 0, iBLPointStyleViewMode INTEGER NOT NULL DEFAULT 0, sBLPointStyleSymbolBCName INTEGER NOT NULL DEFAULT 0, sBLPointStyleSymbolBName INTEGER NOT NULL DEFAULT 0, dBLPointStyleSymbolScale DOUBLE NOT NULL DEFAULT 0, dBLPointStyleSymbolText DOUBLE NOT NULL DEFAULT 0 )") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLPointBLayerID ON tblBLPoints (iBLPointBLayerID) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLPointTrackerID ON tblBLPoints (iBLPointTrackerID) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indsBLPointCode ON tblBLPoints (sBLPointCode) ") &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLCircles( iBLCircleID INTEGER PRIMARY KEY AUTOINCREMENT, iBLCircleBLayerID INTEGER NOT NULL DEFAULT 0, dBLCircleRadius DOUBLE NOT NULL DEFAULT 0, dBLCircleCenterX DOUBLE NOT NULL DEFAULT 0, dBLCircleCenterY DOUBLE NOT NULL DEFAULT 0, dBLCircleCenterZ DOUBLE NOT NULL DEFAULT 0, eBLCircleImportedFrom  INTEGER NOT NULL DEFAULT 0, tsBLCircleInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLCircleUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLCircleBLayerID ON tblBLCircles (iBLCircleBLayerID) ") &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLLines( iBLLineID INTEGER PRIMARY KEY AUTOINCREMENT, iBLLineBLayerID INTEGER NOT NULL DEFAULT 0, dBLLineX0 DOUBLE NOT NULL DEFAULT 0, dBLLineY0 DOUBLE NOT NULL DEFAULT 0, dBLLineZ0 DOUBLE NOT NULL DEFAULT 0, dBLLineX1 DOUBLE NOT NULL DEFAULT 0, dBLLineY1 DOUBLE NOT NULL DEFAULT 0, dBLLineZ1 DOUBLE NOT NULL DEFAULT 0, tsBLLineInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLLineUpdatingTime INTEGER NOT NULL DEFAULT 0, eBLLineImportedFrom INTEGER NOT NULL DEFAULT 0)") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLLineBLayerID ON tblBLLines (iBLLineBLayerID) ") &&
            controller.executeNoQuery(DBLPolyLine.Database.Command.CREATE_TABLE_IF_NOT_EXISTS) &&
            controller.executeNoQuery(DBLPolyLine.Database.Command.CREATE__BLAYER_ID__INDEX_IF_NOT_EXISTS) &&
            controller.executeNoQuery(DBLPLVertex.Database.Command.CREATE_TABLE_IF_NOT_EXISTS) &&
            controller.executeNoQuery(DBLPLVertex.Database.Command.CREATE__BL_POLY_LINE_ID__INDEX_IF_NOT_EXISTS) &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLTexts( iBLTextID INTEGER PRIMARY KEY AUTOINCREMENT, iBLTextBLayerID INTEGER NOT NULL DEFAULT 0, dBLTextX DOUBLE NOT NULL DEFAULT 0, dBLTextY DOUBLE NOT NULL DEFAULT 0, dBLTextZ DOUBLE NOT NULL DEFAULT 0, dBLTextRotation DOUBLE NOT NULL DEFAULT 0, dBLTextSize DOUBLE NOT NULL DEFAULT 0, sBLText VARCHAR(128) NOT NULL DEFAULT '', tsBLTextInsertingTime INTEGER NOT NULL DEFAULT 0, iBLTextImportedFrom INTEGER NOT NULL DEFAULT 0, tsBLTextUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLTextBLayerID ON tblBLTexts (iBLTextBLayerID) ") &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBLRasters( iBLRasterID INTEGER PRIMARY KEY AUTOINCREMENT, iBLRasterBLayerID INTEGER NOT NULL DEFAULT 0, sBLRasterBookName VARCHAR(64) NOT NULL DEFAULT '', eBLRasterType INTEGER NOT NULL DEFAULT 0, eBLRasterMimeType VARCHAR(64) NOT NULL DEFAULT '', dBLRasterScaleFactorX DOUBLE NOT NULL DEFAULT 0, dBLRasterScaleFactorY DOUBLE NOT NULL DEFAULT 0, dBLRasterScaleFactorZ DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginX DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginY DOUBLE NOT NULL DEFAULT 0, dBLRasterPointOriginZ DOUBLE NOT NULL DEFAULT 0, tsBLRasterInsertingTime INTEGER NOT NULL DEFAULT 0, tsBLRasterUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBLRasterBLayerID ON tblBLRasters (iBLRasterBLayerID) ") &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBRSRTPairsPoints( iBRSRTPairPointID INTEGER PRIMARY KEY AUTOINCREMENT, sBRSRTPairPointName VARCHAR(128) NOT NULL DEFAULT '', bBRSRTPairPointIsSelected TINYINT NOT NULL DEFAULT 0, eBRSRTPairPointStatus INTEGER NOT NULL DEFAULT 0, dBRSRTPairPointAbsoluteCartesianPointX DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointAbsoluteCartesianPointY DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointAbsoluteCartesianPointZ DOUBLE NOT NULL DEFAULT 0, iBRSRTPairPointAbsoluteEntityID INTEGER NOT NULL DEFAULT 0, eBRSRTPairPointAbsoluteEntityType INTEGER NOT NULL DEFAULT 0, dBRSRTPairPointRelativeCartesianPointX DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointRelativeCartesianPointY DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointRelativeCartesianPointZ DOUBLE NOT NULL DEFAULT 0, iBRSRTPairPointRelativeEntityID INTEGER NOT NULL DEFAULT 0, eBRSRTPairPointRelativeEntityType INTEGER NOT NULL DEFAULT 0, dBRSRTPairPointDifferenceCartesianPointX DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointDifferenceCartesianPointY DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointDifferenceCartesianPointZ DOUBLE NOT NULL DEFAULT 0, dBRSRTPairPointWeight DOUBLE NOT NULL DEFAULT 0, tsBRSRTPairPointInsertingTime INTEGER NOT NULL DEFAULT 0, tsBRSRTPairPointUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBRSRTPairPointAbsoluteEntityID ON tblBRSRTPairsPoints (iBRSRTPairPointAbsoluteEntityID) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBRSRTPairPointRelativeEntityID ON tblBRSRTPairsPoints (iBRSRTPairPointRelativeEntityID) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBRSRTPairPointAbsoluteEntityType ON tblBRSRTPairsPoints (eBRSRTPairPointAbsoluteEntityType) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBRSRTPairPointRelativeEntityType ON tblBRSRTPairsPoints (eBRSRTPairPointRelativeEntityType) ") &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBMetas( nBMetaID INTEGER PRIMARY KEY AUTOINCREMENT, sBMetaKey VARCHAR(64) NOT NULL DEFAULT '',sBMetaValue VARCHAR(1024) NOT NULL DEFAULT '' )") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indsBMetaValue ON tblBMetas (sBMetaValue) ") &&
            controller.executeNoQuery(DBMeta.Database.Command.BASE_INSERT) &&
            controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblTopografoReferenceSystem( iPlanimetryInputReference INTEGER NOT NULL DEFAULT 0, iPlanimetryOutputTransformation INTEGER NOT NULL DEFAULT 0, iPlanimetryUTMFuse INTEGER NOT NULL DEFAULT 0, dPlanimetryParam1 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam2 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam3 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam4 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam5 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam6 DOUBLE NOT NULL DEFAULT 0, dPlanimetryParam7 DOUBLE NOT NULL DEFAULT 0, iAltimetryAltitudeType INTEGER NOT NULL DEFAULT 0, dAltimetryConstantOndulation DOUBLE NOT NULL DEFAULT 0, iRotoTranslationIsEnabled TINYINT NOT NULL DEFAULT 0, dRotoTranslationTranslationX DOUBLE NOT NULL DEFAULT 0, dRotoTranslationTranslationY DOUBLE NOT NULL DEFAULT 0, dRotoTranslationTranslationZ DOUBLE NOT NULL DEFAULT 0, dRotoTranslationScaleFactor DOUBLE NOT NULL DEFAULT 0, dRotoTranslationRotationAngle DOUBLE NOT NULL DEFAULT 0 )") &&
            ( ! Application.isSiMaFlavor() || (
                controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBAttachments( iBAttachmentID INTEGER PRIMARY KEY AUTOINCREMENT, iBAttachmentSiMaRemoteID INTEGER NOT NULL DEFAULT 0, iBAttachmentSiMaRemoteEntityID INTEGER NOT NULL DEFAULT 0, eBAttachmentSiMaRemoteEntityID INTEGER NOT NULL DEFAULT 0, iBAttachmentSiMaRemoteState INTEGER NOT NULL DEFAULT 0, sBAttachmentSiMaRemoteAction2Perform VARCHAR(128) NOT NULL DEFAULT '', eBAttachmentType INTEGER NOT NULL DEFAULT 0, sBAttachmentMimeType VARCHAR(64) NOT NULL DEFAULT '',sBAttachmentEntityBookName VARCHAR(64) NOT NULL DEFAULT '',iBAttachmentEntityID INTEGER NOT NULL DEFAULT 0, sBAttachmentEntityName VARCHAR(64) NOT NULL DEFAULT '',eBAttachmentEntityType INTEGER NOT NULL DEFAULT 0, tsBAttachmentInsertingTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentCreationTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentUpdatingTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentModificationTime INTEGER NOT NULL DEFAULT 0 )") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBAttachmentSiMaRemoteID ON tblBAttachments (iBAttachmentSiMaRemoteID) ") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBAttachmentSiMaRemoteEntityID ON tblBAttachments (iBAttachmentSiMaRemoteEntityID) ") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBAttachmentSiMaRemoteEntityID ON tblBAttachments (eBAttachmentSiMaRemoteEntityID) ") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBAttachmentSiMaRemoteState ON tblBAttachments (iBAttachmentSiMaRemoteState) ") &&
                controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblSiMaBLPPlants( iSiMaBLPPlantID INTEGER PRIMARY KEY AUTOINCREMENT, iSiMaBLPPlantBLPointID INTEGER NOT NULL DEFAULT 0, iSiMaBLPPSignalRemoteID INTEGER NOT NULL DEFAULT 0, eSiMaBLPPlantInRemoteState INTEGER NOT NULL DEFAULT 0, sSiMaBLPPlantInRemoteAction2Perform VARCHAR(128) NOT NULL DEFAULT '', eSiMaBLPPlantOutRemoteState INTEGER NOT NULL DEFAULT 0, sSiMaBLPPlantOutRemoteAction2Perform VARCHAR(128) NOT NULL DEFAULT '', sSiMaBLPPlantName VARCHAR(128) NOT NULL DEFAULT '', sSiMaBLPPlantNote VARCHAR(256) NOT NULL DEFAULT '', bSiMaBLPPlantIsConform TINYINT NOT NULL DEFAULT 0, eSiMaBLPPlantVisualState INTEGER NOT NULL DEFAULT 0, tsSiMaBLPPlantInsertingTime INTEGER NOT NULL DEFAULT 0, tsSiMaBLPPlantUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBLPPlantBLPointID ON tblSiMaBLPPlants (iSiMaBLPPlantBLPointID) ") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBLPPSignalRemoteID ON tblSiMaBLPPlants (iSiMaBLPPSignalRemoteID) ") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indeSiMaBLPPlantInRemoteState ON tblSiMaBLPPlants (eSiMaBLPPlantInRemoteState) ") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indeSiMaBLPPlantOutRemoteState ON tblSiMaBLPPlants (eSiMaBLPPlantOutRemoteState) ") &&
                controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblSiMaBPPSignals( iSiMaBPPSignalID INTEGER PRIMARY KEY AUTOINCREMENT, iSiMaBPPSignalBLPPlantID INTEGER NOT NULL DEFAULT 0, iSiMaBPPSignalSignalID INTEGER NOT NULL DEFAULT 0, iSiMaBPPSignalRemoteID INTEGER NOT NULL DEFAULT 0, sSiMaBPPSignalNote VARCHAR(256) NOT NULL DEFAULT '', dSiMaBPPSignalDimension DOUBLE NOT NULL DEFAULT 0, eSiMaBPPSignalMaterial INTEGER NOT NULL DEFAULT 0, eSiMaBPPSignalVisualState INTEGER NOT NULL DEFAULT 0, eSiMaBPPSignalReflaction INTEGER NOT NULL DEFAULT 0, iSiMaBPPSignalProductionYear INTEGER NOT NULL DEFAULT 0, iSiMaBPPSignalDisplacementYear INTEGER NOT NULL DEFAULT 0, tsSiMaBPPSignalInsertingTime INTEGER NOT NULL DEFAULT 0, tsSiMaBPPSignalUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPSignalSignalID ON tblSiMaBPPSignals (iSiMaBPPSignalSignalID) ") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPSignalBLPPlantID ON tblSiMaBPPSignals (iSiMaBPPSignalBLPPlantID) ") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPSignalRemoteID ON tblSiMaBPPSignals (iSiMaBPPSignalRemoteID) ") &&
                controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblSiMaBPPHolders( iBPPHolderID INTEGER PRIMARY KEY AUTOINCREMENT, iSiMaBPPHolderBLPPlantID INTEGER NOT NULL DEFAULT 0, iSiMaBPPHolderRemoteID INTEGER NOT NULL DEFAULT 0, sSiMaBPPHolderNote VARCHAR(256) NOT NULL DEFAULT '', eSiMaBPPHolderVisualState INTEGER NOT NULL DEFAULT 0, eSiMaBPPHolderPolesMaterial INTEGER NOT NULL DEFAULT 0, iSiMaBPPHolderPolesQuantity INTEGER NOT NULL DEFAULT 0, dSiMaBPPHolderPolesSection DOUBLE NOT NULL DEFAULT 0, dSiMaBPPHolderHeightFromGround DOUBLE NOT NULL DEFAULT 0, iSiMaBPPHolderProductionYear INTEGER NOT NULL DEFAULT 0, iSiMaBPPHolderDisplacementYear INTEGER NOT NULL DEFAULT 0, tsSiMaBPPHolderInsertingTime INTEGER NOT NULL DEFAULT 0, tsSiMaBPPHolderUpdatingTime INTEGER NOT NULL DEFAULT 0 )") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPHolderBLPPlantID ON tblSiMaBPPHolders (iSiMaBPPHolderBLPPlantID) ") &&
                controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiSiMaBPPHolderRemoteID ON tblSiMaBPPHolders (iSiMaBPPHolderRemoteID) ")
            )) &&
            ( Application.isSiMaFlavor() || (
                controller.executeNoQuery("CREATE TABLE IF NOT EXISTS tblBAttachments( iBAttachmentID INTEGER PRIMARY KEY AUTOINCREMENT, eBAttachmentType INTEGER NOT NULL DEFAULT 0, sBAttachmentMimeType VARCHAR(64) NOT NULL DEFAULT '',sBAttachmentEntityBookName VARCHAR(64) NOT NULL DEFAULT '',iBAttachmentEntityID INTEGER NOT NULL DEFAULT 0, sBAttachmentEntityName VARCHAR(64) NOT NULL DEFAULT '',eBAttachmentEntityType INTEGER NOT NULL DEFAULT 0, tsBAttachmentInsertingTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentCreationTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentUpdatingTime INTEGER NOT NULL DEFAULT 0, tsBAttachmentModificationTime INTEGER NOT NULL DEFAULT 0 )")
            )) &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBAttachmentType ON tblBAttachments (eBAttachmentType) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indsBAttachmentMimeType ON tblBAttachments (sBAttachmentMimeType) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indiBAttachmentEntityID ON tblBAttachments (iBAttachmentEntityID) ") &&
            controller.executeNoQuery("CREATE INDEX IF NOT EXISTS indeBAttachmentEntityType ON tblBAttachments (eBAttachmentEntityType) ");

        // The connection is closed before delete runs, so the database file is removed only after
        // this method has finished using it. delete then removes the metas and database files, and
        // the book no longer counts as existing.
        if( ! sts ) {
            book.closeSQLDBConnection();
            BookHelper.delete(book);
            return result;
        }
        // This must run before the connection is closed at the end of the method, because it
        // writes through the book's controller, opened here as a BMetaDBController. It takes the
        // point style chosen in the action.
        BLPointDBHelper.editLastUsedPStyle( book.getSQLDBController(BMetaDBController.class), action.getPStyle() );
        // Sets the planimetry UTM fuse in the book's preferences to 33, and editPreferences is
        // called on the next line, after that value is in place.
        book.getPreferences().getReferenceSystemPreferences().getPlanimetryPreferences().setUTMFuse( (short)33 );
        book.editPreferences();
        // The connection is also closed on this success path.
        book.closeSQLDBConnection();

        result.setStatus(EBHStatus.OKAY);
        return result;
    }

    /**
     * Builds the model from the name first, so a blank or null name returns false without touching
     * the disk.
     */
    public static boolean delete( String bookName ) {
        return BookHelper.delete( BookHelper.modelFromName(bookName) );
    }
    /**
     * Copies the whole directory of an existing book into a new directory for duplicateName, then
     * sets and saves the new description. The source must exist, the name must not be blank, and
     * the target must not already hold a database file.
     */
    public static BHResultModel duplicate( BookModel book, String duplicateName, String duplicateDescription ) {
        BHResultModel result = new BHResultModel();
        if( ! BookHelper.exists(book) ) return result;
        BookModel duplicatedBookModel = BookHelper.modelFromName(duplicateName);
        if( duplicatedBookModel == null ) return result;
        if( BookHelper.exists(duplicatedBookModel) ) {
            result.setStatus( EBHStatus.ALREADY_EXISTS );
            return result;
        }
        // The third argument is passed to DirectoryController.copy as it is.
        ECopyStatus status = DirectoryController.copy(
                book.getDirectory(),
                duplicatedBookModel.getDirectory(),
                Integer.valueOf(8192)
        );
        // Only NOT_COMPLETED counts as a failure. Any other ECopyStatus goes on to save the metas
        // and report OKAY.
        if( status == ECopyStatus.NOT_COMPLETED ) return result;

        // The description is set on the new model and saved to the copy's metas. The source book's
        // metas stay unchanged.
        duplicatedBookModel.getMetas().setDescription(duplicateDescription);
        duplicatedBookModel.saveMetas();
        result.setBook(duplicatedBookModel);
        result.setStatus(EBHStatus.OKAY);
        return result;
    }
    /**
     * Renames a book's directory and updates its description in place, returning the same
     * BookModel instance with its new name. If book.equals(editedBookModel) is true, the rename
     * and the collision check are skipped and only the description changes.
     */
    public static BHResultModel edit( BookModel book, String editedName, String editedDescription ) {
        BHResultModel result = new BHResultModel();
        if( ! BookHelper.exists(book) ) return result;
        BookModel editedBookModel = BookHelper.modelFromName(editedName);
        if( editedBookModel == null ) return result;
        if( ! book.equals(editedBookModel) ) {
            if( BookHelper.exists(editedBookModel) ) {
                result.setStatus( EBHStatus.ALREADY_EXISTS );
                return result;
            }
            // The rename reads book.getDirectory() while the book still has its old name. That is
            // why setName comes after this step: changing the name first would point the source at
            // the new path.
            if( ! DirectoryController.rename(
                    book.getDirectory(),
                    editedBookModel.getDirectory()
            ) ) return result;
        }

        // The name is set on the original model so that saveMetas and any later use of this
        // instance work in the renamed directory. If the rename failed, the method returned before
        // reaching this point, so the name is never changed.
        book.setName(editedName);
        book.getMetas().setDescription(editedDescription);
        book.saveMetas();
        result.setBook(book);
        result.setStatus(EBHStatus.OKAY);
        return result;
    }
    /**
     * Builds a model from the name, so a null or blank name gives false without listing any
     * directory.
     */
    public static boolean exists( String bookName ) {
        return BookHelper.exists(
                BookHelper.modelFromName(bookName)
        );
    }

    /**
     * Reads the creation time from the second dash-separated part of the book name. For example,
     * "abc-42-x" splits into ["abc","42","x"], and split[1] = "42" is passed to LongUtils.parse
     * and then wrapped in a TimeStamp. A name with no dash gives one part, so the result is null.
     */
    @Nullable
    public static TimeStamp getHistoryCreationTime( BookModel book ) {
        if( book == null ) return null;
        String[] split = book.getName().split("-");
        return ( split != null && split.length >= 2 ) ?
                new TimeStamp( LongUtils.parse(split[1]) ) :
                null;
    }
    /**
     * Uses only the first dash-separated part of the name. If that part, in lower case, contains
     * "topografo", the result is "Topografo"; otherwise it is "TPad". For example, "TopoGrafo-42"
     * gives "Topografo" and "auto-42" gives "TPad".
     */
    @Nullable
    public static String getHistorySoftware( BookModel book ) {
        if( book == null ) return null;
        String[] split = book.getName().split("-");
        return ( split != null && split.length >= 1 ) ?
                ( split[0].toLowerCase().contains("topografo") ? "Topografo" : "TPad" ) :
                null;
    }
    /**
     * Uses the same test on the first part of the name as getHistorySoftware. "topografo" gives
     * "Importazione", and any other name gives "Autosalvataggio".
     */
    @Nullable
    public static String getHistoryTitle( BookModel book ) {
        if( book == null ) return null;
        String[] split = book.getName().split("-");
        return ( split != null && split.length >= 1 ) ?
                ( split[0].toLowerCase().contains("topografo") ? "Importazione" : "Autosalvataggio" ) :
                null;
    }

    /**
     * Deletes only the entries whose file name contains the metas or database extension. The
     * directory and any other files in it are left in place. The return value is true when no
     * database file is found afterwards, which is also the case when the directory could not be
     * listed.
     */
    public static boolean delete( BookModel book ) {
        if( book == null ) return false;
        String[] list = PathController.list( book.getDirectory() );

        if( list != null ) for( String path : list ) {
            if( StringUtils.isNullOrEmpty(path) ) continue;
            File target = PathController.parse(path);
            if( target == null ) continue;
            // The match uses contains and not endsWith, so a name with the extension anywhere in
            // it is deleted as well.
            if( target.getName().contains(DBook.Extension.METAS) ||
                    target.getName().contains(DBook.Extension.DATABASE) ) {
                FileController.delete(path);
            }
        }
        // Success is judged by calling exists again, not by the results of the individual
        // FileController.delete calls. A book whose metas file could not be deleted still counts
        // as deleted.
        return ! BookHelper.exists(book);
    }
    /**
     * Returns true as soon as any entry in the book's directory has a name that contains the
     * database extension. A null book, a directory that cannot be listed (null list), or a
     * directory with only metas or other files gives false.
     */
    public static boolean exists( BookModel book ) {
        if( book == null ) return false;
        String[] list = PathController.list( book.getDirectory() );

        if( list != null ) for( String path : list ) {
            if( StringUtils.isNullOrEmpty(path) ) continue;
            File target = PathController.parse(path);
            if( target == null ) continue;
            if( target.getName().contains(DBook.Extension.DATABASE) ) {
                return  true;
            }
        }
        return false;
    }

}
