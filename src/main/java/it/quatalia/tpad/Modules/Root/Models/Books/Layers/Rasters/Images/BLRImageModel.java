/*
 * Gives an image raster from the base image model a book layer link: a row ID, the owning layer's
 * ID and instance, and insert/update timestamps. loadFrom reads no columns from the cursor and
 * only reports whether one was given. toBLRImageModel makes a copy by encoding the model to JSON
 * and decoding it back.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters.Images;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rasters.Images.RImageModel;

public class BLRImageModel
     extends RImageModel
     implements IDBModel<BLRImageModel>,
                IBLModel<BLRImageModel> {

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

    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;

    /* Constructors */
    public BLRImageModel(){
       super();
    }

    @Override
    public boolean loadFrom(SmartCursor smartCursor){
        // Returns true for any non-null cursor and false for null, leaving every field unchanged
        // either way.
        return smartCursor != null;
    }

    /**
     * Only stores the value; unlike the raster model, the base creation time is not updated.
     */
    public BLRImageModel setInsertingTime(TimeStamp value) {
      _tsInsertingTime = value;
      return this;
    }

    @Override
    public BLRImageModel setBLayer(BLayerModel value){
        this._mBLayer = value;
        // A null layer clears the reference but keeps the previously stored layer ID.
        if (value != null) this._iBLayerID = value.getID();
        return this;
    }

    @Override
    public BLRImageModel setBLayerID(Integer value){
         // Only the ID is changed, so the stored layer instance may then point to a different
         // layer than this ID.
         this._iBLayerID = IntegerUtils.parseToNotNullable(value);
         return this;
    }

    @Override
    public BLRImageModel setID(Integer value){
         this._iID = IntegerUtils.parseToNotNullable(value);
      return this;
    }

    public BLRImageModel setUpdatingTime(TimeStamp value) {
     _tsUpdatingTime = value;
     return this;
   }

    /* Getters */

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

    @Nullable
    public TimeStamp getInsertingTime() {
      return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
      return _tsUpdatingTime;
    }

    /* Operations */
    @Override
    public boolean equalsByID(Object obj) {
       return false;
    }

    @Nullable
    public BLRImageModel toBLRImageModel(){
      // The copy is made by a JSON round trip through JSONUtils.encode and decode, and may be
      // null.
      return JSONUtils.decode(JSONUtils.encode(this), BLRImageModel.class);
    }
}
