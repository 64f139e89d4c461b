/*
 * Ties an inherited raster image that has an origin point to a book layer by adding a row ID and
 * the owning layer, held both as an object and as an ID. Setting the layer object copies its ID
 * into the stored layer ID, while a null layer clears only the reference.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Rasters.Images;

import android.database.Cursor;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rasters.Images.RImageWithOriginPointModel;

public class BLRImageWithOriginPointModel
    extends RImageWithOriginPointModel
    implements IBLModel<BLRImageWithOriginPointModel> {
    @Override
    public boolean loadFrom(Cursor cCursor) {
        return false;
    }

    private int _iID;
    /**
     * The boxed ID passes through IntegerUtils.parseToNotNullable before being stored as a
     * primitive int, and this is returned so setters can be chained.
     */
    public BLRImageWithOriginPointModel setID(Integer iID) {
        this._iID = IntegerUtils.parseToNotNullable(iID);
        return this;
    }
    public int getID() {
        return this._iID;
    }
    public boolean equalsByID(Object oTarget) {
        return false;
    }

    private BLayerModel _mBLayer;
    public BLRImageWithOriginPointModel setBLayer(BLayerModel mInput) {
        this._mBLayer = mInput;
        if (mInput != null) this._iBLayerID = mInput.getID();
        return this;
    }
    public BLayerModel getBLayer() {
        return this._mBLayer;
    }

    private int _iBLayerID;
    public BLRImageWithOriginPointModel setBLayerID(Integer iInput) {
        _iBLayerID = IntegerUtils.parseToNotNullable(iInput);
        return this;
    }

    public int getBLayerID() {
        return _iBLayerID;
    }

    private TimeStamp insertTime;
    public void setInsertTime(TimeStamp insertTime) {
        this.insertTime = insertTime;
    }
}
