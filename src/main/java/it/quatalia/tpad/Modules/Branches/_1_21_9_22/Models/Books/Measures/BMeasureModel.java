/*
 * Models a measurement made on a book: an ordered list of measure points, a type and timestamps.
 * addPoint links each point back to this measure. calcValue turns the points' underlying layer
 * points into a number: perimeter and area go to GeometricUtils, and a distance uses the first two
 * points. Perimeter and area are computed only when the outline is closed, meaning at least three
 * points whose first and last layer points are equal. loadFrom reads only the ID, timestamps and
 * type, so points must be attached separately.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics.GeometricUtils;

import java.util.ArrayList;
import java.util.List;

public class BMeasureModel extends ADBModel<BMeasureModel> {

    //Params
    private EType _eType = EType.UNKNOWN;
    /**
     * Order matters: the first and last entries decide closure, and the first two give a distance.
     */
    private List<BMPointModel> _lBMPoints = new ArrayList<>();

    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;


    /* Construct */
    public BMeasureModel(){}


    /* Getter */
    public EType getType(){
        return _eType;
    }

    public int getPointsSize(){
        return _lBMPoints.size();
    }

    public BMPointModel[] getPoints() {
        // Returns a new array, so resizing it does not change the list, though the elements are
        // shared.
        return _lBMPoints.toArray(new BMPointModel[0]);
    }

    public BLPointModel[] getPointsAsBLPoints() {
        List<BLPointModel> lBLPoints = new ArrayList<BLPointModel>();
        // Entries with a null measure point or null layer point are skipped, so the result can be
        // shorter than getPointsSize and its indexes may not line up with getPoint.
        for(BMPointModel mBMPoint : _lBMPoints){
            if(mBMPoint == null){
                continue;
            }
            BLPointModel mBLPoint = mBMPoint.getBLPoint();
            if(mBLPoint == null){
                continue;
            }
            lBLPoints.add(mBLPoint);
        }
        return lBLPoints.toArray(new BLPointModel[0]);
    }

    @Nullable
    public BMPointModel getPoint(Integer iIndex) {
        // An index that fails isValidIndex yields null instead of throwing. getLastPoint on an
        // empty list asks for index -1.
        return ListUtils.isValidIndex(_lBMPoints,iIndex) ? _lBMPoints.get(iIndex) : null;
    }

    @Nullable
    public BMPointModel getLastPoint() {
        return getPoint(_lBMPoints.size()-1);
    }

    @Nullable
    public BMPointModel getFirstPoint() {
        return getPoint(0);
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    /* Setter */
    public BMeasureModel setType(EType _type) {
        _eType = _type;
        return this;
    }

    public BMeasureModel setUpdatingTime(TimeStamp UpdatingTime) {
        this._tsUpdatingTime = UpdatingTime;
        return this;
    }

    public BMeasureModel setInsertingTime(TimeStamp InsertingTime) {
        this._tsInsertingTime = InsertingTime;
        return this;
    }

    /* Methods */
    @Nullable
    public BMeasureModel toBMeasureModel() {
        return JSONUtils.decode(JSONUtils.encode(this), BMeasureModel.class);
    }

    public boolean addPoint(@Nullable BMPointModel mBMPoint) {
        if(mBMPoint == null){
            return false;
        }
        // Links the point back to this measure, which copies this measure's current ID into it. If
        // the measure gets its ID later, the point keeps the old value.
        mBMPoint.setBMeasure(this);
        return _lBMPoints.add(mBMPoint);
    }

    public boolean removePoint(@Nullable Integer iIndex) {
        if(!ListUtils.isValidIndex(_lBMPoints,iIndex)){
            return false;
        }
        // The index is unboxed to int so that List.remove(int) removes by position, not
        // List.remove(Object) by value.
        _lBMPoints.remove(IntegerUtils.parseToNotNullable(iIndex));
        return true;
    }

    @Override
    public boolean loadFrom(Cursor c) {
        if(c == null){
            return false;
        }
        try{
            setID(c.getInt(c.getColumnIndex("nBMeasureID")));
            setInsertingTime(new TimeStamp(c.getLong(c.getColumnIndex("tsBMeasureInsertingTime"))));
            setUpdatingTime(new TimeStamp(c.getLong(c.getColumnIndex("tsBMeasureUpdatingTime"))));
            // The type is stored as an ordinal. Values out of range parse to UNKNOWN.
            setType(BMeasureModel.EType.parse(c.getInt(c.getColumnIndex("eBMeasureType"))));

            return true;
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public boolean equalsByID(Object o) {
        return false;
    }

    public boolean isClosed() {
        // With fewer than three points, a pair like A, A would otherwise count as closed.
        if(_lBMPoints.size() < 3){
            return false;
        }
        BMPointModel mFirst = getFirstPoint();
        BMPointModel mLast = getLastPoint();
        if(mFirst == null || mLast == null){
            return false;
        }
        BLPointModel mBLPointFirst = mFirst.getBLPoint();
        BLPointModel mBLPointLast = mLast.getBLPoint();
        if(mBLPointFirst == null || mBLPointLast == null){
            return false;
        }
        // Closure depends on how BLPointModel.equals defines equality.
        return mBLPointFirst.equals(mBLPointLast);
    }

    @Nullable
    public Double calcValue(){
        // && binds tighter than ||, so this reads: a known type, and either neither area nor
        // perimeter, or closed. For example, AREA with four points where the first equals the last
        // proceeds, an open AREA returns null, and DISTANCE skips the closure check.
        if(_eType != EType.UNKNOWN && (_eType != EType.AREA && _eType != EType.PERIMETER || isClosed())){
            if(_eType == EType.AREA){
                // The filtered layer points are passed, including the repeated closing point.
                return GeometricUtils.calcAreaOfPolygon(getPointsAsBLPoints());
            }
            if(_eType == EType.PERIMETER){
                return GeometricUtils.calcPerimeterOfPolygon(getPointsAsBLPoints());
            }
            else{
                // Any other known type, here DISTANCE, measures only between the first two points.
                // Further points are ignored, and fewer than two give null.
                BMPointModel mBMPoint1 = getPoint(0);
                BMPointModel mBMPoint2 = getPoint(1);
                if(mBMPoint1 != null && mBMPoint2 != null){
                    BLPointModel mPoint1 = mBMPoint1.getBLPoint();
                    BLPointModel mPoint2 = mBMPoint2.getBLPoint();
                    if(mPoint1 != null && mPoint2 != null){
                        return GeometricUtils.calcDistanceUsingPitagora(mPoint1,mPoint2);
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    public enum EType {
        UNKNOWN,
        DISTANCE,
        PERIMETER,
        AREA;

        /**
         * values() is cached once, so parse does not build a new array on each call. Indexes are
         * ordinals, matching the stored column.
         */
        private final static EType[] Values = values();

        public static EType parse(Integer iIndex){
            return ArrayUtils.isValidIndex(Values,iIndex) ? Values[iIndex] : UNKNOWN;
        }

        public static EType parse(String strEType){
            if(!StringUtils.isNullOrEmpty(strEType)){
                try{
                    // valueOf is case-sensitive and throws on names it does not know. That
                    // exception falls back to UNKNOWN.
                    return EType.valueOf(strEType);
                }catch(Exception ignored){}
            }
            return UNKNOWN;
        }
    }
}
