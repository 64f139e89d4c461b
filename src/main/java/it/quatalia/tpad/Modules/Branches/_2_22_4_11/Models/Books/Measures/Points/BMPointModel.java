/*
 * Represents one point of a measure, linking a measure and a layer point both by ID and,
 * optionally, by object. loadFrom fills the IDs and timestamps from a SmartCursor row. setBMeasure
 * and setBLPoint attach the objects and copy their IDs, and BMeasureModel reads layer points
 * through getBLPoint. equals treats two points with the same positive measure and layer-point IDs
 * as equal before deferring to ADBModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.BMeasureModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;

public class BMPointModel extends ADBModel<BMPointModel> {

    /**
     * _iBMeasureID and _iBLPointID start at 0, meaning unset. equals ignores the ID pair whenever
     * either side's value is not above 0.
     */
    private int _iBMeasureID;
    private BMeasureModel _mBMeasure;
    private int _iBLPointID;
    private BLPointModel _mBLPoint;
    private TimeStamp _tsUpdatingTime;
    private TimeStamp _tsInsertingTime;

    public BMPointModel() {
        _iBMeasureID = 0;
        _iBLPointID = 0;
        _mBLPoint = null;
        _mBMeasure = null;
        _tsUpdatingTime = null;
        _tsInsertingTime = null;
    }

    /**
     * The point's own row ID plays no part in the pair check. Two points with measure ID 5 and
     * layer point ID 9 are equal even when their own IDs differ. If any of those IDs is 0, the
     * result rests only on identity and ADBModel.equals.
     */
    @Override
    public boolean equals(Object objToCompare) {
        if(!(objToCompare instanceof BMPointModel)) {
            return false;
        }
        BMPointModel oBMPointToCompare = (BMPointModel) objToCompare;
        return oBMPointToCompare == this
                || (  oBMPointToCompare._iBMeasureID > 0
                   && _iBMeasureID > 0
                   && oBMPointToCompare._iBMeasureID == _iBMeasureID
                   && oBMPointToCompare._iBLPointID > 0
                   && _iBLPointID > 0
                   && oBMPointToCompare._iBLPointID == _iBLPointID )
                || super.equals(objToCompare);
    }

    /**
     * Only IDs and timestamps are read; getBLPoint and getBMeasure stay as they were (null on a
     * fresh object) until the objects are set. Until then, BMeasureModel.calcValue and
     * getPointsAsBLPoints treat such a point as having no layer point.
     */
    @Override
    public boolean loadFrom(SmartCursor oSmartResult) {
        if(oSmartResult == null) {
            return false;
        }
        setID(oSmartResult.getInteger("iBMPointID"));
        setBLPointID(oSmartResult.getInteger("iBMPointBLPointID"));
        setBMeasureID(oSmartResult.getInteger("iBMPointBMeasureID"));
        setInsertingTime(oSmartResult.getTimeStamp("tsBMInsertingTime"));
        setUpdatingTime(oSmartResult.getTimeStamp("tsBMUpdatingTime"));
        return true;
    }

    /**
     * A null argument clears the object but keeps the last layer point ID.
     */
    public BMPointModel setBLPoint(BLPointModel oBLPoint) {
        this._mBLPoint = oBLPoint;
        if(oBLPoint != null) {
            this._iBLPointID = oBLPoint.getID();
        }
        return this;
    }

    /**
     * Copies the measure's ID as it is now, so a later change to the measure's ID does not reach
     * this point. A null argument clears only the object link.
     */
    public BMPointModel setBMeasure(BMeasureModel oBMeasure) {
        this._mBMeasure = oBMeasure;
        if(oBMeasure != null) {
            _iBMeasureID = oBMeasure.getID();
        }
        return this;
    }

    @Override
    public boolean equalsByID(Object objToCompare) {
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
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    /**
     * Changes only the ID and leaves any attached _mBLPoint as is, so the ID and the object are
     * kept in step only by setBLPoint.
     */
    public BMPointModel setBLPointID(Integer iBLPointID) {
        _iBLPointID = IntegerUtils.parseToNotNullable(iBLPointID);
        return this;
    }

    public BMPointModel setBMeasureID(Integer iBMeasureID) {
        _iBMeasureID = IntegerUtils.parseToNotNullable(iBMeasureID);
        return this;
    }

    public BMPointModel setInsertingTime(TimeStamp tsInsertingTime) {
        this._tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BMPointModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }
}
