/*
 * Represents a text geometry placed on a book layer, extending the base text model with a row ID,
 * the owning layer's ID and instance, an import source and insert/update timestamps. loadFrom
 * fills the ID, layer ID, text, size, rotation, timestamps and coordinates from a cursor row.
 * equals treats two texts as equal when they share the same positive ID, and otherwise falls back
 * to the base model's equality. equalsByID uses only the ID test.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Texts.TextGmtModel;

public class BLTextModel
     extends TextGmtModel
     implements IBLModel<BLTextModel>
{
    /**
     * Identifier for the books layers' Text
     */
    private int _iID = 0;

    /**
     * ID for the Books Layer the text belongs
     */
    private int _iBLayerID;

    /**
     * Instance of the Books Layer the text belongs
     */
    private BLayerModel _mBLayer = null;

    /**
     * Source the text was imported from; loadFrom does not read it, so it is only set through
     * setImportedFrom.
     */
    private EImportedFrom _eImportedFrom;


   private TimeStamp _tsInsertingTime;
   private TimeStamp _tsUpdatingTime;

   /* Constructors */

    public BLTextModel() {
        super();
    }

    @Override
    public boolean loadFrom (SmartCursor smartCursor) {
       // A null cursor returns false before any field changes.
       if (smartCursor == null) return false;

       setID(smartCursor.getInteger("iBLTextID"));

       setBLayerID(smartCursor.getInteger("iBLTextBLayerID"));

       setText(smartCursor.getString("sBLText"));

       setSize(smartCursor.getDouble("dBLTextSize"));

       setRotation(smartCursor.getDouble("dBLTextRotation"));

       setInsertingTime(smartCursor.getTimeStamp("tsBLTextInsertingTime"));
       setUpdatingTime(smartCursor.getTimeStamp("tsBLTextUpdatingTime"));

       // Coordinates are written last through the base model's setters.
       setX(smartCursor.getDouble("dBLTextX"));
       setY(smartCursor.getDouble("dBLTextY"));
       setZ(smartCursor.getDouble("dBLTextZ"));

       return true;
    }

    /* Setters */

    public BLTextModel setInsertingTime(TimeStamp value) {
       _tsInsertingTime = value;
       return this;
   }

    @Override
    public BLTextModel setBLayer(BLayerModel value){
         _mBLayer = value;
         // A null layer clears the reference but leaves the previous layer ID in place.
         if (value != null) _iBLayerID = value.getID();
         return this;
    }

    @Override
    public BLTextModel setBLayerID(Integer value){
         _iBLayerID = IntegerUtils.parseToNotNullable(value);
         return this;
    }

    @Override
    public BLTextModel setID(Integer value){
         this._iID = IntegerUtils.parseToNotNullable(value);
         return this;
    }

    public BLTextModel setUpdatingTime(TimeStamp value) {
       _tsUpdatingTime = value;
       return this;
   }

    public BLTextModel setImportedFrom(EImportedFrom eValue) {
       this._eImportedFrom = eValue;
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

    @Nullable
    public TimeStamp getInsertingTime() {
       return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() { return _tsUpdatingTime; }

    public EImportedFrom getImportedFrom() {
       return this._eImportedFrom;
    }

    /* Operations */

    @Nullable
    public BLTextModel toBLTextModel(){
      // The copy comes from ObjectUtils.deepCopy into a new BLTextModel and may be null.
      return ObjectUtils.deepCopy(this,BLTextModel.class);
    }

   @Override
   public boolean equals(Object obj) {
       // Full equality allows the fallback to the base model's equals when the IDs do not match.
       return equals(obj,false);
   }

   /**
    * Equal when both have the same positive ID or, unless comparing by ID only, when the base model is equal.
    */
   private boolean equals(Object obj, Boolean bByIdOnly) {
       if (obj == this) return  true;

       // A null argument or one of another type is never equal.
       if (!(obj instanceof BLTextModel)) return false;

       // With IDs 5 and 5 the texts are equal; with ID 0 the ID test never matches, so two unsaved
       // texts can only be equal through the base model, and only when comparing by more than the
       // ID.
       return (this._iID > 0
                 && ((BLTextModel) obj)._iID == this._iID)
               || (!BooleanUtils.parseToNotNullable(bByIdOnly) && super.equals(obj));
   }

   @Override
   public boolean equalsByID(Object obj) {
     // With the ID-only flag set the base comparison is skipped, so only the same instance or a
     // shared positive ID matches.
     return this.equals(obj,true);
   }
}
