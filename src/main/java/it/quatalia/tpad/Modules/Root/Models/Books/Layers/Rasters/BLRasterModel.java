/*
 * Holds a raster image that belongs to a book layer, adding a row ID, the owning layer's ID and
 * instance, the book name and insert/update timestamps to the base raster model. loadFrom fills
 * these fields and the base type, MIME type, scale factors and origin point from a cursor row.
 * prtGetPath resolves the raster folder from the book name and creates it on demand, so the book
 * name has to be set before a path can be obtained. Changing the book name flushes the base
 * model's cache.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.Rasters;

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
import it.quatalia.tpad.Modules.Root.Enums.Files.EFType;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rasters.ARasterModel;

import java.io.File;

public class BLRasterModel
     extends ARasterModel<BLRasterModel>
     implements IBLModel<BLRasterModel> {

    /**
     * Identifier for the books layers' Raster
     */
    private int _iID = 0;

    /**
     * ID for the Books Layer the raster belongs
     */
    private int _iBLayerID;

    /**
     * Name of the book the Raster belongs
     */
    private String _sBookName;

    /**
     * Instance of the Books Layer the raster belongs
     */
    private BLayerModel _mBLayer = null;

    /**
     * Insert and update times read from the row; setInsertingTime also passes its value to the
     * base model's creation time.
     */
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;

    /* Constructors */

    public BLRasterModel (){
       super();
       // An empty book name makes prtGetPath return null until setBookName is called with a real
       // name.
       _sBookName = "";
    }

    @Override
    public boolean loadFrom(SmartCursor smartCursor) {
       // A null cursor is rejected before any field is touched, so the model keeps its previous
       // values.
       if (smartCursor == null) return false;

       // Integer columns go through setters that convert the value with
       // IntegerUtils.parseToNotNullable before storing it in the int fields.
       setID(smartCursor.getInteger("iBLRasterID"));
       setBookName(smartCursor.getString("sBLRasterBookName"));
       setBLayerID(smartCursor.getInteger("iBLRasterBLayerID"));
       setType(EFType.parse(smartCursor.getInteger("eBLRasterType")));
       setMimeType(DMimeType.parse(smartCursor.getString("eBLRasterMimeType")));

       setScaleFactorX(smartCursor.getDouble("dBLRasterScaleFactorX"));
       setScaleFactorY(smartCursor.getDouble("dBLRasterScaleFactorY"));
       setScaleFactorZ(smartCursor.getDouble("dBLRasterScaleFactorZ"));

       // The origin point is changed in place through chained setters on the object returned by
       // getOriginPoint, not replaced.
       getOriginPoint()
           .setX(smartCursor.getDouble("dBLRasterPointOriginX"))
           .setY(smartCursor.getDouble("dBLRasterPointOriginY"))
           .setZ(smartCursor.getDouble("dBLRasterPointOriginZ"));

      // Going through setInsertingTime means the base creation time is also taken from this
      // column.
      setInsertingTime(smartCursor.getTimeStamp("tsBLRasterInsertingTime"));
      setUpdatingTime(smartCursor.getTimeStamp("tsBLRasterUpdatingTime"));

      return true;
   }

    @Override
    public File prtGetPath() {
        // Without a book name no path is built and no directory is created.
        if (StringUtils.isNullOrEmpty(_sBookName)) return null;

        File fileDirectory = null;

        // The folder is the book's subfolder "Rasters" under the books directory; for book "Alpha"
        // that is BOOKS/Alpha/Rasters.
        File fRasterPath2Make = PathController
            .parse(Application.Directory.BOOKS ,_sBookName + "/Rasters/");

        // The directory is created first and then checked, so null is returned when creation did
        // not leave a directory in place.
        DirectoryController.make(fRasterPath2Make);

        if (DirectoryController.exists(fRasterPath2Make))
            fileDirectory = fRasterPath2Make;

        return fileDirectory;
    }

    /* Setters */

    public BLRasterModel setBookName(String value){
        _sBookName = StringUtils.parseToNotNullable(value);
        // The base model's cache is flushed on every name change, because prtGetPath resolves its
        // folder from this name.
        this.flushCache();
        return  this;
    }

   public BLRasterModel setInsertingTime(TimeStamp value) {
       _tsInsertingTime = value;
       setCreationTime(value);
       return this;
   }

    @Override
    public BLRasterModel setBLayer(BLayerModel value){
         _mBLayer = value;
         // Keeps the stored layer ID in step with the layer; a null layer clears the reference but
         // leaves the previous ID.
         if (value != null) _iBLayerID = value.getID();
         return this;
    }

    @Override
    public BLRasterModel setBLayerID(Integer value){
         _iBLayerID = IntegerUtils.parseToNotNullable(value);
         return this;
    }

    @Override
    public BLRasterModel setID(Integer value){
         _iID = IntegerUtils.parseToNotNullable(value);
         return this;
    }

    public BLRasterModel setUpdatingTime(TimeStamp value) {
       _tsUpdatingTime = value;
       return this;
    }

    /* Getters */

    @Override
    public int getID() {
        return _iID;
    }

    public int getBLayerID(){
         return _iBLayerID;
    }

    @Override
    public BLayerModel getBLayer(){
         return _mBLayer;
    }

    public String getBookName(){
        return _sBookName;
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
    public BLRasterModel toBLRasterModel(){
      // The copy comes from ObjectUtils.deepCopy into a new BLRasterModel and may be null.
      return ObjectUtils.deepCopy(this,BLRasterModel.class);
    }
}
