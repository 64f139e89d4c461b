/*
 * Database model of a plant on a book layer. It holds the name, note, conformity flag, visual
 * state, separate inbound and outbound remote states with pending actions, the linking point and
 * layer, and timestamps. loadFrom fills the scalar fields and the point ID from a cursor row but
 * not the layer, the point or layer objects, or the holder and signal arrays. setBLPoint links a
 * point and pulls the layer from it, while setBLayer and setBLayerID push layer changes down to a
 * linked point. Equality first compares positive IDs, then falls back to the superclass unless
 * only IDs are asked for.
 */
package it.quatalia.sima.Models.Books.Layers.Projects.Plants;

import androidx.annotation.Nullable;

import it.quatalia.gsark.DataTypes.SmartCursor;
import it.quatalia.gsark.DataTypes.TimeStamp;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.ObjectUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.sima.Enums.EVisualState;
import it.quatalia.sima.Models.Books.Projects.Plants.Holders.BPPHolderModel;
import it.quatalia.sima.Models.Books.Projects.Plants.Signals.BPPSignalModel;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Points.BLPointModel;
import it.quatalia.tpad.Modules.Root.Models.Databases.ADBModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

public class BLPPlantModel extends ADBModel<BLPPlantModel> implements IBLModel<BLPPlantModel>
{
    /**
     * These public arrays are never touched by this class; loadFrom leaves them null, so they must
     * be filled separately.
     */
    @Nullable public BPPHolderModel[] BPPHolders;
    @Nullable public BPPSignalModel[] BPPSignals;

    private int _iRemoteID;
    private int _iSurveyStaffID;
    private String _sName;
    private String _sNote;
    private boolean _bIsConform;
    private EVisualState _eVisualState;
    /**
     * Both remote states start as UNKNOWN, and their setters turn null into UNKNOWN, so they are
     * never null.
     */
    private ERemoteState _eOutRemoteState;
    private String _sOutRemoteAction2Perform;
    private ERemoteState _eInRemoteState;
    private String _sInRemoteAction2Perform;
    private int _iBLayerID;
    /**
     * The point object and _iBLPointID are kept apart; setBLPointID changes only the ID, so the
     * two can disagree.
     */
    private BLayerModel _mBLayer;
    private BLPointModel _mBLPoint;
    private int _iBLPointID;
    private TimeStamp _tsInsertingTime;
    private TimeStamp _tsUpdatingTime;

    /**
     * Strings start empty and remote states start UNKNOWN. The visual state, timestamps, point and
     * layer stay null until set.
     */
    public BLPPlantModel()
    {
        _sName = "";
        _sNote = "";
        _sOutRemoteAction2Perform = "";
        _sInRemoteAction2Perform = "";

        _eOutRemoteState = ERemoteState.UNKNOWN;
        _eInRemoteState = ERemoteState.UNKNOWN;
    }

    /**
     * Shared by equals and equalsByID. It returns true for the same instance and false for any
     * non-BLPPlantModel. Otherwise it tries an ID match, then the superclass comparison unless
     * only IDs are wanted.
     */
    private boolean equals(final Object param_o, final Boolean param_bJustReferences)
    {
        if (param_o == this)
            return true;

        if (!(param_o instanceof BLPPlantModel))
            return false;

        final BLPPlantModel l_mBLPPlant = (BLPPlantModel)param_o;

        // Both IDs must be positive: plants with IDs 7 and 7 match, but two unsaved plants with ID
        // 0 never match by ID. equalsByID then returns false, and equals falls back to
        // super.equals.
        return ((l_mBLPPlant.getID() > 0 && this.getID() > 0 && l_mBLPPlant.getID() == this.getID()) || (!BooleanUtils.parseToNotNullable(param_bJustReferences) && super.equals(param_o)));
    }

    @Override
    public boolean loadFrom(final SmartCursor param_sCursor)
    {
        if (param_sCursor == null)
            return false;

        // The layer ID and survey staff ID are not read here, so they keep their previous values
        // after a load.
        this.setID(param_sCursor.getInteger("iSiMaBLPPlantID"));
        this.setRemoteID(param_sCursor.getInteger("iSiMaBLPPSignalRemoteID"));
        this.setName(param_sCursor.getString("sSiMaBLPPlantName"));
        this.setNote(param_sCursor.getString("sSiMaBLPPlantNote"));
        this.setIsConform(param_sCursor.getBoolean("bSiMaBLPPlantIsConform"));
        this.setVisualState(EVisualState.parse(param_sCursor.getInteger("eSiMaBLPPlantVisualState")));
        this.setInRemoteState(ERemoteState.parse(param_sCursor.getInteger("eSiMaBLPPlantInRemoteState")));
        this.setInRemoteAction2Perform(param_sCursor.getString("sSiMaBLPPlantInRemoteAction2Perform"));
        this.setOutRemoteState(ERemoteState.parse(param_sCursor.getInteger("eSiMaBLPPlantOutRemoteState")));
        this.setOutRemoteAction2Perform(param_sCursor.getString("sSiMaBLPPlantOutRemoteAction2Perform"));
        // Only the point ID is loaded; getBLPoint stays null until setBLPoint is called.
        this.setBLPointID(param_sCursor.getInteger("iSiMaBLPPlantBLPointID"));
        this.setInsertingTime(param_sCursor.getTimeStamp("tsSiMaBLPPlantInsertingTime"));
        this.setUpdatingTime(param_sCursor.getTimeStamp("tsSiMaBLPPlantUpdatingTime"));

        return true;
    }

    /**
     * Setting null clears the point but keeps the old point ID and layer. A non-null point gets
     * the LINKING type and the plant's current name, so call setName first; a later setName does
     * not rename the point.
     */
    public BLPPlantModel setBLPoint(final BLPointModel param_mBLPoint)
    {
        if ((_mBLPoint = param_mBLPoint) != null)
        {
            _iBLPointID = _mBLPoint.getID();
            _mBLPoint.setType(PointTpgModel.EType.LINKING);
            _mBLPoint.setName(_sName);
            // setBLayer runs after setBLayerID and replaces the ID with the layer object's ID. If
            // the point reports layer ID 3 but holds a layer whose ID is 5, the plant ends up with
            // 5.
            this.setBLayerID(_mBLPoint.getBLayerID());
            this.setBLayer(_mBLPoint.getBLayer());
        }

        return this;
    }

    @Override
    public BLPPlantModel setBLayer(final BLayerModel param_mBLayer)
    {
        // A null layer clears the object here and on the point, but _iBLayerID keeps its previous
        // value.
        _mBLayer = param_mBLayer;
        if (_mBLPoint != null)
            _mBLPoint.setBLayer(param_mBLayer);
        if (_mBLayer != null)
            _iBLayerID = _mBLayer.getID();
        return this;
    }

    @Override
    public BLPPlantModel setBLayerID(final Integer param_iLayerID)
    {
        // Only the ID changes: _mBLayer is left as it was, and the raw Integer, even null, is
        // passed to the point.
        _iBLayerID = IntegerUtils.parseToNotNullable(param_iLayerID);
        if (_mBLPoint != null)
            _mBLPoint.setBLayerID(param_iLayerID);
        return this;
    }

    @Override
    public boolean equals(final Object param_o) { return this.equals(param_o, false); }

    @Override
    public boolean equalsByID(final Object param_o) { return this.equals(param_o, true); }

    public BLPointModel getBLPoint() { return _mBLPoint; }
    public int getBLPointID() { return _iBLPointID; }
    @Override public BLayerModel getBLayer() { return _mBLayer; }
    public int getBLayerID() { return _iBLayerID; }
    public String getInRemoteAction2Perform() { return _sInRemoteAction2Perform; }
    public ERemoteState getInRemoteState() { return _eInRemoteState; }
    @Nullable public TimeStamp getInsertingTime() { return _tsInsertingTime; }
    public boolean getIsConform() { return _bIsConform; }
    public String getName() { return _sName; }
    public String getNote() { return _sNote; }
    public String getOutRemoteAction2Perform() { return _sOutRemoteAction2Perform; }
    public ERemoteState getOutRemoteState() { return _eOutRemoteState; }
    public int getRemoteID() { return _iRemoteID; }
    public int getSurveyStaffID() { return _iSurveyStaffID; }
    @Nullable public TimeStamp getUpdatingTime() { return _tsUpdatingTime; }
    /**
     * Unlike the remote states, this can be null.
     */
    public EVisualState getVisualState() { return _eVisualState; }

    /**
     * This does not touch the linked point object, so getBLPoint().getID() may no longer equal
     * this value.
     */
    public BLPPlantModel setBLPointID(final Integer param_iBLPointID)
    {
        _iBLPointID = IntegerUtils.parseToNotNullable(param_iBLPointID);
        return this;
    }
    
    public BLPPlantModel setInRemoteAction2Perform(final String param_sInRemoteAction2Perform)
    {
        _sInRemoteAction2Perform = StringUtils.parseToNotNullable(param_sInRemoteAction2Perform);
        return this;
    }

    public BLPPlantModel setInRemoteState(final ERemoteState param_eInRemoteState)
    {
        _eInRemoteState = param_eInRemoteState == null ? ERemoteState.UNKNOWN : param_eInRemoteState;
        return this;
    }

    public BLPPlantModel setInsertingTime(final TimeStamp param_tsInsertingTime)
    {
        _tsInsertingTime = param_tsInsertingTime;
        return this;
    }

    public BLPPlantModel setIsConform(final Boolean param_bIsConform)
    {
        _bIsConform = BooleanUtils.parseToNotNullable(param_bIsConform);
        return this;
    }

    /**
     * Null becomes a non-null string through StringUtils. The linked point keeps the name it got
     * when setBLPoint ran.
     */
    public BLPPlantModel setName(final String param_sName)
    {
        _sName = StringUtils.parseToNotNullable(param_sName);
        return this;
    }

    public BLPPlantModel setNote(final String param_sNote)
    {
        _sNote = StringUtils.parseToNotNullable(param_sNote);
        return this;
    }

    public BLPPlantModel setOutRemoteAction2Perform(final String param_sOutRemoteAction2Perform)
    {
        _sOutRemoteAction2Perform = StringUtils.parseToNotNullable(param_sOutRemoteAction2Perform);
        return this;
    }

    public BLPPlantModel setOutRemoteState(final ERemoteState param_eOutRemoteState)
    {
        _eOutRemoteState = param_eOutRemoteState == null ? ERemoteState.UNKNOWN : param_eOutRemoteState;
        return this;
    }

    public BLPPlantModel setRemoteID(final Integer param_iRemoteID)
    {
        _iRemoteID = IntegerUtils.parseToNotNullable(param_iRemoteID);
        return this;
    }

    public BLPPlantModel setSurveyStaffID(final Integer param_iSurveyStaffID)
    {
        _iSurveyStaffID = IntegerUtils.parseToNotNullable(param_iSurveyStaffID);
        return this;
    }

    public BLPPlantModel setUpdatingTime(final TimeStamp param_tsUpdatingTime)
    {
        _tsUpdatingTime = param_tsUpdatingTime;
        return this;
    }

    /**
     * Stored as given; there is no UNKNOWN default here, so null stays null.
     */
    public BLPPlantModel setVisualState(final EVisualState param_eVisualState)
    {
        _eVisualState = param_eVisualState;
        return this;
    }

    @Nullable
    public BLPPlantModel toModel()
    {
        // Deep Copy
        return ObjectUtils.deepCopy(this, BLPPlantModel.class);
    }
}
