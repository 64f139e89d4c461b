/*
 * Models a measurement over an ordered list of measure points, each linked to a layer point, and
 * computes its value by type. A distance uses the first two points, while an area or perimeter
 * needs a closed outline. addPoint ties each point back to this measure, and isClosed and
 * getPointsAsBLPoints turn the list into layer points for GeometricUtils and TopographicUtils.
 * loadFrom fills only the ID, timestamps and type from a SmartCursor row and leaves the point list
 * untouched. EType maps stored integer ordinals and names to types.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Utils.Topographics.Points.TopographicUtils;

import java.util.ArrayList;
import java.util.List;

public class BMeasureModel
        extends ADBModel<BMeasureModel> {

    /**
     * Order matters: index 0 is the start, and a closed outline repeats its first layer point at
     * the end.
     */
    private List<BMPointModel> _lBMPoints;
    private EType _eType;
    private TimeStamp _tsUpdatingTime;
    private TimeStamp _tsInsertingTime;

    public BMeasureModel() {
        _eType = EType.UNKNOWN;
        _lBMPoints = new ArrayList<>();
        _tsUpdatingTime = null;
        _tsInsertingTime = null;
    }

    /**
     * Appends the point and sets its back-link. setBMeasure copies this measure's current ID into
     * the point, so a point added before the measure gets its ID keeps the older value.
     */
    public boolean addPoint(BMPointModel oBMPoint) {
        if(oBMPoint == null) {
            return false;
        }
        oBMPoint.setBMeasure(this);
        _lBMPoints.add(oBMPoint);
        return true;
    }

    /**
     * Returns null when the type is UNKNOWN, or when an area or perimeter outline is not closed.
     * The final branch is reached only for DISTANCE, and it uses just points 0 and 1, so with
     * three points the third has no effect. A missing point or layer point yields null.
     */
    @Nullable
    public Double calcValue() {
        if(    _eType == EType.UNKNOWN
                || ((_eType == EType.AREA || _eType == EType.PERIMETER) && isClosed() == false)) {
            return null;
        }
        else if(_eType == EType.AREA) {
            return GeometricUtils.calcAreaOfPolygon(getPointsAsBLPoints());
        }
        else if(_eType == EType.PERIMETER) {
            return GeometricUtils.calcPerimeterOfPolygon(getPointsAsBLPoints());
        }
        else {
            BMPointModel oFirst = getPoint(0);
            BMPointModel oSecond = getPoint(1);
            if(oFirst == null || oSecond == null) {
                return null;
            }
            else {
                BLPointModel oBLPFirst = oFirst.getBLPoint();
                BLPointModel oBLPSecond = oSecond.getBLPoint();
                if(oBLPFirst == null || oBLPSecond == null) {
                    return null;
                }
                else {
                    return TopographicUtils.calcDistanceUsingPitagora(
                            oBLPFirst,
                            oBLPSecond);
                }
            }
        }
    }

    @Nullable
    public BMPointModel getPoint(Integer iIndex) {
        return ListUtils.isValidIndex(_lBMPoints, iIndex) ? _lBMPoints.get(iIndex) : null;
    }

    /**
     * Skips null measure points and points with no layer point, so the array can be shorter than
     * getPointsSize(). For a closed outline A,B,C,A it holds all four, including the repeated
     * first point.
     */
    public BLPointModel[] getPointsAsBLPoints() {
        List<BLPointModel> lPoints = new ArrayList<>();
        for(BMPointModel oBMPoint : _lBMPoints) {
            if(oBMPoint == null) {
                continue;
            }
            BLPointModel oBLPoint = oBMPoint.getBLPoint();
            if(oBLPoint == null) {
                continue;
            }
            lPoints.add(oBLPoint);
        }
        return lPoints.toArray(new BLPointModel[0]);
    }

    /**
     * Needs at least three points and compares the first and last layer points with
     * BLPointModel.equals. For example, A,B,A is closed, but A,A is not, because of the size
     * check.
     */
    public boolean isClosed() {
        if(_lBMPoints.size() < 3) {
            return false;
        }
        else {
            BMPointModel oFirst = getFirstPoint();
            BMPointModel oLast = getLastPoint();
            if(oFirst == null || oLast == null) {
                return false;
            }
            else {
                BLPointModel oBLPFirst = oFirst.getBLPoint();
                BLPointModel oBLPLast = oLast.getBLPoint();
                if(oBLPFirst == null || oBLPLast == null) {
                    return false;
                }
                else {
                    return oBLPFirst.equals(oBLPLast);
                }
            }
        }
    }

    /**
     * Points are not read here; they must be attached with addPoint, and the list keeps whatever
     * it held before.
     */
    @Override
    public boolean loadFrom(SmartCursor oSmartResult) {
        if(oSmartResult == null) {
            return false;
        }
        setID(oSmartResult.getInteger("nBMeasureID"));
        setInsertingTime(oSmartResult.getTimeStamp("tsBMeasureInsertingTime"));
        setUpdatingTime(oSmartResult.getTimeStamp("tsBMeasureUpdatingTime"));
        setType(EType.parse(oSmartResult.getInteger("eBMeasureType")));
        return true;
    }

    public boolean removePoint(Integer iPos) {
        if(!ListUtils.isValidIndex(_lBMPoints, iPos)) {
            return false;
        }
        // Unboxing to int makes List.remove pick the index overload. Passing the Integer itself
        // would call remove(Object) and search for an equal element instead.
        _lBMPoints.remove(IntegerUtils.parseToNotNullable(iPos));
        return true;
    }

    @Override
    public boolean equalsByID(Object objToCompare) {
        return false;
    }

    @Nullable
    public BMPointModel getFirstPoint() {
        return getPoint(0);
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    /**
     * Asks for index size minus 1, which is -1 on an empty list; that index goes through the same
     * isValidIndex check in getPoint.
     */
    @Nullable
    public BMPointModel getLastPoint() {
        return getPoint(_lBMPoints.size() - 1);
    }

    /**
     * toArray builds a new array, so changing it does not alter the list, but the point objects
     * themselves are shared.
     */
    public BMPointModel[] getPoints() {
        return _lBMPoints.toArray(new BMPointModel[0]);
    }

    public int getPointsSize() {
        return _lBMPoints.size();
    }

    public EType getType() {
        return _eType;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    public BMeasureModel setInsertingTime(TimeStamp tsInsertingTime) {
        this._tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BMeasureModel setType(EType eType) {
        this._eType = eType;
        return this;
    }

    public BMeasureModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }

    /**
     * Copies the measure by encoding it to JSON and decoding it back; the result can be null, as
     * the annotation allows.
     */
    @Nullable
    public BMeasureModel toBMeasureModel() {
        return JSONUtils.decode(JSONUtils.encode(this), BMeasureModel.class);
    }

    public enum EType {
        UNKNOWN   ,
        DISTANCE  ,
        PERIMETER ,
        AREA      ;

        /**
         * Cached once because values() builds a new array on every call.
         */
        private static final EType[] Values = EType.values();

        /**
         * Maps a stored ordinal: 0 is UNKNOWN, 1 DISTANCE, 2 PERIMETER and 3 AREA. An index such
         * as 7, or any index ArrayUtils rejects, gives UNKNOWN. Reordering the constants would
         * change what stored numbers mean.
         */
        public static EType parse(Integer iIndex) {
            if(ArrayUtils.isValidIndex(Values, iIndex)) {
                return Values[iIndex];
            }
            return EType.UNKNOWN;
        }

        /**
         * Needs the exact constant name, such as "AREA". Empty input or a name that valueOf
         * rejects gives UNKNOWN instead of an exception.
         */
        public static EType parse(String sName) {
            if(!StringUtils.isNullOrEmpty(sName)) {
                try {
                    return EType.valueOf(sName);
                }
                catch(Exception e) {}
            }
            return EType.UNKNOWN;
        }
    }
}
