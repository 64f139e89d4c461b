/*
 * Represents a raster image that sits on a book layer, adding to the inherited image data a row
 * ID, the owning layer as an object or an ID, and insert/update timestamps. Setters return this so
 * calls can be chained, and toBLRImageModel makes a separate copy by encoding the model to JSON
 * and decoding it back.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters.Images;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rasters.Images.RImageModel;

public class BLRImageModel
    extends RImageModel
    implements IDBModel<BLRImageModel>, IBLModel<BLRImageModel>
{
    public boolean loadFrom(Cursor cCursor) {
        if (cCursor == null) return false;

        return true;
    }

    private int _iID;
    public BLRImageModel setID(Integer iInput) {
        _iID = IntegerUtils.parseToNotNullable(iInput);
        return this;
    }
    public int getID() {
        return _iID;
    }
    public boolean equalsByID(Object objTarget) {
        return false;
    }

    private int _iBLayerID;
    public BLRImageModel setBLayerID(Integer iInput) {
        _iBLayerID = IntegerUtils.parseToNotNullable(iInput);
        return this;
    }
    public int getBLayerID() {
        return _iBLayerID;
    }


    private BLayerModel _mBLayer;
    /**
     * Keeps the layer ID in step with the object: a non-null layer overwrites _iBLayerID, while a
     * null one clears only the reference and leaves the old ID.
     */
    public BLRImageModel setBLayer(BLayerModel mInput) {
        _mBLayer = mInput;
        if (mInput != null) _iBLayerID = mInput.getID();
        return this;
    }

    public BLayerModel getBLayer() {
        return _mBLayer;
    }

    private TimeStamp _tsUpdatingTime;
    public BLRImageModel setUpdatingTime(TimeStamp mInput) {
        _tsUpdatingTime = mInput;
        return this;
    }
    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }


    private TimeStamp _tsInsertingTime;
    public BLRImageModel setInsertingTime(TimeStamp mInput) {
        _tsInsertingTime = mInput;
        return this;
    }
    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    /**
     * Starts with ID 0 and no layer or timestamps; _iBLayerID keeps the Java default of 0.
     */
    public BLRImageModel() {
        super();
        _iID = 0;
        _mBLayer = null;
        _tsUpdatingTime = null;
        _tsInsertingTime = null;
    }

    /**
     * Marked nullable since the result is whatever the JSON decode returns.
     */
    @Nullable
    public BLRImageModel toBLRImageModel() {
        return JSONUtils.decode(JSONUtils.encode(this), BLRImageModel.class);
    }

}
