/*
 * Stores one line segment of a book layer on top of the geometry from LineGmtModel, adding a
 * database ID, the owning layer and its ID, the import source and timestamps. loadFrom fills the
 * ID, layer ID, source, both end points and timestamps from a cursor row. equals and equalsByID
 * share one private comparison: a matching positive ID settles it, and otherwise only equals falls
 * back to the geometry test in LineGmtModel. setBLayer copies the layer's ID into the stored layer
 * ID.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Lines;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;

public class BLLineModel extends LineGmtModel implements IBLModel<BLLineModel> {

    //<editor-fold desc="Internal INT objects">

    private EImportedFrom _eImportedFrom = EImportedFrom.UNKNOWN;
    /**
     * Zero means the line has no database ID yet, and the comparison only trusts IDs above zero.
     */
    private int _iID = 0;
    private int _iBLayerID = 0;
    private BLayerModel _mBLayer = null;
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    //</editor-fold>

    //<editor-fold desc="Implemented Methods">

    @Override
    public boolean equals (Object o) {
        return equals(o, false);
    }

    @Override
    public boolean equalsByID (Object o) {
        return equals(o, true);
    }

    /**
     * Returning the same value for every line keeps hash-based collections consistent with equals,
     * at the cost of putting all lines in one bucket.
     */
    @Override
    public int hashCode () {
        // Lines may be equal by ID or by geometry, so no single field gives a consistent hash.
        return 0;
    }

    @Override
    public boolean loadFrom (SmartCursor sc) {

        // A null cursor returns false and leaves the line unchanged.
        if (sc == null) {
            return false;
        }

        //// region FROM SmartCursor

        setID(sc.getInteger("iBLLineID"));
        setBLayerID(sc.getInteger("iBLLineBLayerID"));

        setImportedFrom(EImportedFrom.parse(sc.getInteger("eBLLineImportedFrom")));

        getPoint0()
                .setX(sc.getDouble("dBLLineX0"))
                .setY(sc.getDouble("dBLLineY0"))
                .setZ(sc.getDouble("dBLLineZ0"));
        getPoint1()
                .setX(sc.getDouble("dBLLineX1"))
                .setY(sc.getDouble("dBLLineY1"))
                .setZ(sc.getDouble("dBLLineZ1"));

        setInsertingTime(sc.getTimeStamp("tsBLLineInsertingTime"));
        setUpdatingTime(sc.getTimeStamp("tsBLLineUpdatingTime"));

        //// endregion

        return true;
    }

    //</editor-fold>

    //<editor-fold desc="Private Methods">

    private boolean equals (Object o, Boolean bEquals_ByOID) {

        if (o == this) {
            return true;
        }
        if (!(o instanceof BLLineModel)) {
            return false;
        }

        //<editor-fold desc="Try to test ID (if any)">

        if (_iID > 0 && ((BLLineModel) o)._iID == _iID) {
            // Example: two lines that both have ID 7 are equal here even if their end points
            // differ.
            return true;
        }
        //</editor-fold>

        // the IDs do not match: return false if only the ID counts or the super does not match...

        if (BooleanUtils.parseToNotNullable(bEquals_ByOID) || !super.equals(o)) {
            // Reached by equalsByID whenever the IDs do not match, and by equals only when the
            // geometry differs too. Example: two unsaved lines with ID 0 and the same end points
            // are equal through equals but not through equalsByID.
            return false;
        }

        return true;
    }

    //</editor-fold>

    //<editor-fold desc="Public Methods">

    //<editor-fold desc=".GETStuff ::">

    @Override
    public BLayerModel getBLayer () {
        return _mBLayer;
    }

    /**
     * Can differ from getBLayer().getID() if setBLayerID is called on its own or the layer's ID
     * changes after setBLayer.
     */
    public int getBLayerID () {
        return _iBLayerID;
    }

    @Override
    public int getID () {
        return _iID;
    }

    public EImportedFrom getImportedFrom () {
        return _eImportedFrom;
    }

    public @Nullable TimeStamp getInsertingTime () {
        return _tsInsertingTime;
    }

    public @Nullable TimeStamp getUpdatingTime () {
        return _tsUpdatingTime;
    }

    //</editor-fold>

    //<editor-fold desc=".SETStuff ::">

    @Override
    public BLLineModel setBLayer (BLayerModel model) {
        // A null layer clears the object but keeps the previous layer ID.
        _mBLayer = model;
        if (model != null) {
            setBLayerID(model.getID());
        }
        return this;
    }

    @Override
    public BLLineModel setBLayerID (Integer iValue) {
        _iBLayerID = IntegerUtils.parseToNotNullable(iValue);

        return this;
    }

    @Override
    public BLLineModel setID (Integer iValue) {
        _iID = IntegerUtils.parseToNotNullable(iValue);
        return this;
    }

    public BLLineModel setImportedFrom (EImportedFrom eImportedFrom) {
        _eImportedFrom = eImportedFrom;
        return this;
    }

    public BLLineModel setInsertingTime (TimeStamp tsValue) {
        _tsInsertingTime = tsValue;
        return this;
    }

    public BLLineModel setUpdatingTime (TimeStamp tsValue) {
        _tsUpdatingTime = tsValue;
        return this;
    }

    //</editor-fold>

    //<editor-fold desc=".Functions ::">

    public @Nullable BLLineModel toBLLineModel () {
        // Marked nullable, so callers should check the copy before using it.
        return ObjectUtils.deepCopy(this, BLLineModel.class);
    }

    //</editor-fold>

    //</editor-fold>

}
