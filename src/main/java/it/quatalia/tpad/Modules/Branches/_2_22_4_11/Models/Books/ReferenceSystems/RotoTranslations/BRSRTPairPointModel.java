/*
 * Describes one matched pair: an absolute and a relative cartesian point, each with its own entity
 * ID and type, plus a difference point, a weight, a status, a name and insert and update
 * timestamps. loadFrom fills a pair from a SmartCursor row by column name, and the setters return
 * this so they can be chained. BRSRTCalculationModel.addPoint accepts a pair only when its ID is
 * at least 1, which loadFrom sets from the row.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.ReferenceSystems.RotoTranslations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;

@SuppressWarnings("unused")
public class BRSRTPairPointModel extends ADBModel<BRSRTPairPointModel> {

    private PointGmtModel _mAbsoluteCartesianPoint;
    private int _iAbsoluteEntityID;
    private EBLEntityType _eAbsoluteEntityType;
    private PointGmtModel _mRelativeCartesianPoint;
    private int _iRelativeEntityID;
    private EBLEntityType _eRelativeEntityType;
    private PointGmtModel _mDifferenceCartesianPoint;
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;
    private String _sName;
    private double _dWeight;
    private EStatus _eStatus;

    /**
     * The three point objects are created here so they are never null, which lets loadFrom write
     * coordinates into them directly. The weight starts at 1, the status at UNKNOWN and the name
     * at empty, while the entity types and timestamps stay null until they are set or loaded.
     */
    public BRSRTPairPointModel() {
        _mDifferenceCartesianPoint = new PointGmtModel();
        _sName = "";
        _eStatus = EStatus.UNKNOWN;
        _dWeight = 1d;
        _mAbsoluteCartesianPoint = new PointGmtModel();
        _mRelativeCartesianPoint = new PointGmtModel();
    }

    @Override
    public boolean loadFrom(SmartCursor cursor) {
        // A null cursor returns false and changes nothing. Otherwise every field is read by the
        // column names below, so a renamed column must be renamed here too.
        if (cursor == null)
            return false;

        setID(cursor.getInteger("iBRSRTPairPointID"));
        setAbsoluteEntityID(cursor.getInteger("iBRSRTPairPointAbsoluteEntityID"));
        setAbsoluteEntityType(EBLEntityType.parse(cursor.getInteger("eBRSRTPairPointAbsoluteEntityType")));
        setRelativeEntityID(cursor.getInteger("iBRSRTPairPointRelativeEntityID"));
        setRelativeEntityType(EBLEntityType.parse(cursor.getInteger("eBRSRTPairPointRelativeEntityType")));
        setName(cursor.getString("sBRSRTPairPointName"));
        setStatus(EStatus.parse(cursor.getInteger("eBRSRTPairPointStatus")));
        setWeight(cursor.getDouble("dBRSRTPairPointWeight"));
        // The coordinates are written into the existing point objects rather than into new ones,
        // so a reference obtained earlier from getAbsoluteCartesianPoint,
        // getRelativeCartesianPoint or getDifferenceCartesianPoint sees the loaded values.
        _mAbsoluteCartesianPoint
                .setX(cursor.getDouble("dBRSRTPairPointAbsoluteCartesianPointX"))
                .setY(cursor.getDouble("dBRSRTPairPointAbsoluteCartesianPointY"))
                .setZ(cursor.getDouble("dBRSRTPairPointAbsoluteCartesianPointZ"));
        _mRelativeCartesianPoint
                .setX(cursor.getDouble("dBRSRTPairPointRelativeCartesianPointX"))
                .setY(cursor.getDouble("dBRSRTPairPointRelativeCartesianPointY"))
                .setZ(cursor.getDouble("dBRSRTPairPointRelativeCartesianPointZ"));
        _mDifferenceCartesianPoint
                .setX(cursor.getDouble("dBRSRTPairPointDifferenceCartesianPointX"))
                .setY(cursor.getDouble("dBRSRTPairPointDifferenceCartesianPointY"))
                .setZ(cursor.getDouble("dBRSRTPairPointDifferenceCartesianPointZ"));
        setInsertingTime(cursor.getTimeStamp("tsBRSRTPairPointInsertingTime"));
        setUpdatingTime(cursor.getTimeStamp("tsBRSRTPairPointUpdatingTime"));

        return true;
    }

    /**
     * A weight of exactly 0 is replaced with 1, so 0 can never be stored. For example, 0.0 becomes
     * 1.0, while 2.5 and negative values are kept as given.
     */
    public BRSRTPairPointModel setWeight(Double dWeight) {
        this._dWeight = DoubleUtils.parseToNotNullable(dWeight);
        if(this._dWeight==0)
            this._dWeight = 1;

        return this;
    }

    @Override
    public boolean equalsByID(Object o) {
        return false; //@todo da implementare
    }

    /**
     * The point getters return the live objects held by this pair, not copies, so changing a
     * returned point changes this pair.
     */
    public PointGmtModel getAbsoluteCartesianPoint() {
        return this._mAbsoluteCartesianPoint;
    }
    public int getAbsoluteEntityID() {
        return this._iAbsoluteEntityID;
    }
    public EBLEntityType getAbsoluteEntityType() {
        return this._eAbsoluteEntityType;
    }
    public PointGmtModel getDifferenceCartesianPoint() {
        return this._mDifferenceCartesianPoint;
    }

    /**
     * The timestamps stay null until setInsertingTime, setUpdatingTime or loadFrom assigns them.
     */
    @Nullable
    public TimeStamp getInsertingTime() {
        return this._tsInsertingTime;
    }
    @Nullable
    public String getName() {
        return this._sName;
    }
    public PointGmtModel getRelativeCartesianPoint() {
        return this._mRelativeCartesianPoint;
    }

    public int getRelativeEntityID() {
        return this._iRelativeEntityID;
    }
    public EBLEntityType getRelativeEntityType() {
        return this._eRelativeEntityType;
    }
    public EStatus getStatus() {
        return this._eStatus;
    }
    @Nullable
    public TimeStamp getUpdatingTime() {
        return this._tsUpdatingTime;
    }
    public double getWeight() {
        return this._dWeight;
    }

    public BRSRTPairPointModel setAbsoluteEntityID(Integer iAbsoluteEntityID) {
        this._iAbsoluteEntityID = IntegerUtils.parseToNotNullable(iAbsoluteEntityID);
        return this;
    }
    public BRSRTPairPointModel setAbsoluteEntityType(EBLEntityType eAbsoluteEntityType) {
        this._eAbsoluteEntityType = eAbsoluteEntityType;
        return this;
    }
    public BRSRTPairPointModel setInsertingTime(TimeStamp tsInsertingTime) {
        this._tsInsertingTime = tsInsertingTime;
        return this;
    }
    public BRSRTPairPointModel setName(String sName) {
        this._sName = StringUtils.parseToNotNullable(sName);
        return this;
    }
    public BRSRTPairPointModel setRelativeEntityID(Integer iRelativeEntityID) {
        this._iRelativeEntityID = IntegerUtils.parseToNotNullable(iRelativeEntityID);
        return this;
    }
    public BRSRTPairPointModel setRelativeEntityType(EBLEntityType eRelativeEntityType) {
        this._eRelativeEntityType = eRelativeEntityType;
        return this;
    }
    public BRSRTPairPointModel setStatus(EStatus eStatus) {
        this._eStatus = eStatus;
        return this;
    }
    public BRSRTPairPointModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }

    @Nullable
    public BRSRTPairPointModel toBRSRTPairPointModel() {
        // Builds a separate instance by encoding this pair to JSON and decoding the text back into
        // the same class. The copy holds whatever fields JSONUtils round-trips, and the result is
        // marked nullable for when decoding yields nothing.
        return JSONUtils.decode(JSONUtils.encode(this), BRSRTPairPointModel.class);
    }

    public enum EStatus {
        UNKNOWN,
        UNCOMPLETED,
        COMPLETED;

        /**
         * values() returns a new array on every call, so the constants are cached once here for
         * parse to index into.
         */
        private static final EStatus[] Values = EStatus.values();
        /**
         * Maps a stored position to a constant by declaration order: 0 gives UNKNOWN, 1
         * UNCOMPLETED and 2 COMPLETED, while an index that ArrayUtils.isValidIndex rejects, such
         * as 5, gives UNKNOWN. Reordering or inserting constants changes what already stored
         * integers mean.
         */
        public static EStatus parse(Integer iPosition) { return ArrayUtils.isValidIndex(Values, iPosition) ? Values[iPosition] : UNKNOWN; }
        /**
         * Matches the exact constant name, so "COMPLETED" gives COMPLETED, while "completed" or
         * any unknown text makes valueOf throw, and that path returns UNKNOWN.
         */
        public static EStatus parse(String sValue)
        {
            if(StringUtils.isNullOrEmpty(sValue)) { return UNKNOWN; }

            try { return EStatus.valueOf(sValue); }
            catch (Exception ignored) {}

            return UNKNOWN;
        }
    }
}
