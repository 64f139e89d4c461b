/*
 * Links an image raster that has an origin point to a book layer, holding a row ID, the owning
 * layer's ID and instance, and an insert time. setBLayer copies the layer's ID into the stored ID,
 * while setBLayerID sets only the ID and leaves the stored layer as it is.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters.Images;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rasters.Images.RImageWithOriginPointModel;

public class BLRImageWithOriginPointModel
     extends RImageWithOriginPointModel
     implements IBLModel<BLRImageWithOriginPointModel>{

    /**
     * Identifier for the books layers' Raster
     */
    private int _iID = 0;

    /**
     * ID for the Books Layer the raster belongs
     */
    private int _iBLayerID;

    /**
     * Instance of the Books Layer the raster belongs
     */
    private BLayerModel _mBLayer = null;

    /**
     * Written only by setInsertTime.
     */
    private TimeStamp insertTime;

    public BLRImageWithOriginPointModel(){
       super();
    }

    /**
     * Returns void, so unlike the other setters it cannot be chained.
     */
    public void setInsertTime(TimeStamp insertTime) {
        this.insertTime = insertTime;
    }

    @Override
    public BLRImageWithOriginPointModel setBLayer(BLayerModel value){
        this._mBLayer = value;
        // A non-null layer's ID overwrites the stored layer ID; a null layer clears only the
        // reference.
        if (value != null) this._iBLayerID = value.getID();
        return this;
    }

    @Override
    public boolean loadFrom(SmartCursor smartCursor){
       return false;
    }

    @Override
    public BLRImageWithOriginPointModel setBLayerID(Integer value){
         // The layer instance is not touched, so it can disagree with this ID afterwards.
         this._iBLayerID = IntegerUtils.parseToNotNullable(value);
         return this;
    }

    @Override
    public BLRImageWithOriginPointModel setID(Integer value){
         this._iID = IntegerUtils.parseToNotNullable(value);
      return this;
    }

    @Override
    public int getID() {
        return this._iID;
    }

    public int getBLayerID(){
         return this._iBLayerID;
    }

    @Override
    public BLayerModel getBLayer(){
         return this._mBLayer;
    }

    /* Operations */
   @Override
   public boolean equalsByID(Object obj) {
       return false;
   }
}
