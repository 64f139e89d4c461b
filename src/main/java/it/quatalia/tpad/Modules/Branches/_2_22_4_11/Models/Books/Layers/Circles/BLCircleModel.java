package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Circles;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.JSONUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Circles.CircleGmtModel;

/**
 * A circle stored on a book layer. Geometry comes from CircleGmtModel, plus the row ID, the layer
 * ID, the import origin and timestamps.
 */
public class BLCircleModel extends CircleGmtModel implements IBLModel<BLCircleModel> {

    //<editor-fold desc="Internal INT objects">

    private EImportedFrom _eImportedFrom = EImportedFrom.UNKNOWN;
    private int _iID = 0;
    private int _iBLayerID;
    private BLayerModel _mBLayer = null;
    private TimeStamp _tsUpdatingTime = null;
    private TimeStamp _tsInsertingTime = null;

    //</editor-fold>

    //<editor-fold desc="Implemented Methods">

    @Override
    public boolean equals (Object o) { return equals(o, false); }

    /**
     * Same rule as equals but without the fallback to the parent: only a positive, matching ID
     * counts.
     */
    @Override
    public boolean equalsByID (Object o) { return equals(o, true); }

    /**
     * Circles are equal by a matching positive ID or by equal geometry, so two equal circles may
     * share neither ID nor geometry. Only a hash that is the same for every circle stays
     * consistent with equals.
     */
    @Override
    public int hashCode () { return BLCircleModel.class.hashCode(); }

    @Override
    public boolean loadFrom (SmartCursor sc) {

        // A null cursor means nothing is read and false is returned. Otherwise the result is
        // always true.
        if (sc == null) { return false; }

        //// region FROM SmartCursor

        setID(sc.getInteger("iBLCircleID"));
        setBLayerID(sc.getInteger("iBLCircleBLayerID"));

        setRadius(sc.getDouble("dBLCircleRadius"));
        setImportedFrom(EImportedFrom.parse(sc.getInteger("eBLCircleImportedFrom")));
        // The center point is changed in place on the object returned by getCenterPoint.
        getCenterPoint()
                .setX(sc.getDouble("dBLCircleCenterX"))
                .setY(sc.getDouble("dBLCircleCenterY"))
                .setZ(sc.getDouble("dBLCircleCenterZ"));

        setInsertingTime(sc.getTimeStamp("tsBLCircleInsertingTime"));
        setUpdatingTime(sc.getTimeStamp("tsBLCircleUpdatingTime"));

        //// endregion

        return true;
    }

    //</editor-fold>

    //<editor-fold desc="Private Methods">

    private boolean equals (Object o, Boolean bEquals_ByOID) {

        // An ID match counts only when this ID is positive, so two unsaved circles with ID 0 never
        // match by ID. Example: IDs 7 and 7 are equal, while IDs 0 and 0 fall through.
        if (o == this) { return true; }
        if (!(o instanceof BLCircleModel)) { return false; }

        //<editor-fold desc="Try to test ID (if any)">

            if (_iID > 0 && ((BLCircleModel)o)._iID == _iID) { return true; }
        //</editor-fold>

        // the IDs do not match: return false if only the ID counts or the super does not match...

        if (BooleanUtils.parseToNotNullable(bEquals_ByOID) || !super.equals(o)) { return false; }

        // The IDs differ, so in plain equals the parent's equality decides.
        return true;
    }

    //</editor-fold>

    //<editor-fold desc="Public Methods">

    //<editor-fold desc=".GETStuff ::">

    @Override
    public BLayerModel getBLayer () { return _mBLayer; }

    public int getBLayerID () { return _iBLayerID; }

    @Override
    public int getID () { return _iID; }

    public EImportedFrom getImportedFrom () { return _eImportedFrom; }

    public @Nullable TimeStamp getInsertingTime () { return _tsInsertingTime; }

    public @Nullable TimeStamp getUpdatingTime () { return _tsUpdatingTime; }

    //</editor-fold>

    //<editor-fold desc=".SETStuff ::">

    @Override
    public BLCircleModel setBLayer (BLayerModel model) {
        _mBLayer = model;
        // A null layer clears the reference but keeps the previous layer ID.
        if (model != null) { setBLayerID(model.getID()); }
        return this;
    }

    @Override
    public BLCircleModel setBLayerID (Integer iValue) { _iBLayerID = IntegerUtils.parseToNotNullable(iValue); return this; }

    @Override
    public BLCircleModel setID (Integer iValue) { _iID = IntegerUtils.parseToNotNullable(iValue); return this; }

    public BLCircleModel setImportedFrom (EImportedFrom eImportedFrom) { _eImportedFrom = eImportedFrom; return this; }

    public BLCircleModel setInsertingTime (TimeStamp tsValue) { _tsInsertingTime = tsValue; return this; }

    public BLCircleModel setUpdatingTime (TimeStamp tsValue) { _tsUpdatingTime = tsValue; return this; }

    //</editor-fold>

    //<editor-fold desc=".Functions ::">

    public @Nullable BLCircleModel toBLCircleModel () { return JSONUtils.decode(JSONUtils.encode(this), BLCircleModel.class); }

    //</editor-fold>

    //</editor-fold>

}
