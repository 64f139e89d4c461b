/*
 * Holds one text placed on a book layer. It combines the text geometry from TextGmtModel with a
 * row ID, the owning layer's ID and object, insert and update timestamps and an import source.
 * loadFrom fills it from a SmartCursor row, and setBLayer keeps the layer link and its ID in step.
 * equals and equalsByID share one private comparison that can match on a positive ID before
 * falling back to the superclass.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.Texts;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Texts.TextGmtModel;

public class BLTextModel
        extends TextGmtModel
        implements IBLModel<BLTextModel> {

    /**
     * Stays 0 until setID or loadFrom assigns an ID. The private equals only trusts IDs above 0,
     * so a text with no assigned ID never matches another by ID.
     */
    private int    _iID = 0;
    private int    _iBLayerID;
    /**
     * Optional object link to the layer. It may be null while _iBLayerID still holds an ID, as
     * after loadFrom.
     */
    private BLayerModel _mBLayer = null;
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;

    private EImportedFrom _eImportedFrom;

    @Override
    public boolean equals(Object objToCompare) {
        return equals(objToCompare, false);
    }

    /**
     * Reads the text, geometry, IDs and timestamps from the cursor's BLText columns. The layer
     * object and the import source are not touched, so they keep whatever was set before.
     */
    @Override
    public boolean loadFrom(SmartCursor oSmartResult) {
        if(oSmartResult == null)
            return false;
        setID(oSmartResult.getInteger("iBLTextID"));
        setBLayerID(oSmartResult.getInteger("iBLTextBLayerID"));
        setText(oSmartResult.getString("sBLText"));
        setSize(oSmartResult.getDouble("dBLTextSize"));
        setRotation(oSmartResult.getDouble("dBLTextRotation"));
        setInsertingTime(oSmartResult.getTimeStamp("tsBLTextInsertingTime"));
        setUpdatingTime(oSmartResult.getTimeStamp("tsBLTextUpdatingTime"));
        setX(oSmartResult.getDouble("dBLTextX"));
        setY(oSmartResult.getDouble("dBLTextY"));
        setZ(oSmartResult.getDouble("dBLTextZ"));
        return true;
    }

    /**
     * A true bSuperEquals means compare by ID only. Two texts that both have ID 12 are equal
     * either way. With IDs 0 and 0, equalsByID gives false, while equals falls through to
     * TextGmtModel.equals. BooleanUtils turns the Boolean flag into a plain boolean first.
     */
    private boolean equals(Object objToCompare, Boolean bSuperEquals) {
        if(objToCompare == this)
            return true;
        if(!(objToCompare instanceof BLTextModel))
            return false;
        if(_iID > 0 && ((BLTextModel)objToCompare)._iID == _iID)
            return true;
        // When comparing by ID only, the superclass comparison is skipped
        return ( !BooleanUtils.parseToNotNullable(bSuperEquals)
                && super.equals(objToCompare));
    }

    /**
     * Passing null clears the object link but leaves the previous layer ID in place, so
     * getBLayerID can still return an ID while getBLayer returns null.
     */
    @Override
    public BLTextModel setBLayer(BLayerModel oBLayer) {
        _mBLayer = oBLayer;
        if(oBLayer != null)
            _iBLayerID = oBLayer.getID();
        return this;
    }

    @Override
    public BLTextModel setBLayerID(Integer iBLayerID) {
        _iBLayerID = IntegerUtils.parseToNotNullable(iBLayerID);
        return this;
    }

    /**
     * Routed through IntegerUtils so a null Integer from a cursor still leaves a plain int in
     * _iID.
     */
    @Override
    public BLTextModel setID(Integer iID) {
        _iID = IntegerUtils.parseToNotNullable(iID);
        return this;
    }

    @Override
    public boolean equalsByID(Object objToCompare) {
        return equals(objToCompare, true);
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

    public BLTextModel setImportedFrom(EImportedFrom eImportedFrom) {
        this._eImportedFrom = eImportedFrom;
        return this;
    }

    public BLTextModel setInsertingTime(TimeStamp tsInsertingTime) {
        this._tsInsertingTime = tsInsertingTime;
        return this;
    }

    public BLTextModel setUpdatingTime(TimeStamp tsUpdatingTime) {
        this._tsUpdatingTime = tsUpdatingTime;
        return this;
    }

    /**
     * Returns an independent copy made by ObjectUtils.deepCopy; the result can be null, as the
     * annotation allows.
     */
    @Nullable
    public BLTextModel toBLTextModel() {
        return ObjectUtils.deepCopy(this, BLTextModel.class);
    }
}
