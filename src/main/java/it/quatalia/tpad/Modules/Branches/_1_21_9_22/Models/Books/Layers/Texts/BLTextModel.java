/*
 * Models a three-dimensional text placed on a book layer. It extends the geometric text model with
 * a database ID, the owning layer's ID and reference, inserting and updating timestamps and an
 * import source. loadFrom reads the ID, layer ID, text, size, rotation, timestamps and coordinates
 * from named cursor columns. Equality first checks for a shared ID and then falls back to the
 * parent geometric comparison, while equalsByID keeps only the ID check. Setters return the
 * instance so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Texts;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Databases.Models.IDBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Texts.Text3DGmtModel;

public class BLTextModel extends Text3DGmtModel implements IDBModel<BLTextModel>, IBLModel<BLTextModel> {

    private int _iID = 0;
    private int _iBLayerID;
    private BLayerModel _mBLayer = null;

    private TimeStamp _tsUpdatingTime;
    private TimeStamp _tsInsertingTime;

    private EImportedFrom _eImportedFrom;

    @Override
    public boolean equals(Object o){
        // Full comparison: a shared positive ID matches, and otherwise the parent geometric
        // equality decides.
        return equals(o,false);
    }

    @Override
    public boolean loadFrom(Cursor c){
        if(c == null){
            return false;
        }
        // If any read throws, the method returns false. Setters that already ran keep their new
        // values, so the object may be partly loaded.
        try{
            setID(c.getInt(c.getColumnIndex("iBLTextID")));
            setBLayerID(c.getInt(c.getColumnIndex("iBLTextBLayerID")));

            setText(c.getString(c.getColumnIndex("sBLText")));
            setSize(c.getDouble(c.getColumnIndex("dBLTextSize")));
            setRotation(c.getDouble(c.getColumnIndex("dBLTextRotation")));

            // Both timestamps are built from long column values.
            setInsertingTime(new TimeStamp(c.getLong(c.getColumnIndex("tsBLTextInsertingTime"))));
            setUpdatingTime(new TimeStamp(c.getLong(c.getColumnIndex("tsBLTextUpdatingTime"))));

            setX(c.getDouble(c.getColumnIndex("dBLTextX")));
            setY(c.getDouble(c.getColumnIndex("dBLTextY")));
            setZ(c.getDouble(c.getColumnIndex("dBLTextZ")));

            return true;
        }catch (Exception e){
            return false;
        }
    }

    /* Internal methods */
    private boolean equals(Object o, Boolean useIDOnly) {
        if(o == this){ //Same Pointer
            return true;
        }
        if (!(o instanceof BLTextModel)) { //Invalid type
            return false;
        }
        BLTextModel other = (BLTextModel) o; //Down Cast
        // IDs of zero or below never match by ID. For example, IDs 5 and 5 match, but 0 and 0 fall
        // through to super.equals, or give false when useIDOnly is true.
        return (_iID > 0 && other._iID == _iID) || (!BooleanUtils.parseToNotNullable(useIDOnly) && super.equals(o));
    }

    /* Getter */
    @Override
    public int getID(){
        return _iID;
    }

    public int getBLayerID() {
        return _iBLayerID;
    }

    @Override
    public BLayerModel getBLayer() {
        return _mBLayer;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    public EImportedFrom getImportedFrom() {
        return _eImportedFrom;
    }

    /* Setter */
    @Override
    public BLTextModel setID(Integer iID){
        // The value goes through parseToNotNullable rather than direct unboxing, which would throw
        // on null.
        _iID = IntegerUtils.parseToNotNullable(iID);
        return this;
    }

    @Override
    public BLTextModel setBLayerID(Integer iBLayerID) {
        _iBLayerID = IntegerUtils.parseToNotNullable(iBLayerID);
        return this;
    }

    @Override
    public BLTextModel setBLayer(BLayerModel mBLayer) {
        _mBLayer = mBLayer;
        // A null layer clears the reference but keeps the previous layer ID, so getBLayerID still
        // reports the old layer.
        if(_mBLayer != null){
            _iBLayerID = _mBLayer.getID();
        }
        return this;
    }

    public BLTextModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        _tsUpdatingTime = tsUpdatingTime;
        return this;
    }

    public BLTextModel setInsertingTime(TimeStamp tsInsertingTime) {
        _tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BLTextModel setImportedFrom(EImportedFrom eImportedFrom) {
        _eImportedFrom = eImportedFrom;
        return this;
    }

    /*Methods*/

    @Override
    public boolean equalsByID(Object o) {
        return equals(o,true);
    }

    @Nullable
    public BLTextModel toBLTextModel(){
        // Copies the object by encoding it to JSON and decoding that into a new instance, so the
        // copy holds only what JSONUtils serializes. The result may be null.
        return JSONUtils.decode(JSONUtils.encode(this),BLTextModel.class);
    }
}
