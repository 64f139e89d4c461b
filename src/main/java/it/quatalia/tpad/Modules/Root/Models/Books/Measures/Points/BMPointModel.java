/*
 * Links one point of a measure to a layer point, keeping both the linked objects and their integer
 * IDs. Setting an object also copies its ID, while loadFrom fills only the IDs from the database
 * row, leaving the object references null until they are set. Equality prefers matching positive
 * measure and layer-point IDs and otherwise falls back to the parent comparison.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;

public class BMPointModel extends ADBModel<BMPointModel> {
    /**
     * Stays 0 until set; equals treats 0 or a negative value as not assigned.
     */
    private int _iBLPointID = 0;
    private int _iBMeasureID = 0;
    /**
     * Null after loadFrom; BMeasureModel skips such points when building polygons, and calcValue
     * gives no distance when one of the first two has none.
     */
    private BLPointModel _mBLPoint = null;
    private BMeasureModel _mBMeasure = null;
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    @Override
    public boolean equals(Object obj) {
        // This also rejects null, since instanceof is false for it.
        if(!(obj instanceof BMPointModel)) {
            return false;
        }
        BMPointModel mBMPoint = (BMPointModel)obj;
        if(mBMPoint != this) {
            // Both IDs must be positive and equal on both sides to be accepted without the
            // fallback. For example, measure 5 with point 9 against 5 with 9 is equal even for
            // different objects, while 0 with 9, or 5 with 8, goes to super.equals.
            if( mBMPoint._iBMeasureID <= 0 ||
                this._iBMeasureID <= 0 ||
                mBMPoint._iBMeasureID != this._iBMeasureID ||
                mBMPoint._iBLPointID <= 0 ||
                this._iBLPointID <= 0 ||
                mBMPoint._iBLPointID != this._iBLPointID)
            {
                /** Primo controllo su ID
                 *      fallito, controllo alternativo */
                if(!super.equals(obj)) {
                    return false;
                }
            }
        }
        /** Successo controllo successo */
        return true;
    }
    @Override
    public boolean equalsByID(Object obj) {
        return false;
    }
    @Nullable
    public BLPointModel getBLPoint() {
        return _mBLPoint;
    }
    public int getBLPointID()
    { return _iBLPointID; }
    @Nullable
    public BMeasureModel getBMeasure() {
        return _mBMeasure;
    }
    public int getBMeasureID()
    { return _iBMeasureID; }
    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }
    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }
    @Override
    public boolean loadFrom(SmartCursor dbCursor) {
        if(dbCursor == null) {
            return false;
        }
        // Columns use the iBMPoint prefix, and the ID setters pass the nullable Integers through
        // IntegerUtils.parseToNotNullable.
        setID(dbCursor.getInteger("iBMPointID"));
        setBLPointID(dbCursor.getInteger("iBMPointBLPointID"));
        setBMeasureID(dbCursor.getInteger("iBMPointBMeasureID"));
        setInsertingTime(dbCursor.getTimeStamp("tsBMInsertingTime"));
        setUpdatingTime(dbCursor.getTimeStamp("tsBMUpdatingTime"));
        return true;
    }
    public BMPointModel setBLPoint(BLPointModel mBLPoint) {
        this._mBLPoint = mBLPoint;
        // A null argument clears the reference but keeps the previous ID, so getBLPointID can
        // still report the old link.
        if(mBLPoint != null) {
            _iBLPointID = mBLPoint.getID();
        }
        return this;
    }
    public BMPointModel setBLPointID(Integer iBLPointID)
    { _iBLPointID = IntegerUtils.parseToNotNullable(iBLPointID); return this; }
    public BMPointModel setBMeasure(BMeasureModel mBMeasure) {
        this._mBMeasure = mBMeasure;
        // Follows the same pattern as setBLPoint: the measure's ID is read once here, and null
        // keeps the old ID.
        if(mBMeasure != null) {
            this._iBMeasureID = mBMeasure.getID();
        }
        return this;
    }
    public BMPointModel setBMeasureID(Integer iBMeasureID)
    { _iBMeasureID = IntegerUtils.parseToNotNullable(iBMeasureID); return this; }
    public BMPointModel setInsertingTime(TimeStamp tsInsertingTime) {
        this._tsInsertingTime = tsInsertingTime;
        return this;
    }
    public BMPointModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }
}
