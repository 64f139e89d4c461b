/*
 * Attaches an image-with-origin-point raster to a book layer by holding the layer reference, the
 * layer's ID and the object's own ID. setBLayer copies the ID from a non-null layer. loadFrom
 * reads nothing and always reports false.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Rasters.Images;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rasters.Images.RImageWithOriginPointModel;

public class BLRImageWithOriginPointModel extends RImageWithOriginPointModel implements IBLModel<BLRImageWithOriginPointModel> {

    private BLayerModel _mBLayer = null;
    private int _iBLayerID;
    private TimeStamp insertTime;
    private int _iID = 0;

    @Override
    public BLRImageWithOriginPointModel setBLayer(BLayerModel oBLayer) {
        this._mBLayer = oBLayer;
        // A null layer clears the reference and keeps the previous layer ID.
        if (oBLayer != null) this._iBLayerID = oBLayer.getID();
        return(this);
    }

    @Override
    public BLRImageWithOriginPointModel setBLayerID(Integer iBLayerID) {
        this._iBLayerID = IntegerUtils.parseToNotNullable(iBLayerID);
        return(this);
    }

    @Override
    public BLRImageWithOriginPointModel setID(Integer iID) {
        this._iID = IntegerUtils.parseToNotNullable(iID);
        return(this);
    }

    @Override
    public boolean equalsByID(Object iID) {
        // Returns false whatever is passed.
        return (false);
    }

    @Override
    public BLayerModel getBLayer() {
        return(this._mBLayer);
    }

    public int getBLayerID() {
        return(this._iBLayerID);
    }

    @Override
    public int getID() {
        return(this._iID);
    }

    @Override
    public boolean loadFrom(SmartCursor oCursor) {
        // Always returns false and reads no columns, even when the cursor is not null.
        return (false);
    }

    public void setInsertTime(TimeStamp insertTime) {
        this.insertTime = insertTime;
    }
}
