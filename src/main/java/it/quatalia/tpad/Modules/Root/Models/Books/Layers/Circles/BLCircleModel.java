/*
 * Adds database identity, an owning layer and an import source to a circle geometry, reading
 * radius, centre and timestamps from a row in loadFrom. It keeps its own ID field and overrides
 * getID and setID to use it. equals and equalsByID share a private helper: a positive matching ID
 * makes two circles equal, and otherwise only equals may fall back to the superclass geometry
 * comparison. hashCode returns one constant for every instance to stay consistent with that rule,
 * and toBLCircleModel copies the circle through a JSON round trip.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Circles.CircleGmtModel;

public class BLCircleModel extends CircleGmtModel implements IBLModel<BLCircleModel> {
    private int _iBLayerID;
    private EImportedFrom _eImportedFrom = EImportedFrom.UNKNOWN;
    /**
     * A value of 0 marks an unsaved circle, which the private equals never matches by ID.
     */
    private int _iID = 0;
    private BLayerModel _mBLayer = null;
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    // Equal when both share the same positive ID, or, unless comparing by ID only, when the base comparison matches
    private boolean equals(Object o, Boolean useOnlyID) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BLCircleModel)) {
            return false;
        }
        // The negated form means: true when this ID is positive and equals the other's, or when
        // not ID-only and super.equals holds. Example: IDs 7 and 7 give true; with this ID 0,
        // equalsByID returns false and equals asks the geometry comparison.
        int iThisID = this._iID;
        return !(
                (iThisID <= 0 || ((BLCircleModel) o)._iID != iThisID)
                        && (
                        BooleanUtils.parseToNotNullable(useOnlyID)
                                || !super.equals(o)
                )
        );
    }

    @Override
    public boolean loadFrom(SmartCursor cursor) {
        // A null cursor returns false and leaves every field unchanged.
        if (cursor == null) return false;
        this.setID(cursor.getInteger("iBLCircleID"))
                .setBLayerID(cursor.getInteger("iBLCircleBLayerID"))
                .setRadius(cursor.getDouble("dBLCircleRadius"))
        ;
        // The centre point is updated in place; after getCenterPoint the chain works on that
        // point, so the timestamps need a new statement on this below.
        this.setImportedFrom(EImportedFrom.parse(cursor.getInteger("eBLCircleImportedFrom")))
                .getCenterPoint()
                .setX(cursor.getDouble("dBLCircleCenterX"))
                .setY(cursor.getDouble("dBLCircleCenterY"))
                .setZ(cursor.getDouble("dBLCircleCenterZ"))
        ;
        this
                .setInsertingTime(cursor.getTimeStamp("tsBLCircleInsertingTime"))
                .setUpdatingTime(cursor.getTimeStamp("tsBLCircleUpdatingTime"))
        ;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return this.equals(o, false);
    }

    /**
     * Circles are equal by a matching positive ID or by equal geometry, so two equal circles may
     * share neither ID nor geometry. Only a hash that is the same for every circle stays
     * consistent with equals.
     */
    @Override
    public int hashCode() {
        return BLCircleModel.class.hashCode();
    }

    @Override
    public BLayerModel getBLayer() {
        return _mBLayer;
    }

    public int getBLayerID() {
        return this._iBLayerID;
    }

    @Override
    public int getID() {
        return this._iID;
    }

    public EImportedFrom getImportedFrom() {
        return this._eImportedFrom;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return this._tsInsertingTime;
    }

    @Nullable
    public TimeStamp getUpdatingTime() {
        return this._tsUpdatingTime;
    }

    public BLCircleModel setImportedFrom(EImportedFrom fromWhat) {
        _eImportedFrom = fromWhat;
        return this;
    }

    public BLCircleModel setInsertingTime(TimeStamp insertingTime) {
        this._tsInsertingTime = insertingTime;
        return this;
    }

    @Override
    public boolean equalsByID(Object o) {
        return this.equals(o, true);
    }

    @Override
    public BLCircleModel setBLayer(BLayerModel bLayer) {
        // A null layer clears the object but keeps the previously stored _iBLayerID; otherwise the
        // ID is copied from the layer at this moment.
        this._mBLayer = bLayer;
        if (bLayer != null)
            this._iBLayerID = bLayer.getID();
        return this;
    }

    @Override
    public BLCircleModel setBLayerID(Integer id) {
        // A null ID is replaced by the IntegerUtils default; the layer object is left as it was.
        _iBLayerID = IntegerUtils.parseToNotNullable(id);
        return this;
    }

    public BLCircleModel setUpdatingTime(TimeStamp updatingTime) {
        this._tsUpdatingTime = updatingTime;
        return this;
    }

    @Override
    public BLCircleModel setID(Integer id) {
        // Writes this class's own ID field, which getID above reads, rather than the superclass's.
        this._iID = IntegerUtils.parseToNotNullable(id);
        return this;
    }

    @Nullable
    public BLCircleModel toBLCircleModel() {
        // Only state that JSONUtils encodes reaches the new instance, so fields it leaves out are
        // lost; the result may be null.
        return JSONUtils.decode(
                JSONUtils.encode(this),
                BLCircleModel.class
        );
    }

}
