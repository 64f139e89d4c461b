/*
 * Imports a raster file into a book layer. add checks the action, derives a MIME type from the
 * file extension, and moves the source file to the location given by the model. It then inserts a
 * row into tblBLRasters and returns the model with its new ID. If the insert or the ID lookup
 * fails, the file is renamed back to its source path before null is returned.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.Books.Layers.Rasters;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Rasters.BLRasterAddDBAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Controllers.Databases.ADBController;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Extensions.EExtension;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.SQLiteDatabaseModule.SQLiteDBController;

import java.io.File;

public class BLRasterDBController extends ADBController {

    public BLRasterDBController(SQLiteDBController oSQLiteDBController) {
        super(oSQLiteDBController);
    }

    /**
     * Returns null on every failure path; a non-null result always carries a database ID of 1 or
     * more.
     */
    @Nullable
    public BLRasterModel add(BLRasterAddDBAction oAction){
        if(!canExecuteAction(oAction))
            return null;

        // Both a layer ID of at least 1 and a non-empty book name are required. The book name is
        // stored in the row and set on the model.
        if( oAction.getBLayerID() < 1 || StringUtils.isNullOrEmpty(oAction.getBookName()))
            return null;

        File oSourceFile = oAction.getFile2Import();
        if( !FileController.exists( oSourceFile ) )
            return null;

        // The extension and MIME checks both run before any file is touched, so an unsupported
        // file leaves the disk unchanged.
        EExtension eExtension = EExtension.parse( oSourceFile );
        if( eExtension == EExtension.UNKNOWN )
            return null;

        String sMimeType = DMimeType.parse(eExtension);
        if(StringUtils.isNullOrEmpty(sMimeType))
            return null;

        // One timestamp is used for both the model and the inserted row.
        TimeStamp oInsertingTime = TimeStamp.getCurrent();
        // The setters chain, so the same model object gets the timestamp, MIME type and book name.
        BLRasterModel oBLRasterModel = oAction
                .asModel()
                .setInsertingTime( oInsertingTime )
                .setMimeType( sMimeType )
                .setBookName( oAction.getBookName() )
                ;

        // The file is moved before the insert. If the move fails, nothing is written to the
        // database.
        if(!FileController.rename( oSourceFile, oBLRasterModel.getFile() ))
            return null;

        Point3DGmtModel oPoint3DGmtModel = oAction.getOriginPoint();
        // The raster type is stored as its enum ordinal. Reordering the constants of that enum
        // would change how rows already stored are read.
        if(!_oSQLiteDBController.executeNoQuery(
                "INSERT INTO tblBLRasters ( " +
                        "iBLRasterBLayerID, " +
                        "dBLRasterPointOriginX, dBLRasterPointOriginY, dBLRasterPointOriginZ, " +
                        "dBLRasterScaleFactorX, dBLRasterScaleFactorY, dBLRasterScaleFactorZ, " +
                        "tsBLRasterInsertingTime, sBLRasterBookName, eBLRasterType, eBLRasterMimeType ) " +
                        "VALUES ( ?," +
                        "?, ?, ?, " +
                        "?, ?, ?, " +
                        "?, ?, ?, ? )",
                new Object[]{
                        oAction.getBLayerID(),

                        oPoint3DGmtModel.getX(),
                        oPoint3DGmtModel.getY(),
                        oPoint3DGmtModel.getZ(),

                        oAction.getScaleFactorX(),
                        oAction.getScaleFactorY(),
                        oAction.getScaleFactorZ(),


                        oInsertingTime.toLong(),

                        oAction.getBookName(),
                        oBLRasterModel.getType(). ordinal(),
                        oBLRasterModel.getMimeType()
                }
        )) {
            // Moves the file back so a failed insert does not leave it at the model's location.
            // The result of this rename is not checked.
            FileController.rename( oBLRasterModel.getFile(), oSourceFile );
            return null;
        }

        int idBLRaster = getLastInsertedID("tblBLRasters", "iBLRasterID" );
        if( idBLRaster < 1 ) {
            // The same move-back runs when the new row ID cannot be read.
            FileController.rename( oBLRasterModel.getFile(), oSourceFile );
            return null;
        }

        oBLRasterModel.setID( idBLRaster );

        return oBLRasterModel;
    }

}
