/*
 * Models a base record that refers to a layer point, loaded from a database row and compared
 * either by ID alone or more loosely. The linked point's ID is held apart from the point object:
 * setBLPoint copies the ID and retags the point as a LINKING point, while setBLPointID and
 * loadFrom set only the ID and leave the object null. The layer methods required by IBLModel store
 * nothing and return null. equals and equalsByID share a private helper that differs only in
 * whether the superclass comparison may decide, and toModel delegates to ObjectUtils.deepCopy,
 * whose result may be null.
 */
package it.quatalia.tpad.Modules.Root.Models.Books.Layers.Bases;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class BLBaseModel extends ADBModel<BLBaseModel> implements IBLModel<BLBaseModel> {

    /**
     * Can be set without _mBLPoint; it is copied from the point only at the moment setBLPoint
     * runs, so later changes to that point's ID are not seen here.
     */
    private int _iBLPointID;
    private BLPointModel _mBLPoint = null;
    private TimeStamp _tsEndObservationTime;
    private TimeStamp _tsInsertingTime = null;
    private TimeStamp _tsStartObservationTime;
    private TimeStamp _tsUpdatingTime = null;

    @Override
    public boolean equals(Object o) {
        return this.equals(o, false);
    }

    @Override
    public boolean loadFrom(SmartCursor cursor) {
        // A null cursor returns false and leaves every field unchanged.
        if (cursor == null)
            return false;
        // Fills only the point ID, not the point object, so getBLPoint stays null after loading.
        this.setID(cursor.getInteger("iBLBaseID"))
                .setBLPointID(cursor.getInteger("iBLBaseBLPointID"))
                .setStartObservationTime(cursor.getTimeStamp("tsBLBaseStartObservationTime"))
                .setEndObservationTime(cursor.getTimeStamp("tsBLBaseEndObservationTime"))
                .setInsertingTime(cursor.getTimeStamp("tsBLBaseInsertingTime"))
                .setUpdatingTime(cursor.getTimeStamp("tsBLBaseUpdatingTime"))
        ;
        return true;
    }

    @Override
    public boolean equalsByID(Object o) {
        return this.equals(o, true);
    }

    public BLPointModel getBLPoint() {
        return _mBLPoint;
    }

    public int getBLPointID() {
        return _iBLPointID;
    }

    @Override
    public BLayerModel getBLayer() {
        // A base has no layer: this and the two layer setters below return null and keep nothing,
        // so a call chain must not continue past them.
        return null;
    }

    @Nullable
    public TimeStamp getEndObservationTime() {
        return _tsEndObservationTime;
    }

    @Nullable
    public TimeStamp getInsertingTime() {
        return _tsInsertingTime;
    }

    @Nullable
    public TimeStamp getStartObservationTime() {
        return _tsStartObservationTime;
    }

    public BLBaseModel setBLPoint(BLPointModel point) {
        this._mBLPoint = point;
        // A null point clears the object but keeps the previously stored _iBLPointID.
        if (point != null) {
            this._iBLPointID = point.getID();
            // Changes the type on the caller's own point object, since the same reference is
            // stored.
            this._mBLPoint.setType(PointTpgModel.EType.LINKING);
        }
        return this;
    }

    @Override
    public BLBaseModel setBLayer(BLayerModel layer) {
        return null;
    }

    public BLBaseModel setBLPointID(Integer id) {
        // A null ID is replaced by the IntegerUtils default.
        this._iBLPointID = IntegerUtils.parseToNotNullable(id);
        return this;
    }

    @Override
    public BLBaseModel setBLayerID(Integer id) {
        return null;
    }

    public BLBaseModel setEndObservationTime(TimeStamp endObservationTime) {
        this._tsEndObservationTime = endObservationTime;
        return this;
    }

    public BLBaseModel setInsertingTime(TimeStamp insertingTime) {
        this._tsInsertingTime = insertingTime;
        return this;
    }

    public BLBaseModel setStartObservationTime(TimeStamp startObservationTime) {
        this._tsStartObservationTime = startObservationTime;
        return this;
    }

    public BLBaseModel setUpdatingTime(TimeStamp updatingTime) {
        this._tsUpdatingTime = updatingTime;
        return this;
    }

    @Nullable
    public BLBaseModel toModel() {
        return ObjectUtils.deepCopy(this, BLBaseModel.class);
    }

    // Equal when both share the same positive ID, or, unless comparing by ID only, when the base comparison matches
    private boolean equals(Object o, Boolean useOnlyID) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BLBaseModel)) {
            return false;
        }
        BLBaseModel oBLBaseModel = (BLBaseModel) o;
        // Example: IDs 5 and 5 give true for both entry points; IDs 0 and 0 fail the ID branch, so
        // equalsByID returns false while equals leaves the answer to super.equals.
        return (
                (
                        ((oBLBaseModel.getID() > 0) && (this.getID() > 0))
                                &&
                                (oBLBaseModel.getID() == this.getID())
                )
                        ||
                        (
                                (!BooleanUtils.parseToNotNullable(useOnlyID))
                                        &&
                                        super.equals(o)
                        )
        );
    }

}
