/*
 * Models a signal record attached to a plant, with links to both the plant and a SignalModel, each
 * kept as an object plus an int ID. loadFrom copies each cursor column into the fields through the
 * setters, setting only the IDs and never the linked objects; toModel returns a deep copy through
 * ObjectUtils. The numeric setters route boxed values through the parseToNotNullable helpers,
 * while the enum and timestamp setters store what they receive. Equality matches on positive IDs
 * before falling back to the base class.
 */
package it.quatalia.sima.Models.Books.Projects.Plants.Signals;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Enums.EMaterial;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Enums.Projects.Plants.Signals.EPPSRefraction;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.sima.Models.Signals.SignalModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ARemoteDBModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Interfaces.IModel;

public class BPPSignalModel extends ARemoteDBModel<BPPSignalModel> implements IModel<BPPSignalModel> {

    /**
     * Transient, unlike _mSignal, so Java serialization skips the plant object but keeps the
     * signal object.
     */
    private transient BLPPlantModel _mBLPPlant;
    private double _dDimension;
    private EMaterial _eMaterial;
    private EPPSRefraction _eRefraction;
    private EVisualState _eVisualState;
    private int _iBLPPlantID, _iDisplacementYear, _iProductionYear, _iSignalID;
    private String _sNote;
    private TimeStamp _tsInsertingTime, _tsUpdatingTime;
    /**
     * Set only by setSignal; loadFrom fills _iSignalID alone, so this stays null after a load
     * until a caller attaches the signal.
     */
    private SignalModel _mSignal;

    /**
     * _eMaterial gets no default here, so getMaterial returns null until setMaterial or loadFrom
     * assigns it, while the note, visual state and refraction start non-null.
     */
    public BPPSignalModel() {
        super();
        _sNote = "";
        _eVisualState = EVisualState.UNKNOWN;
        _eRefraction = EPPSRefraction.UNKNOWN;
    }

    @Override
    public boolean equals(Object oObject) {
        if (oObject == this)
            return true;
        if (!(oObject instanceof BPPSignalModel))
            return false;
        final BPPSignalModel mObject = (BPPSignalModel) oObject;
        // For example, two signals whose IDs are both 7 are equal even if their notes differ; an
        // ID of 0 on either side defers to super.equals.
        return  (mObject.getID() > 0 && getID() > 0 && mObject.getID() == getID()) || super.equals(mObject);
    }

    @Override
    public boolean loadFrom(final SmartCursor mCursor) {
        // Returns false for a null cursor without touching any field; otherwise it always returns
        // true.
        if (mCursor == null)
            return false;
        setID(mCursor.getInteger("iSiMaBPPSignalID"));
        setRemoteID(mCursor.getInteger("iSiMaBPPSignalRemoteID"));
        setSignalID(mCursor.getInteger("iSiMaBPPSignalSignalID"));
        setBLPPlantID(mCursor.getInteger("iSiMaBPPSignalBLPPlantID"));
        // These integer columns hold enum codes that each enum's parse turns back into a constant.
        setMaterial(EMaterial.parse(mCursor.getInteger("eSiMaBPPSignalMaterial")));
        setDimension(mCursor.getDouble("dSiMaBPPSignalDimension"));
        setNote(mCursor.getString("sSiMaBPPSignalNote"));
        setVisualState(EVisualState.parse(mCursor.getInteger("eSiMaBPPSignalVisualState")));
        setRefraction(EPPSRefraction.parse(mCursor.getInteger("eSiMaBPPSignalReflaction")));
        setProductionYear(mCursor.getInteger("iSiMaBPPSignalProductionYear"));
        setDisplacementYear(mCursor.getInteger("iSiMaBPPSignalDisplacementYear"));
        setInsertingTime(mCursor.getTimeStamp("tsSiMaBPPSignalInsertingTime"));
        setUpdatingTime(mCursor.getTimeStamp("tsSiMaBPPSignalUpdatingTime"));
        return true;
    }

    @Nullable
    @Override
    public BPPSignalModel toModel() {
        // Marked nullable, so callers must check for null before using the copy.
        return ObjectUtils.deepCopy(this, BPPSignalModel.class);
    }

    @Override
    public boolean equalsByID(Object oObject) {
        return false;
    }

    @Nullable public BLPPlantModel getBLPPlant() { return _mBLPPlant; }
    public int getBLPPlantID() { return _iBLPPlantID; }
    public double getDimension() { return _dDimension; }
    public int getDisplacementYear() { return _iDisplacementYear; }
    @Nullable public TimeStamp getInsertingTime() { return _tsInsertingTime; }
    public EMaterial getMaterial() { return _eMaterial; }
    public String getNote() { return _sNote; }
    public int getProductionYear() { return _iProductionYear; }
    public EPPSRefraction getRefraction() { return _eRefraction; }
    public SignalModel getSignal() { return _mSignal; }
    public int getSignalID() { return _iSignalID; }
    @Nullable public TimeStamp getUpdatingTime() { return _tsUpdatingTime; }
    public EVisualState getVisualState() { return _eVisualState; }

    public BPPSignalModel setBLPPlant(final BLPPlantModel mBLPPlant) {
        _mBLPPlant = mBLPPlant;
        // A null plant leaves _iBLPPlantID as it was; only a non-null plant overwrites it with
        // that plant's ID.
        if (_mBLPPlant != null)
            _iBLPPlantID = _mBLPPlant.getID();
        return this;
    }
    public BPPSignalModel setBLPPlantID(final Integer iBLPPlantID) {
        _iBLPPlantID = IntegerUtils.parseToNotNullable(iBLPPlantID);
        return this;
    }
    public BPPSignalModel setDimension(final Double dDimension) {
        // Unlike the matching setters in the holder model, the numeric setters here do not unbox a
        // null argument directly but route it through the helpers.
        _dDimension = DoubleUtils.parseToNotNullable(dDimension);
        return this;
    }
    public BPPSignalModel setDisplacementYear(final Integer iDisplacementYear) {
        _iDisplacementYear = IntegerUtils.parseToNotNullable(iDisplacementYear);
        return this;
    }
    public BPPSignalModel setInsertingTime(final TimeStamp tsInsertingTime) {
        _tsInsertingTime = tsInsertingTime;
        return this;
    }
    public BPPSignalModel setMaterial(final EMaterial eMaterial) {
        _eMaterial = eMaterial;
        return this;
    }
    public BPPSignalModel setNote(final String sNote) {
        _sNote = StringUtils.parseToNotNullable(sNote);
        return this;
    }
    public BPPSignalModel setProductionYear(final Integer iProductionYear) {
        _iProductionYear = IntegerUtils.parseToNotNullable(iProductionYear);
        return this;
    }
    public BPPSignalModel setRefraction(final EPPSRefraction eRefraction) {
        _eRefraction = eRefraction;
        return this;
    }
    public BPPSignalModel setSignal(final SignalModel mSignal) {
        _mSignal = mSignal;
        // Follows the same pattern as setBLPPlant: calling setSignal and then setSignalID leaves
        // the later ID in force, even if it differs from the attached signal's ID.
        if (_mSignal != null)
            _iSignalID = _mSignal.getID();
        return this;
    }
    public BPPSignalModel setSignalID(final Integer iSignalID) {
        _iSignalID = IntegerUtils.parseToNotNullable(iSignalID);
        return this;
    }
    public BPPSignalModel setUpdatingTime(final TimeStamp tsUpdatingTime) {
        _tsUpdatingTime = tsUpdatingTime;
        return this;
    }
    public BPPSignalModel setVisualState(final EVisualState eVisualState) {
        _eVisualState = eVisualState;
        return this;
    }
}
