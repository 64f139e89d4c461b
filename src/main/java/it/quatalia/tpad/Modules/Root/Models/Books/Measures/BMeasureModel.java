/*
 * Models a measurement over an ordered list of points and computes its value from them. Each added
 * point gets a reference back to its measure. The type decides the calculation: AREA and PERIMETER
 * hand the points' layer points to polygon helpers, but only when the outline is closed. Any other
 * known type takes the straight distance between the first two points. Database loading fills only
 * the ID, timestamps and type, so points must be added separately before calcValue can give a
 * result.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Measures;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.ListUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Measures.Points.BMPointModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Geometrics.GeometricUtils;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Utils.Topographics.Points.TopographicUtils;

import java.util.ArrayList;
import java.util.List;

public class BMeasureModel extends ADBModel<BMeasureModel> {

    /**
     * Set by setType or loadFrom; starts as UNKNOWN in the constructor, and calcValue returns null
     * for UNKNOWN.
     */
    private EType _eType = null;
    /**
     * Points in insertion order; index 0 is the start, and for a closed outline the last entry
     * repeats the first.
     */
    private List<BMPointModel> _lBMPoints = null;
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    /* Builders */
    public BMeasureModel() {
        /* Imposto variaiabili */
        this._eType = EType.UNKNOWN;

        /* Istanzio Array e liste */
        _lBMPoints = new ArrayList<>();
    }
    public boolean addPoint(BMPointModel mBMPoint) {
        // A null point is rejected with false. The measure ID is copied into the point at this
        // moment, so a later setID on this measure is not carried into points already added.
        if(mBMPoint == null)
        { return false; }
        /** Set Measurement */
        mBMPoint.setBMeasure(this);
        /* adding */
        _lBMPoints.add(mBMPoint);
        return true;
    }
    @Nullable
    public Double calcValue() {
        Double iRes = null;
        /* Validation rules */
        if(_eType == EType.UNKNOWN) { return iRes; }
        // For example, points A,B,C,A pass isClosed while A,B,C fail it, so an open outline gives
        // null rather than an area or perimeter.
        if((_eType == EType.AREA || _eType == EType.PERIMETER) && !isClosed()) { return null; }
        /* calulation rules */
        if(_eType == EType.AREA) {
            // Points without a layer point are dropped by getPointsAsBLPoints, so the polygon may
            // have fewer vertices than the list has entries.
            BLPointModel arPoints[] = getPointsAsBLPoints();
            iRes = GeometricUtils.calcAreaOfPolygon(arPoints);
        }
        else if(_eType == EType.PERIMETER) {
            BLPointModel arPoints[] = getPointsAsBLPoints();
            iRes = GeometricUtils.calcPerimeterOfPolygon(arPoints);
        }
        else {
            // Reached for DISTANCE: only points 0 and 1 count, so with A,B,C it measures A to B
            // and ignores C; with fewer than two points, or a missing layer point, the result
            // stays null.
            BMPointModel mBPFirst = getFirstPoint();
            BMPointModel mBPSecondo = getPoint(1);
            if(mBPFirst != null && mBPSecondo != null) {
                BLPointModel tgpFirst = mBPFirst.getBLPoint();
                BLPointModel tgpSecondo = mBPSecondo.getBLPoint();
                if(tgpFirst != null && tgpSecondo != null) {
                    iRes = TopographicUtils.calcDistanceUsingPitagora(tgpFirst, tgpSecondo );
                }
            }
        }
        return iRes;
    }
    @Override
    public boolean equalsByID(Object obj) {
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
    @Nullable
    public BMPointModel getLastPoint() {
        // On an empty list this asks for index -1, which getPoint passes to ListUtils.isValidIndex
        // instead of reading the list directly.
        return getPoint(_lBMPoints.size() - 1);
    }
    @Nullable
    public BMPointModel getPoint(Integer iIndex) {
        BMPointModel iRes = null;
        // An index rejected by ListUtils.isValidIndex gives null instead of an exception, which is
        // why calcValue and isClosed test the result for null.
        if(ListUtils.isValidIndex(_lBMPoints, iIndex))
        { iRes = _lBMPoints.get(iIndex); }
        return iRes;
    }
    public BLPointModel[] getPointsAsBLPoints() {
        // Builds a new array of the layer points in list order, skipping null entries and points
        // whose layer point is null.
        ArrayList<BLPointModel> lTGP = new ArrayList<>();
        for(BMPointModel mBPoint : _lBMPoints) {
            if(mBPoint == null) { continue; }
            BLPointModel tgp = mBPoint.getBLPoint();
            if(tgp == null) { continue; }
            lTGP.add(tgp);
        }
        return lTGP.toArray(new BLPointModel[0]);
    }
    public BMPointModel[] getPoints() {
        // The array is new, so changing it does not change the list, but it holds the same point
        // objects.
        return _lBMPoints.toArray(new BMPointModel[0]);
    }
    public int getPointsSize()
    { return _lBMPoints.size(); }
    public EType getType()
    { return _eType; }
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
    @Nullable
    public BMeasureModel toBMeasureModel() {
        BMeasureModel mRes = null;
        // Produces a separate instance through a JSON encode and decode round trip; which fields
        // survive depends on what JSONUtils serializes.
        String sJSON = JSONUtils.encode(this);
        mRes = JSONUtils.decode(sJSON, BMeasureModel.class);
        return mRes;
    }

    /* Utils */
    public boolean isClosed() {
        // Fewer than three entries are never treated as closed.
        if(_lBMPoints.size() < 3)
        { return false; }
        BMPointModel mBPFirst = getFirstPoint();
        BMPointModel mBPSecondo = getLastPoint();
        if(mBPFirst == null || mBPSecondo == null)
        { return false; }
        PointTpgModel tgpFirst = mBPFirst.getBLPoint();
        PointTpgModel tgpSecond = mBPSecondo.getBLPoint();
        if(tgpFirst == null || tgpSecond == null)
        { return false; }
        // Closure is decided by equal Cartesian coordinates of the first and last layer points,
        // not by their being the same object.
        if(!tgpFirst.getCartesianPoint().equals(tgpSecond.getCartesianPoint()))
        { return false; }
        return true;
    }
    /** @return success */
    @Override
    public boolean loadFrom(SmartCursor dbCursor) {
        // Returns false only for a null cursor; otherwise it reads the four measure columns and
        // leaves the point list untouched.
        if(dbCursor == null) {
            return false;
        }
        setID(dbCursor.getInteger("nBMeasureID"));
        setInsertingTime(dbCursor.getTimeStamp("tsBMeasureInsertingTime"));
        setUpdatingTime(dbCursor.getTimeStamp("tsBMeasureUpdatingTime"));
        // The column holds the constant's ordinal, decoded by EType.parse(Integer).
        setType(EType.parse(dbCursor.getInteger("eBMeasureType")));
        return true;
    }
    /* Remover */
    public boolean removePoint(Integer iIndex) {
        if(!ListUtils.isValidIndex(_lBMPoints, iIndex))
        { return false; }
        // parseToNotNullable yields an int, so List.remove(int) removes by position; passing the
        // Integer itself would select remove(Object) and search for an equal element instead.
        _lBMPoints.remove(IntegerUtils.parseToNotNullable(iIndex));
        return true;
    }

    /* Enums */
    public enum EType {
        UNKNOWN,
        DISTANCE,
        PERIMETER,
        AREA;
        /**
         * Cached once because values() builds a new array on every call.
         */
        private static final EType[] Values = EType.values();
        public static EType parse(Integer iValue) {
            // Maps a stored ordinal to a constant, so 3 gives AREA and 0 gives UNKNOWN; indexes
            // rejected by ArrayUtils.isValidIndex give UNKNOWN. Because ordinals are stored,
            // reordering or inserting constants changes how saved rows load.
            EType eRes = EType.UNKNOWN;
            if(ArrayUtils.isValidIndex(Values, iValue)) {
                eRes = Values[iValue];
            }
            return eRes;
        }
        public static EType parse(String sValue) {
            // Matches the exact constant name through valueOf, so "AREA" works but "area" throws,
            // the exception is swallowed, and UNKNOWN is returned; null and empty input also give
            // UNKNOWN.
            EType eRes =  UNKNOWN;
            if(!StringUtils.isNullOrEmpty(sValue)) {
                try {
                    eRes = EType.valueOf(sValue);
                }
                catch(Exception ex) { }
            }
            return eRes;
        }
    }
}
