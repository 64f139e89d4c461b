/*
 * Holds one BRSRT pair point. It has an absolute and a relative entity reference (an ID plus an
 * EBLEntityType), three Point3DGmtModel positions (absolute, relative and difference), a name, a
 * weight, a status, and inserting and updating timestamps. loadFrom fills it from a database
 * Cursor row whose column names carry the BRSRTPairPoint prefix. The fluent setters return this,
 * so calls can be chained. The constructor sets defaults that loadFrom depends on, notably
 * non-null point objects that are filled in place.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.ReferenceSystems.RotoTranslations;

import android.database.Cursor;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.Books.Layers.Entities.EBLEntityType;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;

public class BRSRTPairPointModel extends ADBModel<BRSRTPairPointModel>
{
    @Override
    public boolean equalsByID(Object obj)
    {
        return false;
    }

    /**
     * Returns false for a null cursor. Otherwise it reads the current row column by column, using
     * the setters so that their normalisation (weight, name, IDs) applies to stored data too.
     */
    @Override
    public boolean loadFrom(Cursor cursor)
    {
        if (cursor == null)
            return false;

        // Any exception while reading, for example from an unknown column name, makes the method
        // return false. Fields assigned before the failing column keep their new values, so the
        // object can be left partly loaded.
        try
        {
            setID(cursor.getInt(cursor.getColumnIndex("iBRSRTPairPointID")));
            setAbsoluteEntityID(cursor.getInt(cursor.getColumnIndex("iBRSRTPairPointAbsoluteEntityID")));
            setAbsoluteEntityType(EBLEntityType.parse(cursor.getInt(cursor.getColumnIndex("eBRSRTPairPointAbsoluteEntityType"))));
            setRelativeEntityID(cursor.getInt(cursor.getColumnIndex("iBRSRTPairPointRelativeEntityID")));
            setRelativeEntityType(EBLEntityType.parse(cursor.getInt(cursor.getColumnIndex("eBRSRTPairPointRelativeEntityType"))));
            setName(cursor.getString(cursor.getColumnIndex("sBRSRTPairPointName")));
            setStatus(EStatus.parse(cursor.getInt(cursor.getColumnIndex("eBRSRTPairPointStatus"))));
            setWeight(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointWeight")));

            // The points are written into the instances created by the constructor rather than
            // replaced, so this only works while those fields are non-null.
            _mAbsoluteCartesianPoint
                .setX(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointAbsoluteCartesianPointX")))
                .setY(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointAbsoluteCartesianPointY")))
                .setZ(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointAbsoluteCartesianPointZ")));

            _mRelativeCartesianPoint
                .setX(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointRelativeCartesianPointX")))
                .setY(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointRelativeCartesianPointY")))
                .setZ(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointRelativeCartesianPointZ")));

            _mDifferenceCartesianPoint
                .setX(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointDifferenceCartesianPointX")))
                .setY(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointDifferenceCartesianPointY")))
                .setZ(cursor.getDouble(cursor.getColumnIndex("dBRSRTPairPointDifferenceCartesianPointZ")));

            // Both timestamps are rebuilt from the stored long values, so after a successful load
            // they are never null even though their getters allow it.
            setInsertingTime(new TimeStamp(cursor.getLong(cursor.getColumnIndex("tsBRSRTPairPointInsertingTime"))));
            setUpdatingTime(new TimeStamp(cursor.getLong(cursor.getColumnIndex("tsBRSRTPairPointUpdatingTime"))));
        }
        catch (Exception ex)
        {
            return false;
        }

        return true;
    }

    /**
     * Stores the weight after DoubleUtils.parseToNotNullable. A result of exactly zero is replaced
     * by 1, so setWeight(0.0) stores 1.0 while setWeight(2.5) stores 2.5. Negative values pass
     * through unchanged.
     */
    public BRSRTPairPointModel setWeight(Double fWeight)
    {
        _dWeight = DoubleUtils.parseToNotNullable(fWeight);

        if (_dWeight == 0f)
            _dWeight = 1f;

        return this;
    }

    public Point3DGmtModel getAbsoluteCartesianPoint()
    {
        return _mAbsoluteCartesianPoint;
    }
    public int getAbsoluteEntityID()
    {
        return _iAbsoluteEntityID;
    }
    public EBLEntityType getAbsoluteEntityType()
    {
        return _eAbsoluteEntityType;
    }
    public Point3DGmtModel getDifferenceCartesianPoint()
    {
        return _mDifferenceCartesianPoint;
    }
    @Nullable
    public TimeStamp getInsertingTime()
    {
        return _tsInsertingTime;
    }
    @Nullable
    public String getName()
    {
        return _sName;
    }
    public Point3DGmtModel getRelativeCartesianPoint()
    {
        return _mRelativeCartesianPoint;
    }
    public int getRelativeEntityID()
    {
        return _iRelativeEntityID;
    }
    public EBLEntityType getRelativeEntityType()
    {
        return _eRelativeEntityType;
    }
    public EStatus getStatus()
    {
        return _eStatus;
    }
    @Nullable
    public TimeStamp getUpdatingTime()
    {
        return _tsUpdatingTime;
    }
    public double getWeight()
    {
        return _dWeight;
    }

    /**
     * The boxed Integer goes through IntegerUtils.parseToNotNullable before landing in the
     * primitive field.
     */
    public BRSRTPairPointModel setAbsoluteEntityID(Integer iEntityID)
    {
        _iAbsoluteEntityID = IntegerUtils.parseToNotNullable(iEntityID);

        return this;
    }

    public BRSRTPairPointModel setAbsoluteEntityType(EBLEntityType eEntityType)
    {
        _eAbsoluteEntityType = eEntityType;

        return this;
    }

    public BRSRTPairPointModel setInsertingTime(TimeStamp tsInsertingTime)
    {
        _tsInsertingTime = tsInsertingTime;

        return this;
    }

    /**
     * The name goes through StringUtils.parseToNotNullable before being stored, and the
     * constructor's default is the empty string.
     */
    public BRSRTPairPointModel setName(String sName)
    {
        _sName = StringUtils.parseToNotNullable(sName);

        return this;
    }

    public BRSRTPairPointModel setRelativeEntityID(Integer iEntityID)
    {
        _iRelativeEntityID = IntegerUtils.parseToNotNullable(iEntityID);

        return this;
    }

    public BRSRTPairPointModel setRelativeEntityType(EBLEntityType eEntityType)
    {
        _eRelativeEntityType = eEntityType;

        return this;
    }

    public BRSRTPairPointModel setStatus(EStatus eStatus)
    {
        _eStatus = eStatus;

        return this;
    }

    public BRSRTPairPointModel setUpdatingTime(TimeStamp tsUpdatingTime)
    {
        _tsUpdatingTime = tsUpdatingTime;

        return this;
    }

    @Nullable
    public BRSRTPairPointModel toBRSRTPairPointModel()
    {
        return JSONUtils.decode(
            JSONUtils.encode(this),
            BRSRTPairPointModel.class);
    }

    // region Fields

    private EBLEntityType _eAbsoluteEntityType;
    private EBLEntityType _eRelativeEntityType;
    private EStatus _eStatus;
    private int _iAbsoluteEntityID;
    private int _iRelativeEntityID;
    private double _dWeight;
    private Point3DGmtModel _mAbsoluteCartesianPoint;
    private Point3DGmtModel _mDifferenceCartesianPoint;
    private Point3DGmtModel _mRelativeCartesianPoint;
    private String _sName;
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;

    /**
     * Stored integers map to these constants by declaration position: 0 UNKNOWN, 1 UNCOMPLETED, 2
     * COMPLETED. Reordering or inserting constants would change how existing rows decode.
     */
    public enum EStatus
    {
        UNKNOWN,
        UNCOMPLETED,
        COMPLETED;

        /**
         * Indexes the cached Values array when ArrayUtils accepts the index, and falls back to
         * UNKNOWN otherwise. For example, parse(2) gives COMPLETED, while parse(3) or parse(-1)
         * gives UNKNOWN.
         */
        public static EStatus parse(Integer iIndex)
        {
            return ArrayUtils.isValidIndex(Values, iIndex) ? Values[iIndex] : UNKNOWN;
        }

        /**
         * Matches the exact, case-sensitive constant name through valueOf. An unmatched name makes
         * valueOf throw, which is caught here, so parse("COMPLETED") gives COMPLETED while
         * parse("completed") and an empty or null string give UNKNOWN.
         */
        public static EStatus parse(String sName)
        {
            if (StringUtils.isNullOrEmpty(sName) == false)
            {
                try
                {
                    return valueOf(sName);
                }

                catch (Exception ex)
                {
                    // Non è un valore valido
                }
            }

            return UNKNOWN;
        }

        /**
         * values() builds a new array on each call, so it is read once and reused by parse.
         */
        private static final EStatus[] Values = values();
    }

    // endregion

    public BRSRTPairPointModel()
    {
        // Defaults for a new point: UNKNOWN status, both entity IDs 0, weight 1 (matching the rule
        // in setWeight), an empty name, and three fresh point objects that loadFrom later fills in
        // place. Entity types and timestamps stay null until they are set.
        _eStatus = EStatus.UNKNOWN;
        _iAbsoluteEntityID = 0;
        _iRelativeEntityID = 0;
        _dWeight = 1;
        _mAbsoluteCartesianPoint = new Point3DGmtModel();
        _mDifferenceCartesianPoint = new Point3DGmtModel();
        _mRelativeCartesianPoint = new Point3DGmtModel();
        _sName = "";
    }
}
