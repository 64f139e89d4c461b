/*
 * Imports a raster file into a book layer. It validates the request, moves the file to the
 * location the new raster model points at, then inserts the raster row and returns the model with
 * its generated ID. The file is moved before the insert, so each later failure moves it back to
 * where it was imported from. Any failed check or step returns null.
 */
package it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.Layers.Rasters;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Enums.Extensions.EExtension;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Rasters.BLRasterAddDBAction;
import it.quatalia.tpad.Modules.Root.Controllers.Databases.Books.ABookizedDBController;
import it.quatalia.tpad.Modules.Root.Models.Books.BookModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters.BLRasterModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

import java.io.File;

public class BLRasterDBController extends ABookizedDBController {

  public BLRasterDBController(BookModel model) {
    super(model);
  }

  @Nullable
  public BLRasterModel add(BLRasterAddDBAction action) {
    if (!canExecuteAction(action)) {
      return null;
    }
    if (action.getBLayerID() < 1) {
      return null;
    }
    if (StringUtils.isNullOrEmpty(action.getBookName())) {
      return null;
    }
    File file2Import = action.getFile2Import();
    if (!FileController.exists(file2Import)) {
      return null;
    }
    // The file's extension must map to a known type, and that type to a non-empty MIME type. If
    // either fails, the import stops before anything on disk changes.
    EExtension extension = EExtension.parse(file2Import);
    if (extension == EExtension.UNKNOWN) {
      return null;
    }
    String sMimeType = DMimeType.parse(extension);
    if (StringUtils.isNullOrEmpty(sMimeType)) {
      return null;
    }
    TimeStamp oTimeStamp = TimeStamp.getCurrent();
    // The insert time, MIME type and book name are set on the model before the rename below asks
    // it for its target file.
    BLRasterModel oRasterModel = action.asModel()
      .setInsertingTime(oTimeStamp)
      .setMimeType(sMimeType)
      .setBookName(action.getBookName());
    // Nothing has been written to the database yet, so returning null here leaves no row behind.
    if (!FileController.rename(file2Import, oRasterModel.getFile())) {
      return null;
    }
    PointGmtModel pointOrigin = action.getOriginPoint();
    String sCommand = "INSERT INTO tblBLRasters";
    sCommand += " ( ";
    sCommand += "iBLRasterBLayerID, ";
    sCommand += "dBLRasterPointOriginX, ";
    sCommand += "dBLRasterPointOriginY, ";
    sCommand += "dBLRasterPointOriginZ, ";
    sCommand += "dBLRasterScaleFactorX, ";
    sCommand += "dBLRasterScaleFactorY, ";
    sCommand += "dBLRasterScaleFactorZ, ";
    sCommand += "tsBLRasterInsertingTime, ";
    sCommand += "sBLRasterBookName, ";
    sCommand += "eBLRasterType, ";
    sCommand += "eBLRasterMimeType ";
    sCommand += ") ";
    sCommand += "VALUES ( ?,?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
    // The raster type is stored as its enum ordinal, so the order of that enum's constants must
    // stay fixed for stored rows to keep their meaning. The origin point's coordinates are read
    // directly, so it must be non-null.
    if (!_oSQLiteDBController.executeNoQuery(sCommand, new Object[]{
      action.getBLayerID(),
      pointOrigin.getX(), pointOrigin.getY(), pointOrigin.getZ(),
      action.getScaleFactorX(), action.getScaleFactorY(), action.getScaleFactorZ(),
      oTimeStamp.toLong(),
      action.getBookName(),
      oRasterModel.getType().ordinal(),
      oRasterModel.getMimeType()
    })) {
      // Moves the file back so the source is in place again when the row could not be written.
      FileController.rename(oRasterModel.getFile(), file2Import);
      return null;
    }
    int iInsertedID = getLastInsertedID("tblBLRasters", "iBLRasterID");
    if (iInsertedID < 1) {
      // The file move is also undone when no usable key comes back, so the caller never gets a
      // model without an ID.
      FileController.rename(oRasterModel.getFile(), file2Import);
      return null;
    }
    oRasterModel.setID(iInsertedID);
    return oRasterModel;
  }

}
