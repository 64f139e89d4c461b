/*
 * Describes one point pair used by the calculation model. It holds an absolute and a relative
 * Cartesian point, a difference point, the entity references each point came from, a name, a
 * status, a weight and insert and update timestamps. loadFrom fills the fields from a cursor row
 * by column name, and the fluent setters turn nullable inputs into plain values and return this
 * for chaining. A copy is made by a JSON round trip, and the nested EStatus maps stored integers
 * or names back to a status, falling back to UNKNOWN.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.ReferenceSystems.RotoTranslations;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;

public class BRSRTPairPointModel extends ADBModel<BRSRTPairPointModel> {

    private EBLEntityType _eAbsoluteEntityType;
    private EBLEntityType _eRelativeEntityType;
    private EStatus _eStatus;
    private PointGmtModel _mAbsoluteCartesianPoint;
    private PointGmtModel _mDifferenceCartesianPoint;
    private PointGmtModel _mRelativeCartesianPoint;
    private String _sName;
    private TimeStamp _tsInsertingTime, _tsUpdatingTime;
    private double _dWeight;
    private int _iAbsoluteEntityID, _iRelativeEntityID;

    /**
     * Defaults give a weight of 1, UNKNOWN status, an empty name and three separate point objects,
     * so the point getters of a new model return objects. Entity types and timestamps start as
     * null.
     */
    public BRSRTPairPointModel() {
        this._dWeight = 1d;
        this._eStatus = EStatus.UNKNOWN;
        this._mAbsoluteCartesianPoint = new PointGmtModel();
        this._mDifferenceCartesianPoint = new PointGmtModel();
        this._mRelativeCartesianPoint = new PointGmtModel();
        this._sName = "";
    }

    @Override
    public boolean loadFrom(SmartCursor cursor) {
        if (cursor == null) {
            return false;
        }

        this.setID(cursor.getInteger("iBRSRTPairPointID"));
        this.setAbsoluteEntityID(cursor.getInteger("iBRSRTPairPointAbsoluteEntityID"));
        // Entity types and status are stored as integers and decoded by their parse methods.
        this.setAbsoluteEntityType(EBLEntityType.parse(cursor.getInteger("eBRSRTPairPointAbsoluteEntityType")));
        this.setRelativeEntityID(cursor.getInteger("iBRSRTPairPointRelativeEntityID"));
        this.setRelativeEntityType(EBLEntityType.parse(cursor.getInteger("eBRSRTPairPointRelativeEntityType")));
        this.setName(cursor.getString("sBRSRTPairPointName"));
        this.setStatus(EStatus.parse(cursor.getInteger("eBRSRTPairPointStatus")));
        // Goes through setWeight, so a stored weight of zero loads as 1.
        this.setWeight(cursor.getDouble("dBRSRTPairPointWeight"));
        // Coordinates are written through the setters of the existing point objects, so the fields
        // keep the same instances that earlier getters handed out.
        this._mAbsoluteCartesianPoint
                .setX(cursor.getDouble("dBRSRTPairPointAbsoluteCartesianPointX"))
                .setY(cursor.getDouble("dBRSRTPairPointAbsoluteCartesianPointY"))
                .setZ(cursor.getDouble("dBRSRTPairPointAbsoluteCartesianPointZ"));
        this._mRelativeCartesianPoint
                .setX(cursor.getDouble("dBRSRTPairPointRelativeCartesianPointX"))
                .setY(cursor.getDouble("dBRSRTPairPointRelativeCartesianPointY"))
                .setZ(cursor.getDouble("dBRSRTPairPointRelativeCartesianPointZ"));
        this._mDifferenceCartesianPoint
                .setX(cursor.getDouble("dBRSRTPairPointDifferenceCartesianPointX"))
                .setY(cursor.getDouble("dBRSRTPairPointDifferenceCartesianPointY"))
                .setZ(cursor.getDouble("dBRSRTPairPointDifferenceCartesianPointZ"));
        this.setInsertingTime(cursor.getTimeStamp("tsBRSRTPairPointInsertingTime"));
        this.setUpdatingTime(cursor.getTimeStamp("tsBRSRTPairPointUpdatingTime"));
        return true;
    }

    /**
     * This setter never stores zero: setWeight(0.0) stores 1.0, and a null that converts to zero
     * also becomes 1.0. setWeight(2.5) stores 2.5, and negative values are kept as given.
     */
    public BRSRTPairPointModel setWeight(@Nullable Double weight) {
        this._dWeight = DoubleUtils.parseToNotNullable(weight);
        if (this._dWeight == 0d) {
            this._dWeight = 1d;
        }
        return this;
    }

    @Override
    public boolean equalsByID(Object object) {
        return false;
    }

    /**
     * Returns the live internal point, so changing its coordinates changes this model.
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

    public PointGmtModel getDifferenceCartesianPoint(){
        return this._mDifferenceCartesianPoint;
    }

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

    public BRSRTPairPointModel setAbsoluteEntityID(Integer absoluteEntityID) {
        this._iAbsoluteEntityID = IntegerUtils.parseToNotNullable(absoluteEntityID);
        return this;
    }

    public BRSRTPairPointModel setAbsoluteEntityType(EBLEntityType absoluteEntityType) {
        this._eAbsoluteEntityType = absoluteEntityType;
        return this;
    }

    public BRSRTPairPointModel setInsertingTime(@Nullable TimeStamp insertingTime) {
        this._tsInsertingTime = insertingTime;
        return this;
    }

    public BRSRTPairPointModel setName(@Nullable String name) {
        this._sName = StringUtils.parseToNotNullable(name);
        return this;
    }

    public BRSRTPairPointModel setRelativeEntityID(Integer relativeEntityID) {
        this._iRelativeEntityID = IntegerUtils.parseToNotNullable(relativeEntityID);
        return this;
    }

    public BRSRTPairPointModel setRelativeEntityType(EBLEntityType relativeEntityType) {
        this._eRelativeEntityType = relativeEntityType;
        return this;
    }

    public BRSRTPairPointModel setStatus(EStatus status) {
        this._eStatus = status;
        return this;
    }

    public BRSRTPairPointModel setUpdatingTime(@Nullable TimeStamp updatingTime) {
        this._tsUpdatingTime = updatingTime;
        return this;
    }

    /**
     * Copies by encoding this model to JSON and decoding it into a new instance, so nested points
     * are not shared with the original. The result is marked nullable.
     */
    @Nullable
    public BRSRTPairPointModel toBRSRTPairPointModel() {
        return JSONUtils.decode(JSONUtils.encode(this), BRSRTPairPointModel.class);
    }

    /**
     * Constant order matters because parse(Integer) maps a stored integer to the constant at that
     * position. Reordering or inserting constants changes the meaning of saved rows.
     */
    public enum EStatus {

        UNKNOWN,
        UNCOMPLETED,
        COMPLETED;

        /**
         * Cached once because values() builds a new array on every call.
         */
        private static final EStatus[] Values = EStatus.values();

        /**
         * For example, 0 gives UNKNOWN, 2 gives COMPLETED, and any index outside the array gives
         * UNKNOWN.
         */
        public static EStatus parse(Integer value) {
            return ArrayUtils.isValidIndex(Values, value) ? Values[value] : EStatus.UNKNOWN;
        }

        /**
         * Matches the exact constant name, so "COMPLETED" gives COMPLETED. For "completed" or any
         * unknown name, valueOf throws, the exception is caught and UNKNOWN is returned. Null or
         * empty input also gives UNKNOWN.
         */
        public static EStatus parse(String value) {
            if (StringUtils.isNullOrEmpty(value)) {
                return EStatus.UNKNOWN;
            }

            try {
                return EStatus.valueOf(value);
            } catch (Exception ignored) {
            }
            return EStatus.UNKNOWN;
        }

    }

}
