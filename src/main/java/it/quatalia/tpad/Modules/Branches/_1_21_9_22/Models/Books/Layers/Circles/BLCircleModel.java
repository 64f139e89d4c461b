/*
 * Represents a circle stored on a book layer: the 3D circle geometry it inherits plus a database
 * ID, the ID and optional reference of its layer, where it was imported from, and its inserting
 * and updating times. loadFrom fills these from one database row, and setBLayer keeps the layer ID
 * in step with a layer reference when one is given. Both equality checks share one helper, and
 * toBLCircleModel copies the circle through a JSON round trip.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Circles;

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
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Circles.Circle3DGmtModel;

public class BLCircleModel extends Circle3DGmtModel implements IDBModel<BLCircleModel>, IBLModel<BLCircleModel> {
    private int _iID;
    /**
     * Kept beside the layer reference so the layer can be identified by ID when no reference is
     * set; loadFrom fills only this ID.
     */
    private int _iBLayerID;
    private BLayerModel _mBLayer;
    private EImportedFrom _eImportedFrom;
    private TimeStamp _tsUpdatingTime;
    private TimeStamp _tsInsertingTime;

    public BLCircleModel(){
        this._iID = 0;
        this._mBLayer = null;
        this._eImportedFrom = EImportedFrom.UNKNOWN;
        this._tsUpdatingTime = null;
        this._tsInsertingTime = null;
    }

    /**
     * Checks in order: the same object, then a matching positive ID. With bByID true it stops
     * there; otherwise it falls back to the inherited geometry comparison. For example, two
     * separate circles with ID 0 can be equal only through their geometry, and equalsByID returns
     * false for them.
     */
    private boolean equals(Object obj, Boolean bByID){

        if (obj == this){
            return true;
        }

        if (!(obj instanceof BLCircleModel)){
            return false;
        }
        BLCircleModel oCObj = (BLCircleModel) obj;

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
    public boolean equalsByID(Object obj) {
        return this.equals(obj, true);
    }

    /**
     * Circles are equal by a matching positive ID or by equal geometry, so two equal circles may
     * share neither ID nor geometry. Only a hash that is the same for every circle stays
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return BLCircleModel.class.hashCode();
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

            // ID, layer ID and radius are set first; any exception from a read here or below makes
            // loadFrom return false with earlier fields already changed.
            this.setID(oCursor.getInt(oCursor.getColumnIndex("iBLCircleID")))
                    .setBLayerID(oCursor.getInt(oCursor.getColumnIndex("iBLCircleBLayerID")))
                    .setRadius(oCursor.getDouble(oCursor.getColumnIndex("dBLCircleRadius")));

            this.setImportedFrom(EImportedFrom.parse(oCursor.getInt(oCursor.getColumnIndex("eBLCircleImportedFrom"))))
                    .getCenterPoint()
                        .setX(oCursor.getDouble(oCursor.getColumnIndex("dBLCircleCenterX")))
                        .setY(oCursor.getDouble(oCursor.getColumnIndex("dBLCircleCenterY")))
                        .setZ(oCursor.getDouble(oCursor.getColumnIndex("dBLCircleCenterZ")));

            // A new statement is needed because the chain above ends on the center point, not on
            // the circle.
            this.setInsertingTime(new TimeStamp(oCursor.getLong(oCursor.getColumnIndex("tsBLCircleInsertingTime"))))
                    .setUpdatingTime(new TimeStamp(oCursor.getLong(oCursor.getColumnIndex("tsBLCircleUpdatingTime"))));

            return true;
        }catch (Exception ex){
            return false;
        }
    }

    @Override
    public BLCircleModel setBLayer(BLayerModel oBLayer) {
        // A null layer clears the reference but keeps the old layer ID; a non-null layer copies
        // its ID, so a layer with ID 7 sets the layer ID to 7.
        this._mBLayer = oBLayer;
        if (this._mBLayer != null)
            this._iBLayerID = this._mBLayer.getID();
        return this;
    }

    @Override
    public BLCircleModel setBLayerID(Integer nBLayerID) {
        // Changes only the ID, so a layer reference set earlier is kept even if its ID now
        // differs.
        this._iBLayerID = IntegerUtils.parseToNotNullable(nBLayerID);
        return this;
    }

    @Override
    public BLCircleModel setID(Integer nID) {
        // The value is stored through IntegerUtils.parseToNotNullable; only a positive ID takes
        // part in equality by ID.
        this._iID = IntegerUtils.parseToNotNullable(nID);
        return this;
    }

    public BLCircleModel setImportedFrom(EImportedFrom eImportedFrom) {
        this._eImportedFrom = eImportedFrom;
        return this;
    }

    public BLCircleModel setInsertingTime(TimeStamp tsInsertingTime){
        this._tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BLCircleModel setUpdatingTime(TimeStamp tsUpdatingTime){
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }

    @Nullable
    public BLCircleModel toBLCircleModel(){
        String sJSON = JSONUtils.encode(this);
        return JSONUtils.decode(sJSON, BLCircleModel.class);
    }
}
