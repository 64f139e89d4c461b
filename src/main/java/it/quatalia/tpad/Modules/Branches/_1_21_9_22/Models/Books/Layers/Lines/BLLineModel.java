/*
 * Represents a straight line stored on a book layer: the 3D line geometry between two points that
 * it inherits, plus a database ID, the ID and optional reference of its layer, its import source,
 * and its inserting and updating times. loadFrom reads these from one database row, and setBLayer
 * copies the ID of a given layer. Equality by ID and equality by geometry share one helper, and
 * toBLLineModel copies the line through JSON.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Lines;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line3DGmtModel;

public class BLLineModel extends Line3DGmtModel implements IDBModel<BLLineModel>, IBLModel<BLLineModel> {
    private int _iID;
    private int _iBLayerID;
    private BLayerModel _mBLayer;
    private EImportedFrom _eImportedFrom;
    private TimeStamp _tsUpdatingTime;
    private TimeStamp _tsInsertingTime;

    public BLLineModel(){
        this._iID = 0;
        // A new line belongs to no layer: layer ID 0 and no reference.
        this._iBLayerID = 0;
        this._mBLayer = null;
        this._eImportedFrom = EImportedFrom.UNKNOWN;
        this._tsUpdatingTime = null;
        this._tsInsertingTime = null;
    }

    /**
     * Checks the same object first, then equal positive IDs. equalsByID stops after that, while
     * equals goes on to compare the two lines as Line3DGmtModel does. For example, lines with IDs
     * 3 and 3 are equal both ways, while lines with IDs 3 and 4 can only be equal by geometry.
     */
    private boolean equals(Object obj, Boolean bByID){

        if (obj == this){
            return true;
        }

        if (!(obj instanceof BLLineModel)){
            return false;
        }
        BLLineModel oCObj = (BLLineModel) obj;

        if (this._iID > 0 && oCObj._iID == this._iID){
            return true;
        }

        if (BooleanUtils.parseToNotNullable(bByID)){
            return false;
        }

        if(!super.equals(obj)){
            return false;
        }

        return true;
    }

    @Override
    public boolean equals(Object obj) {
        return this.equals(obj, false);
    }

    @Override
    public int hashCode() {
        // Lines may be equal by ID or by geometry, so no single field gives a consistent hash.
        return 0;
    }

    @Override
    public boolean equalsByID(Object obj) {
        return this.equals(obj, true);
    }

    @Nullable
    @Override
    public BLayerModel getBLayer() {
        return _mBLayer;
    }

    public int getBLayerID() {
        return _iBLayerID;
    }

    @Override
    public int getID() {
        return _iID;
    }

    public EImportedFrom getImportedFrom() {
        return _eImportedFrom;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return this._tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return this._tsUpdatingTime;
    }

    @Override
    public boolean loadFrom(Cursor oCursor) {
        if (oCursor == null) return false;
        try{

            // The ID, layer ID, import source and first end point are read in one chain, which
            // ends on the point returned by getPoint0. A failing read anywhere makes loadFrom
            // return false with earlier values kept.
            this.setID(oCursor.getInt(oCursor.getColumnIndex("iBLLineID")))
                    .setBLayerID(oCursor.getInt(oCursor.getColumnIndex("iBLLineBLayerID")))
                    .setImportedFrom(EImportedFrom.parse(oCursor.getInt(oCursor.getColumnIndex("eBLLineImportedFrom"))))
                    .getPoint0()
                        .setX(oCursor.getDouble(oCursor.getColumnIndex("dBLLineX0")))
                        .setY(oCursor.getDouble(oCursor.getColumnIndex("dBLLineY0")))
                        .setZ(oCursor.getDouble(oCursor.getColumnIndex("dBLLineZ0")));

            // The second end point needs its own statement since the chain above no longer returns
            // the line.
            this.getPoint1()
                    .setX(oCursor.getDouble(oCursor.getColumnIndex("dBLLineX1")))
                    .setY(oCursor.getDouble(oCursor.getColumnIndex("dBLLineY1")))
                    .setZ(oCursor.getDouble(oCursor.getColumnIndex("dBLLineZ1")));

            this.setInsertingTime(new TimeStamp(oCursor.getLong(oCursor.getColumnIndex("tsBLLineInsertingTime"))))
                    .setUpdatingTime(new TimeStamp(oCursor.getLong(oCursor.getColumnIndex("tsBLLineUpdatingTime"))));

            return true;
        }catch (Exception ex){
            return false;
        }
    }

    @Override
    public BLLineModel setBLayer(BLayerModel oBLayer) {
        // Keeps the old layer ID when the layer is null; otherwise it takes the layer's ID,
        // whatever it is.
        this._mBLayer = oBLayer;
        if (this._mBLayer != null)
            this._iBLayerID = this._mBLayer.getID();
        return this;
    }

    @Override
    public BLLineModel setBLayerID(Integer nBLayer) {
        // Leaves the layer reference untouched, so it can disagree with the new ID.
        this._iBLayerID = IntegerUtils.parseToNotNullable(nBLayer);
        return this;
    }

    @Override
    public BLLineModel setID(Integer nID) {
        this._iID = IntegerUtils.parseToNotNullable(nID);
        return this;
    }

    public BLLineModel setImportedFrom(EImportedFrom eImportedFrom) {
        this._eImportedFrom = eImportedFrom;
        return this;
    }

    public BLLineModel setInsertingTime(TimeStamp tsInsertingTime){
        this._tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BLLineModel setUpdatingTime(TimeStamp tsUpdatingTime){
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }

    @Nullable
    public BLLineModel toBLLineModel(){
        String sJSON = JSONUtils.encode(this);
        return JSONUtils.decode(sJSON, BLLineModel.class);
    }
}
