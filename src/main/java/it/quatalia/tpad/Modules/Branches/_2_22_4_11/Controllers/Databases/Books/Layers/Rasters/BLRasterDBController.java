/*
 * Imports a raster file into a layer. It checks that the file exists, has a known extension and
 * maps to a mime type, then moves the file to the path the model supplies. It then inserts the
 * metadata row and returns the model with its new ID. If the insert fails or the ID cannot be
 * read, the file is renamed back to its source path. The destination path is read from the model
 * only after its time, mime type and book name have been set.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.Layers.Rasters;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Enums.Extensions.EExtension;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Rasters.BLRasterAddDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

import java.io.File;

public class BLRasterDBController extends ABookizedDBController {

    public BLRasterDBController(BookModel oBook) {
        super(oBook);
    }

    public @Nullable BLRasterModel add(BLRasterAddDBAction oAction) {
        // A layer ID below 1 or a null or empty book name rejects the import before any file is
        // touched.
        if (!canExecuteAction(oAction) || oAction.getBLayerID() < 1 || StringUtils.isNullOrEmpty(oAction.getBookName())) return null;

        File oFile = oAction.getFile2Import();
        if (!FileController.exists(oFile)) return null;

        EExtension eExt = EExtension.parse(oFile);
        // A file whose extension EExtension cannot recognise is refused.
        if (eExt == EExtension.UNKNOWN) return null;

        String sMimeType = DMimeType.parse(eExt);
        // A recognised extension with no mime type mapping is also refused, so every stored raster
        // carries a non-empty mime type.
        if (StringUtils.isNullOrEmpty(sMimeType)) return null;

        TimeStamp time = TimeStamp.getCurrent();

        BLRasterModel oRasterModel = oAction.asModel()
                                            .setInsertingTime(time)
                                            .setMimeType(sMimeType)
                                            .setBookName(oAction.getBookName());

        //IMPORTO IL FILE
        File oRasterFile = oRasterModel.getFile();
        // The source file is moved, not copied. If the move fails, nothing has been written to the
        // database yet, so returning null is enough.
        if (!FileController.move(oFile, oRasterFile)) return null;

        //INSERT
        PointGmtModel oOrigin = oAction.getOriginPoint();
        // The eleven placeholders match the eleven values in order. The raster type is stored by
        // its enum ordinal, so reordering the enum's constants would change how existing rows are
        // read.
        if (!_oSQLiteDBController.executeNoQuery("INSERT INTO tblBLRasters ( " +
                        "iBLRasterBLayerID, " +
                        "dBLRasterPointOriginX, " +
                        "dBLRasterPointOriginY, " +
                        "dBLRasterPointOriginZ, " +
                        "dBLRasterScaleFactorX, " +
                        "dBLRasterScaleFactorY, " +
                        "dBLRasterScaleFactorZ, " +
                        "tsBLRasterInsertingTime, " +
                        "sBLRasterBookName, " +
                        "eBLRasterType, " +
                        "eBLRasterMimeType " +
                        ") VALUES ( ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ? )",
                new Object[]{
                        oAction.getBLayerID(),
                        oOrigin.getX(),
                        oOrigin.getY(),
                        oOrigin.getZ(),
                        oAction.getScaleFactorX(),
                        oAction.getScaleFactorY(),
                        oAction.getScaleFactorZ(),
                        time.toLong(),
                        oAction.getBookName(),
                        oRasterModel.getType().ordinal(),
                        oRasterModel.getMimeType()
                }
        )) {
            // Reverses the earlier move so the file is back at its source path before null is
            // returned.
            FileController.rename(oRasterFile, oFile);
            return null;
        }

        //PRENDO IL ULTIMO ID
        int iLastID = getLastInsertedID("tblBLRasters", "iBLRasterID");
        // The row is already inserted when this returns null; the file is moved back.
        if (iLastID < 1) {
            FileController.rename(oRasterFile, oFile);
            return null;
        }

        // Time, mime type and book name were set before the move, so only the generated ID still
        // needs to be added.
        oRasterModel.setID(iLastID);

        return oRasterModel;
    }

}
