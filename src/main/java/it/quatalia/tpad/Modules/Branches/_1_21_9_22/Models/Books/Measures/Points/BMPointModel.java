/*
 * Links one point of a measure to one layer point. It holds the measure ID and layer point ID,
 * optional references to both objects, and timestamps. Setting a referenced object also copies its
 * ID, but the ID setters leave the references untouched; loadFrom fills only the IDs this way. Two
 * instances are equal when they share positive measure and layer point IDs, or when the parent
 * equality holds.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;

public class BMPointModel extends ADBModel<BMPointModel> {

    private int _iBMeasureID = 0;
    private BMeasureModel _mBMeasure = null;

    private int _iBLPointID = 0;
    private BLPointModel _mBLPoint = null;

    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    public BMPointModel() {
    }


    @Override
    public boolean loadFrom(Cursor c){
        if(c == null){
            return false;
        }
        // If any read throws, the method returns false, and fields already set keep their values.
        try{
            setID(c.getInt(c.getColumnIndex("iBMPointID")));

            setBLPointID(c.getInt(c.getColumnIndex("iBMPointBLPointID")));
            setBMeasureID(c.getInt(c.getColumnIndex("iBMPointBMeasureID")));

            setInsertingTime(new TimeStamp(c.getLong(c.getColumnIndex("tsBMInsertingTime"))));
            setUpdatingTime(new TimeStamp(c.getLong(c.getColumnIndex("tsBMUpdatingTime"))));

            return true;
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean equals(Object o){
        if(!(o instanceof BMPointModel)){
            return false;
        }
        BMPointModel other = (BMPointModel) o;
        // && binds tighter than ||, so the test is: same object, or both IDs positive and matching
        // on both sides, or the parent equality. For example, measure 3 with point 7 matches
        // measure 3 with point 7, while a measure ID of 0 on either side falls through to
        // super.equals.
        return other == this || other._iBMeasureID > 0 && _iBMeasureID > 0 && other._iBMeasureID == _iBMeasureID && other._iBLPointID > 0 && _iBLPointID > 0 && other._iBLPointID == _iBLPointID || super.equals(o);
    }

    @Override
    public boolean equalsByID(Object o) {
        return false;
    }

    @Nullable
    public BLPointModel getBLPoint() {
        return _mBLPoint;
    }

    public int getBLPointID() {
        return _iBLPointID;
    }

    @Nullable
    public BMeasureModel getBMeasure() {
        return _mBMeasure;
    }

    public int getBMeasureID() {
        return _iBMeasureID;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    public BMPointModel setBLPoint(BLPointModel mBLPoint) {
        this._mBLPoint = mBLPoint;
        // A null layer point clears the reference but keeps the previous ID.
        if(_mBLPoint != null){
            _iBLPointID = _mBLPoint.getID();
        }
        return this;
    }

    public BMPointModel setBLPointID(Integer iBLPointID) {
        // The value goes through parseToNotNullable rather than direct unboxing, which would throw
        // on null.
        this._iBLPointID = IntegerUtils.parseToNotNullable(iBLPointID);
        return this;
    }

    public BMPointModel setBMeasure(BMeasureModel mBMeasure) {
        this._mBMeasure = mBMeasure;
        // A null measure clears the reference and leaves the measure ID as it was.
        if(_mBMeasure != null){
            _iBMeasureID = _mBMeasure.getID();
        }
        return this;
    }

    public BMPointModel setBMeasureID(Integer iBMeasureID) {
        this._iBMeasureID = IntegerUtils.parseToNotNullable(iBMeasureID);
        return this;
    }

    public BMPointModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }

    public BMPointModel setInsertingTime(TimeStamp tsInsertingTime) {
        this._tsInsertingTime = tsInsertingTime;
        return this;
    }
}
