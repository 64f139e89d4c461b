/*
 * Models a holder record tied to a plant by ID, filled column by column from a SmartCursor in
 * loadFrom and copied whole through ObjectUtils.deepCopy in toModel. Setters return this so calls
 * can chain. The plant link is kept both as a transient object and as an int ID, and setBLPPlant
 * keeps the ID in step with the object. Equality prefers positive database IDs and falls back to
 * the base class comparison.
 */
package it.quatalia.sima.Models.Books.Projects.Plants.Holders;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Enums.EMaterial;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.IModel;

public class BPPHolderModel extends ARemoteDBModel<BPPHolderModel> implements IModel<BPPHolderModel> {

    /**
     * Transient, so Java serialization skips it; loadFrom fills only _iBLPPlantID, leaving this
     * null until setBLPPlant is called.
     */
    private transient BLPPlantModel _mBLPPlant;
    private double _dHeightFromGround, _dPolesSection;
    private EMaterial _ePolesMaterial;
    private EVisualState _eVisualState;
    private int _iBLPPlantID, _iDisplacementYear, _iPolesQuantity, _iProductionYear;
    private String _sNote;
    private TimeStamp _tsInsertingTime, _tsUpdatingTime;

    /**
     * Defaults the note and both enums so their getters return non-null values before loadFrom
     * runs; the int and double fields start at zero and the timestamps at null.
     */
    public BPPHolderModel() {
        super();
        _sNote = "";
        _eVisualState = EVisualState.UNKNOWN;
        _ePolesMaterial = EMaterial.UNKNOWN;
    }

    @Override
    public boolean equals(Object oObject) {
        if (oObject == this)
            return true;
        if (!(oObject instanceof BPPHolderModel))
            return false;
        final BPPHolderModel mObject = (BPPHolderModel) oObject;
        // Two holders whose IDs are both 5 are equal whatever their other fields hold; if either
        // ID is 0 or below, the result comes from super.equals instead.
        return  (mObject.getID() > 0 && getID() > 0 && mObject.getID() == getID()) || super.equals(mObject);
    }

    @Override
    public boolean loadFrom(final SmartCursor mCursor) {
        // A null cursor returns false and leaves every field unchanged.
        if (mCursor == null)
            return false;
        setID(mCursor.getInteger("iBPPHolderID"));
        setRemoteID(mCursor.getInteger("iSiMaBPPHolderRemoteID"));
        setBLPPlantID(mCursor.getInteger("iSiMaBPPHolderBLPPlantID"));
        setNote(mCursor.getString("sSiMaBPPHolderNote"));
        // Enum columns are stored as integers and mapped back to constants through each enum's
        // parse.
        setVisualState(EVisualState.parse(mCursor.getInteger("eSiMaBPPHolderVisualState")));
        setPolesMaterial(EMaterial.parse(mCursor.getInteger("eSiMaBPPHolderPolesMaterial")));
        setPolesQuantity(mCursor.getInteger("iSiMaBPPHolderPolesQuantity"));
        setPolesSection(mCursor.getDouble("dSiMaBPPHolderPolesSection"));
        setHeightFromGround(mCursor.getDouble("dSiMaBPPHolderHeightFromGround"));
        setProductionYear(mCursor.getInteger("iSiMaBPPHolderProductionYear"));
        setDisplacementYear(mCursor.getInteger("iSiMaBPPHolderDisplacementYear"));
        setInsertingTime(mCursor.getTimeStamp("tsSiMaBPPHolderInsertingTime"));
        setUpdatingTime(mCursor.getTimeStamp("tsSiMaBPPHolderUpdatingTime"));
        return true;
    }

    @Nullable
    @Override
    public BPPHolderModel toModel() {
        // Marked nullable, so callers must check for null before using the copy.
        return ObjectUtils.deepCopy(this, BPPHolderModel.class);
    }

    @Override
    public boolean equalsByID(Object oObject) {
        return false;
    }

    @Nullable
    public BLPPlantModel getBLPPlant() { return _mBLPPlant; }
    public int getBLPPlantID() { return _iBLPPlantID; }
    public int getDisplacementYear() { return _iDisplacementYear; }
    public double getHeightFromGround() { return _dHeightFromGround; }
    @Nullable
    public TimeStamp getInsertingTime() { return _tsInsertingTime; }
    public String getNote() { return _sNote; }
    public EMaterial getPolesMaterial() { return _ePolesMaterial; }
    public int getPolesQuantity() { return _iPolesQuantity; }
    public double getPolesSection() { return _dPolesSection; }
    public int getProductionYear() { return _iProductionYear; }
    @Nullable public TimeStamp getUpdatingTime() { return _tsUpdatingTime; }
    public EVisualState getVisualState() { return _eVisualState; }

    public BPPHolderModel setBLPPlant(final BLPPlantModel mBLPPlant) {
        _mBLPPlant = mBLPPlant;
        // A null plant clears the reference but keeps the previous ID; calling setBLPPlantID
        // afterwards overrides the ID copied here.
        if (_mBLPPlant != null)
            _iBLPPlantID = _mBLPPlant.getID();
        return this;
    }
    public BPPHolderModel setBLPPlantID(final Integer iBLPPlantID) {
        _iBLPPlantID = IntegerUtils.parseToNotNullable(iBLPPlantID);
        return this;
    }
    public BPPHolderModel setDisplacementYear(final Integer iDisplacementYear) {
        // Assigned by auto-unboxing, so a null argument throws NullPointerException;
        // setHeightFromGround, setPolesQuantity, setPolesSection and setProductionYear behave the
        // same way.
        _iDisplacementYear = iDisplacementYear;
        return this;
    }
    public BPPHolderModel setHeightFromGround(final Double dHeightFromGround) {
        _dHeightFromGround = dHeightFromGround;
        return this;
    }
    public BPPHolderModel setInsertingTime(final TimeStamp tsInsertingTime) {
        _tsInsertingTime = tsInsertingTime;
        return this;
    }
    public BPPHolderModel setNote(final String sNote) {
        // Passed through StringUtils.parseToNotNullable rather than assigned directly, like the
        // plant ID setter.
        _sNote = StringUtils.parseToNotNullable(sNote);
        return this;
    }
    public BPPHolderModel setPolesMaterial(final EMaterial ePolesMaterial) {
        // Stored as given, so passing null replaces the UNKNOWN default set in the constructor.
        _ePolesMaterial = ePolesMaterial;
        return this;
    }
    public BPPHolderModel setPolesQuantity(final Integer iPolesQuantity) {
        _iPolesQuantity = iPolesQuantity;
        return this;
    }
    public BPPHolderModel setPolesSection(final Double dPolesSection) {
        _dPolesSection = dPolesSection;
        return this;
    }
    public BPPHolderModel setProductionYear(final Integer iProductionYear) {
        _iProductionYear = iProductionYear;
        return this;
    }
    public BPPHolderModel setUpdatingTime(final TimeStamp tsUpdatingTime) {
        _tsUpdatingTime = tsUpdatingTime;
        return this;
    }
    public BPPHolderModel setVisualState(final EVisualState eVisualState) {
        _eVisualState = eVisualState;
        return this;
    }
}
