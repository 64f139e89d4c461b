/*
 * Turns a stored line row into a line whose two 3D endpoints come from LineGmtModel, and adds the
 * row ID, the owning layer, the import origin and the insert and update timestamps. loadFrom
 * copies named cursor columns into these fields and writes the endpoint coordinates straight into
 * the inherited points. Two lines are equal when they share a positive ID or, for plain equals
 * only, when the inherited geometric comparison holds; equalsByID applies just the ID test.
 * Setters return this so calls can be chained.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;

/**
 * Rappresenta una linea salvata nelle tabelle
 */
public class BLLineModel extends LineGmtModel implements IBLModel<BLLineModel> {
    /* *********************************************************************************************
     *  BLM VARs
     * ********************************************************************************************/
    private EImportedFrom _eImportedFrom = EImportedFrom.UNKNOWN;
    /**
     * Zero is the default and never counts as a match in the ID test, since that test requires a
     * positive value.
     */
    private int _iID = 0;
    private int _iBLayerID = 0;
    /**
     * Both timestamps stay null until set or loaded, which is why their getters are marked
     * nullable.
     */
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;
    /**
     * setBLayer copies this object's ID into _iBLayerID, so the two stay aligned when set that
     * way.
     */
    private BLayerModel _mBLayer = null;

    /* *********************************************************************************************
     *  EQUALS
     * ********************************************************************************************/
    @Override
    public boolean equals(Object obj) {
        // The FALSE flag allows a match either by ID or by the inherited geometry test.
        return equals(obj, Boolean.FALSE);
    }

    @Override
    public int hashCode() {
        // Lines may be equal by ID or by geometry, so no single field gives a consistent hash.
        return 0;
    }

    /**
     * Logica di equals parametrizzata
     *
     * @param obj Oggetto da confrontare
     * @param eqByID Se TRUE, la verifica avviene basandosi sull'ID
     * @return Esito verifica
     */
    private boolean equals(Object obj, Boolean eqByID) {
        boolean result = false;
        if (obj == this) return true;
        if (!(obj instanceof BLLineModel)) {
            return false;
        } else {
            boolean eqByIDres = false;
            if (_iID > 0 && ((BLLineModel) obj)._iID == _iID) {
                eqByIDres = true;
            }
            // With eqByID TRUE the geometry test is skipped, and because of short-circuiting
            // super.equals is not even called.
            boolean eqByPoints = !BooleanUtils.parseToNotNullable(eqByID) && super.equals(obj);
            result = eqByIDres || eqByPoints;
        }
        return result;
    }

    @Override
    public boolean loadFrom(SmartCursor curSQL) {
        // A null cursor returns false and leaves every field unchanged.
        if (curSQL == null) return false;

        setID(curSQL.getInteger("iBLLineID"));
        setBLayerID(curSQL.getInteger("iBLLineBLayerID"));
        // The stored integer code is mapped back to the enum through EImportedFrom.parse.
        setImportedFrom(EImportedFrom.parse(curSQL.getInteger("eBLLineImportedFrom")));
        // getPoint0 and getPoint1 return the inherited endpoints, which are changed in place
        // through the chained setters.
        getPoint0()
                .setX(curSQL.getDouble("dBLLineX0"))
                .setY(curSQL.getDouble("dBLLineY0"))
                .setZ(curSQL.getDouble("dBLLineZ0"));
        getPoint1()
                .setX(curSQL.getDouble("dBLLineX1"))
                .setY(curSQL.getDouble("dBLLineY1"))
                .setZ(curSQL.getDouble("dBLLineZ1"));
        setInsertingTime(curSQL.getTimeStamp("tsBLLineInsertingTime"));
        setUpdatingTime(curSQL.getTimeStamp("tsBLLineUpdatingTime"));

        return true;
    }

    @Override
    public BLLineModel setBLayer(BLayerModel mBLayer) {
        this._mBLayer = mBLayer;
        // A null layer clears the cached object but keeps the last layer ID.
        if (mBLayer != null) {
            this._iBLayerID = mBLayer.getID();
        }
        return this;
    }

    @Override
    public BLLineModel setBLayerID(Integer iBLayerID) {
        // A possibly null Integer is converted by IntegerUtils.parseToNotNullable before it is
        // stored in the primitive field.
        this._iBLayerID = IntegerUtils.parseToNotNullable(iBLayerID);
        return this;
    }

    @Override
    public BLLineModel setID(Integer iID) {
        this._iID = IntegerUtils.parseToNotNullable(iID);
        return this;
    }

    /* *********************************************************************************************
     *  FUNCTIONS
     * ********************************************************************************************/
    @Override
    public boolean equalsByID(Object obj) {
        return equals(obj, Boolean.TRUE);
    }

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
        return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return _tsUpdatingTime;
    }

    public BLLineModel setImportedFrom(EImportedFrom eImportedFrom) {
        this._eImportedFrom = eImportedFrom;
        return this;
    }

    public BLLineModel setInsertingTime(TimeStamp _insertingTime) {
        this._tsInsertingTime = _insertingTime;
        return this;
    }

    public BLLineModel setUpdatingTime(TimeStamp _updatingTime) {
        this._tsUpdatingTime = _updatingTime;
        return this;
    }

    @Nullable
    public BLLineModel toBLLineModel() {
        // Builds an independent copy with ObjectUtils.deepCopy; the result is marked nullable, so
        // callers must check it.
        return ObjectUtils.deepCopy(this, BLLineModel.class);
    }
}
