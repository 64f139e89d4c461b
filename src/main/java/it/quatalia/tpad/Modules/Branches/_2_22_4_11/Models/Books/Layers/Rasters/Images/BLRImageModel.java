/*
 * Describes an image raster attached to a book layer, holding the layer reference and its ID, the
 * object's own ID and insert/update timestamps on top of the base image model. setBLayer copies
 * the layer's ID when given a non-null layer. toBLRImageModel copies the object through a JSON
 * encode and decode.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters.Images;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rasters.Images.RImageModel;

public class BLRImageModel extends RImageModel implements IDBModel<BLRImageModel>, IBLModel<BLRImageModel> {

    private BLayerModel _mBLayer = null;
    /**
     * Has no initializer, so it is 0 until a layer or a layer ID is assigned.
     */
    private int _iBLayerID;
    private int _iID = 0;
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;

    @Override
    public boolean loadFrom(SmartCursor oCursor) {
        // Reads no columns and only reports whether a cursor was supplied, so all fields keep
        // their current values.
        return (oCursor != null);
    }

    //region Get / Set / Reset methods

    //region Get / Set building
    public BLRImageModel setInsertingTime(@Nullable TimeStamp insertingTime) {
        this._tsInsertingTime = insertingTime;
        // Stores only this field; unlike the raster model, nothing is copied into the base model's
        // creation time.
        return(this);
    }

    @Override
    public BLRImageModel setBLayer(@Nullable BLayerModel oBLayer) {
        this._mBLayer = oBLayer;
        // With null, the reference is cleared while the earlier layer ID stays.
        if (oBLayer != null) this._iBLayerID = oBLayer.getID();
        return (this);
    }

    @Override
    public BLRImageModel setBLayerID(@Nullable Integer iID) {
        this._iBLayerID = IntegerUtils.parseToNotNullable(iID);
        return (this);
    }

    @Override
    public BLRImageModel setID(@Nullable Integer iID) {
        this._iID = IntegerUtils.parseToNotNullable(iID);
        return (this);
    }
    //endregion

    @Override
    public boolean equalsByID(@Nullable Object iID) {
        // Returns false for any argument.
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

    public BLRImageModel setUpdatingTime(@Nullable TimeStamp updatingTime) {
        this._tsUpdatingTime = updatingTime;
        return (this);
    }
    //endregion

    @Nullable
    public BLRImageModel toBLRImageModel() {
        // Builds a new instance by decoding the JSON encoding of this one.
        return (JSONUtils.decode(JSONUtils.encode(this), BLRImageModel.class));
    }
}
