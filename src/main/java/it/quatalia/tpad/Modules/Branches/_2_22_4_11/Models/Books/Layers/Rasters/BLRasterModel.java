/*
 * Describes a raster placed on a book layer, adding the owning layer, its own ID, a book name and
 * insert/update timestamps to the base raster. loadFrom fills identity, type, MIME type, per-axis
 * scale factors, the origin point and timestamps from one SmartCursor row. The book name decides
 * where raster files live: prtGetPath builds the book's Rasters folder from it and creates that
 * folder. setBookName calls flushCache whenever the name changes. toBLRasterModel returns a deep
 * copy.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.DirectoryController;
import it.quatalia.tpad.Defines.MimeTypes.DMimeType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rasters.ARasterModel;

import java.io.File;

public class BLRasterModel extends ARasterModel<BLRasterModel> implements IBLModel<BLRasterModel> {

    private BLayerModel _mBLayer = null;
    /**
     * Has no initializer, so it starts at 0 until setBLayer or setBLayerID assigns it.
     */
    private int _iBLayerID;
    private int _iID = 0;
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;
    /**
     * Starts empty, so prtGetPath returns null until a book name is set.
     */
    private String _sBookName = "";

    @Override
    public boolean loadFrom(SmartCursor oCursor) {
        if (oCursor == null) return (false);
        this.setBLayerID(oCursor.getInteger("iBLRasterBLayerID"))
                .setID(oCursor.getInteger("iBLRasterID"))
                .setBookName(oCursor.getString("sBLRasterBookName"))
                .setType(EFType.parse(oCursor.getInteger("eBLRasterType")))
                .setMimeType(DMimeType.parse(oCursor.getString("eBLRasterMimeType")))
                .setScaleFactorX(oCursor.getDouble("dBLRasterScaleFactorX"))
                .setScaleFactorY(oCursor.getDouble("dBLRasterScaleFactorY"))
                .setScaleFactorZ(oCursor.getDouble("dBLRasterScaleFactorZ"));
        // The origin is written through getOriginPoint rather than through a setter, so the
        // coordinates go into the point object that the base class holds.
        this.getOriginPoint()
            .setX(oCursor.getDouble("dBLRasterPointOriginX"))
            .setY(oCursor.getDouble("dBLRasterPointOriginY"))
            .setZ(oCursor.getDouble("dBLRasterPointOriginZ"));
        this.setInsertingTime(oCursor.getTimeStamp("tsBLRasterInsertingTime"))
                .setUpdatingTime(oCursor.getTimeStamp("tsBLRasterUpdatingTime"));
        return (true);
    }


    //region Get / Set / Reset Path methods
    public BLRasterModel setBookName(@Nullable String sBookName) {
        this._sBookName = StringUtils.parseToNotNullable(sBookName);
        // Flushes the base class cache after every change, because the name determines the
        // directory that prtGetPath resolves.
        this.flushCache();
        return(this);
    }

    public String getBookName() {
        return (this._sBookName);
    }

    /**
     * Get the rasters directory of the book, creating it if missing
     *
     * @return - Directory, or null if the book name is empty or the directory does not exist
     */
    @Override
    public File prtGetPath() {
        if (StringUtils.isNullOrEmpty(this._sBookName)) return (null);
        // For a book named Survey, the path is the BOOKS directory joined with Survey/Rasters/.
        File oPath = PathController.parse(Application.Directory.BOOKS, this._sBookName + "/Rasters/");
        DirectoryController.make(oPath);
        // Existence is checked after the make call, so a directory that could not be created
        // yields null instead of a path to a missing folder.
        return ((DirectoryController.exists(oPath)) ? oPath : null);
    }

    //region Get / Set building
    public BLRasterModel setInsertingTime(@Nullable TimeStamp insertingTime) {
        this._tsInsertingTime = insertingTime;
        // Also copies the value into the base class creation time, keeping the two in step;
        // setUpdatingTime has no such mirror.
        this.setCreationTime(insertingTime);
        return(this);
    }

    @Override
    public BLRasterModel setBLayer(@Nullable BLayerModel oBLayer) {
        this._mBLayer = oBLayer;
        // A null layer clears the reference but keeps the previous layer ID.
        if (oBLayer != null) this._iBLayerID = oBLayer.getID();
        return (this);
    }

    @Override
    public BLRasterModel setBLayerID(@Nullable Integer iID) {
        this._iBLayerID = IntegerUtils.parseToNotNullable(iID);
        return (this);
    }

    @Override
    public BLRasterModel setID(@Nullable Integer iID) {
        this._iID = IntegerUtils.parseToNotNullable(iID);
        return (this);
    }
    //endregion

    @Override
    public boolean equalsByID(@Nullable Object iID) {
        // Returns false whatever is passed.
        return (false);
    }

    @Override
    public BLayerModel getBLayer() {
        return (this._mBLayer);
    }

    public int getBLayerID() {
        return (this._iBLayerID);
    }

    @Override
    public int getID() {
        return (this._iID);
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return (this._tsInsertingTime);
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return (this._tsUpdatingTime);
    }

    public BLRasterModel setUpdatingTime(@Nullable TimeStamp updatingTime) {
        this._tsUpdatingTime = updatingTime;
        return (this);
    }
    //endregion

    @Nullable
    public BLRasterModel toBLRasterModel() {
        return (ObjectUtils.deepCopy(this, BLRasterModel.class));
    }
}
