/*
 * Base for CAD entities that wrap a model, sit in a doubly linked list whose ends the CADEngine
 * tracks, and answer hit tests against a point, line or rectangle. Subclasses supply the geometry
 * through abstract hooks, and the final draw and grab methods gate those hooks on shared state
 * flags. The expected order is: construct, optionally load a model with shallowLoadFromModel, call
 * complete, then draw. Grabbing works only after a draw that reported success, and grabbing a grip
 * also needs grips computed in that draw. Fluent setters return the subclass type through the
 * self-referencing EntityType parameter.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

import java.util.HashSet;

/**
 * EntityType is meant to be the concrete subclass itself; the unchecked casts in complete and the
 * setters rely on subclasses passing their own type.
 */
public abstract class AEntity<EntityType extends AEntity, ModelType extends IModel> {

    /**
     * Gates every action through canDoAction; only complete sets it, and nothing here clears it.
     */
    private boolean _bIsCompleted;
    private boolean _bIsDrawable;
    /**
     * Recomputed by each draw call. It is false after a skipped or failed draw, which in turn
     * blocks all grabbing.
     */
    private boolean _bIsDrawn;
    private boolean _bIsGrabbable;
    private boolean _bIsGrabbed;
    private boolean _bAreGripsGrabbable;
    private boolean _bAreGripsEnabled;
    private boolean _bAreGripsVisible;
    /**
     * True when the last successful draw computed a non-empty grip array and either drew it or had
     * grips hidden; grip grabbing requires it.
     */
    private boolean _bAreGripsDrawn;
    private boolean _bIsGripGrabbed;
    private boolean _bIsHighlighted;
    private boolean _bIsDeleted;
    private HashSet<EGripAction> _hsDisabledGripActions;

    /**
     * The transient modifier keeps the list links, engine and class tokens out of Java
     * serialization, so they must be set again at runtime.
     */
    private transient AEntity _oPrevEntity;

    private transient AEntity _oNextEntity;

    private transient Class<EntityType> _clsEntity;

    private transient Class<ModelType> _clsModel;

    private transient CADEngine _oCADEngine;

    /**
     * Holds the grips from the most recent draw with grips enabled. grabGrip tests against this
     * array rather than calculating the grips again.
     */
    private GripModel[] _aGrips;
    private String _sFatherID;
    private BlockModel _mCachedBlock;
    private PAttributesModel _mPAttributes;

    private ModelType _oModel;
    /**
     * The identity key compared by equals, assigned once per instance at construction.
     */
    private int _iTransientID;

    /**
     * Starts drawable and grabbable but not completed, so canDoAction stays false until complete
     * is called.
     */
    public AEntity(CADEngine pCADEngine, Class<ModelType> pClsModel) {
        /* Default state */
        {
            _iTransientID = gsArk.newTransientID();
            _hsDisabledGripActions = new HashSet<>();

            _bIsHighlighted = false;

            _bIsDrawn = false;
            _bAreGripsDrawn = false;
            _bAreGripsEnabled = false;
            _bIsGripGrabbed = false;
            _bIsGrabbed = false;

            _bIsDeleted = false;
            _bIsCompleted = false;

            _bIsDrawable = true;
            _bAreGripsGrabbable = true;
            _bAreGripsVisible = true;
            _bIsGrabbable = true;
        }

        /* Loading */
        {
            _oCADEngine = pCADEngine;
            // Must be set before invalidateModel builds the initial model from it. If that
            // instantiation fails, the model stays null and canDoAction refuses every action until
            // a model is loaded.
            _clsModel = pClsModel;

            _mPAttributes = new PAttributesModel();

            // ###########################################################

            invalidateModel();

            // ###########################################################
        }
    }

    /**
     * Writes the highlight styling first, then overlays each attribute the entity has set itself.
     * For example, a highlighted entity with its own color and stroke width keeps both, but still
     * gets the green color filter unless it also sets its own filter.
     */
    public void decoratePaint(PaintModel pPaint) {
        PAttributesModel pattrAllAttributes = pPaint.getAttributes();


        // Highlighted.
        if (_bIsHighlighted) {
            pattrAllAttributes
                    .setStrokeWidth(4f)
                    .setColor(Application.Color.GREEN__FLUO__0)
                    .setColorFilter(
                            new PorterDuffColorFilter(
                                    Application.Color.GREEN__FLUO__0,
                                    PorterDuff.Mode.SRC_IN
                            )
                    )
            ;
        }


        // A null entity attribute means not set and leaves the paint's current value alone. Any
        // non-null one overrides both the highlight and the paint.
        if (_mPAttributes.getColor() != null) {
            pattrAllAttributes.setColor(_mPAttributes.getColor());
        }

        if (_mPAttributes.getStrokeWidth() != null) {
            pattrAllAttributes.setStrokeWidth(_mPAttributes.getStrokeWidth());
        }

        if (_mPAttributes.getStyle() != null) {
            pattrAllAttributes.setStyle(_mPAttributes.getStyle());
        }

        if (_mPAttributes.getPathEffect() != null) {
            pattrAllAttributes.setPathEffect(_mPAttributes.getPathEffect());
        }

        if (_mPAttributes.getShader() != null) {
            pattrAllAttributes.setShader(_mPAttributes.getShader());
        }

        if (_mPAttributes.getTextSize() != null) {
            pattrAllAttributes.setTextSize(_mPAttributes.getTextSize());
        }

        if (_mPAttributes.getAlpha() != null) {
            pattrAllAttributes.setAlpha(_mPAttributes.getAlpha());
        }

        if (_mPAttributes.getColorFilter() != null) {
            pattrAllAttributes.setColorFilter(_mPAttributes.getColorFilter());
        }
    }

    /**
     * Unlinks this entity from its neighbours and moves the engine's first or last pointer when an
     * end of the list is removed. It returns false and changes nothing when there is no engine or
     * the entity is already deleted.
     */
    public boolean delete() {
        if(
                _oCADEngine == null ||
                _bIsDeleted
        ) {
            return false;
        }

        AEntity oNextEntity = this.getNextEntity();
        AEntity oPrevEntity = this.getPrevEntity();

        if( // elemento che sta in mezzo ad altre entity
            oNextEntity != null
            && oPrevEntity != null
        ){
            oNextEntity .setPrevEntity(oPrevEntity);
            oPrevEntity .setNextEntity(oNextEntity);
        } else
        if( // ultimo elemento che segue tutti gli altri.
            oPrevEntity != null
        ){
            oPrevEntity .setNextEntity(null);

            // Removing the tail moves the engine's last pointer back to the previous entity.
            _oCADEngine.setLastEntity(oPrevEntity);
        } else
        if( // primo elemento di tutti
            oNextEntity != null
        ){
            oNextEntity .setPrevEntity(null);

            // Removing the head makes the next entity the engine's first one.
            _oCADEngine.setFirstEntity(oNextEntity);
        } else
        { // Significa che era l'unico.

            _oCADEngine.setFirstEntity(null);
            _oCADEngine.setLastEntity(null);
        }

        // From now on, delete returns false and canDoAction refuses every draw and grab.
        _bIsDeleted = true;
        return true;
    }

    // ###########################################################################################
    //
    //                                          DRAW
    //
    // ###########################################################################################
    public abstract boolean canDraw(ModelType pModel);
    public abstract boolean onDraw(ModelType pModel, PaintModel pPaint);
    @Nullable
    public abstract GripModel[] onGripsCalculation(ModelType pModel);
    public abstract boolean onGripsDraw(ModelType pModel, GripModel[] pGrips, PaintModel pPaint);

    /**
     * Resets _bIsDrawn first, so a skipped draw leaves the entity ungrabbable until a later draw
     * succeeds.
     */
    public final void draw(PaintModel pPaint){
        _bIsDrawn = false;

        if(
                !this.canDoAction() ||
                !_bIsDrawable ||
                pPaint == null ||
                !this.canDraw(_oModel)
        ) return;


        final PAttributesModel pattrPaintAttributes = pPaint.getAttributes();

        // Clearing before decoratePaint stops attributes left by an earlier use of pPaint from
        // carrying over into this entity's styling.
        pattrPaintAttributes.clear();
        this.decoratePaint(pPaint);
        _bIsDrawn = this.onDraw(_oModel, pPaint);

        // This reset happens only after the guard, so an early return keeps the old value. Grip
        // grabbing is still refused then, because _bIsDrawn is false.
        _bAreGripsDrawn = false;
        if(
                _bIsDrawn &&
                _bAreGripsEnabled
        ){
            GripModel[] aGrips = this.onGripsCalculation(_oModel);
            _aGrips = aGrips;

            if(
                    aGrips != null &&
                    aGrips.length >= 1
            ){
                // Hidden grips count as drawn without calling onGripsDraw, so they stay grabbable.
                // For example, two computed grips with _bAreGripsVisible false give true, while
                // visible grips take the result of onGripsDraw.
                _bAreGripsDrawn =
                !_bAreGripsVisible ||
                this.onGripsDraw(_oModel, aGrips, pPaint);
            }
        }
    }

    // ###########################################################################################
    //
    //                                          GRAB
    //
    // ###########################################################################################
    public abstract boolean onGrab(ModelType pModel, PointGmtModel pPoint, Double pdbTolerance);
    public abstract boolean onGrab(ModelType pModel, LineGmtModel pLine, Double pdbTolerance);
    public abstract boolean onGrab(ModelType pModel, RectangleGmtModel pRectangle, Double pdbTolerance);

    @Nullable
    public abstract GripModel onGrabGrip(GripModel[] pGrips, PointGmtModel pPoint, Double pdbTolerance);
    @Nullable
    public abstract GripModel onGrabGrip(GripModel[] pGrips, LineGmtModel pLine, Double pdbTolerance);
    @Nullable
    public abstract GripModel onGrabGrip(GripModel[] pGrips, RectangleGmtModel pRectangle, Double pdbTolerance);

    /**
     * The one-argument overloads pass a null tolerance, leaving its meaning to the subclass hook.
     */
    public final boolean grab(PointGmtModel pPoint){
        return this.grab(pPoint, null);
    }
    public final boolean grab(LineGmtModel pLine){
        return this.grab(pLine, null);
    }
    public final boolean grab(RectangleGmtModel pRectangle){
        return this.grab(pRectangle, null);
    }

    /**
     * The null slots tell canDoGrab which kind of geometry is supplied. The result of onGrab is
     * stored, so a failed grab clears an earlier grabbed state.
     */
    public final boolean grab(PointGmtModel pPoint, Double pdbTolerance){
        boolean bCanGrab = this.canGrab(pPoint, null, null) ;
        if(!bCanGrab)
            return false;

        _bIsGrabbed = this.onGrab(_oModel, pPoint, pdbTolerance);
        return _bIsGrabbed;
    }
    public final boolean grab(LineGmtModel pLine, Double pdbTolerance){
        boolean bCanGrab = this.canGrab(null, pLine, null) ;
        if(!bCanGrab)
            return false;

        _bIsGrabbed = this.onGrab(_oModel, pLine, pdbTolerance);
        return _bIsGrabbed;
    }
    public final boolean grab(RectangleGmtModel pRectangle, Double pdbTolerance){
        boolean bCanGrab = this.canGrab(null, null, pRectangle) ;
        if(!bCanGrab)
            return false;

        _bIsGrabbed = this.onGrab(_oModel, pRectangle, pdbTolerance);
        return _bIsGrabbed;
    }

    @Nullable
    public final GripModel grabGrip(PointGmtModel pPoint){
        return this.grabGrip(pPoint, null);
    }
    @Nullable
    public final GripModel grabGrip(LineGmtModel pLine){
        return this.grabGrip(pLine, null);
    }
    @Nullable
    public final GripModel grabGrip(RectangleGmtModel pRectangle){
        return this.grabGrip(pRectangle, null);
    }

    @Nullable
    public final GripModel grabGrip(PointGmtModel pPoint, Double pdbTolerance){
        boolean bCanGrabGrip = this.canGrabGrip(pPoint, null, null);
        if(!bCanGrabGrip)
            return null;

        // Tests against the grips stored by the last draw, and _bIsGripGrabbed records whether any
        // grip was hit.
        GripModel mGripGrabbed = this.onGrabGrip(_aGrips, pPoint, pdbTolerance);

        _bIsGripGrabbed = mGripGrabbed != null;

        return mGripGrabbed;
    }
    @Nullable
    public final GripModel grabGrip(LineGmtModel pLine, Double pdbTolerance){
        boolean bCanGrabGrip = this.canGrabGrip(null, pLine, null);
        if(!bCanGrabGrip)
            return null;

        GripModel mGripGrabbed = this.onGrabGrip(_aGrips, pLine, pdbTolerance);

        _bIsGripGrabbed = mGripGrabbed != null;

        return mGripGrabbed;
    }
    @Nullable
    public final GripModel grabGrip(RectangleGmtModel pRectangle, Double pdbTolerance){
        boolean bCanGrabGrip = this.canGrabGrip(null, null, pRectangle);
        if(!bCanGrabGrip)
            return null;

        GripModel mGripGrabbed = this.onGrabGrip(_aGrips, pRectangle, pdbTolerance);

        _bIsGripGrabbed = mGripGrabbed != null;

        return mGripGrabbed;
    }

    /**
     * The shared precondition for draw and grab: an engine is present, complete was called, the
     * entity is not deleted and a model is loaded.
     */
    public boolean canDoAction(){
        return
                _oCADEngine != null &&
                _bIsCompleted &&
                !_bIsDeleted &&
                _oModel != null
        ;
    }

    /**
     * Besides needing a geometry, grabbing requires that the most recent draw call actually drew
     * the entity.
     */
    private boolean canDoGrab(PointGmtModel pPoint, LineGmtModel pLine, RectangleGmtModel pRectangle){
        // Serve almeno una geometria con cui fare il grab.
        return
                this.canDoAction() &&
                _bIsGrabbable &&
                _bIsDrawn &&
                (
                        pPoint != null ||
                        pLine != null ||
                        pRectangle != null
                )
        ;
    }
    private boolean canGrab(PointGmtModel pPoint, LineGmtModel pLine, RectangleGmtModel pRectangle){

        return
                this.canDoGrab(pPoint, pLine, pRectangle)
        ;
    }

    /**
     * Adds the grip flags on top of canDoGrab, so grips must have come out of the last successful
     * draw and be marked grabbable.
     */
    private boolean canGrabGrip(PointGmtModel pPoint, LineGmtModel pLine, RectangleGmtModel pRectangle){

        return
                this.canDoGrab(pPoint, pLine, pRectangle) &&
                _bAreGripsDrawn &&
                _bAreGripsGrabbable
        ;
    }
    /**
     * A null block is rejected and leaves any block already cached in place; clearBlockCache is
     * what empties the cache.
     */
    public boolean putBlockIn2Cache(BlockModel mBlock) {
        if(mBlock == null)
            return false;

        _mCachedBlock = mBlock;
        return true;
    }

    @Nullable
    public abstract ModelType toModel();

    /**
     * Unlocks canDoAction and returns this, typed as the subclass, for chaining.
     */
    public EntityType complete() {
        _bIsCompleted = true;
        return (EntityType)this;
    }

    /**
     * Two entities are equal when they are the same object or share a transient ID, whatever their
     * concrete class or model contents.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof AEntity))
            return false;

        AEntity entity = (AEntity) obj;
        if(entity == this)
            return true;
        else
        if(entity._iTransientID == this._iTransientID)
            return true;

        return super.equals(obj);
    }

    public boolean getAreGripsDrawn() {
        return _bAreGripsDrawn;
    }
    public boolean getAreGripsEnabled() {
        return _bAreGripsEnabled;
    }
    public boolean getAreGripsVisible() {
        return _bAreGripsVisible;
    }
    @Nullable
    public BlockModel getCachedBlock() {
        return _mCachedBlock;
    }

    @Nullable
    public CADEngine getCADEngine() {
        return _oCADEngine;
    }
    @Nullable
    public String getFatherID() {
        return _sFatherID;
    }
    public boolean getIsCompleted() {
        return _bIsCompleted;
    }
    public boolean getIsDeleted() {
        return _bIsDeleted;
    }
    public boolean getIsDrawable() {
        return _bIsDrawable;
    }

    public boolean getIsDrawn() {
        return _bIsDrawn;
    }
    public boolean getIsGrabbable() {
        return _bIsGrabbable;
    }
    public boolean getIsGrabbed() {
        return _bIsGrabbed;
    }
    public boolean getIsGripGrabbed() {
        return _bIsGripGrabbed;
    }
    public boolean getIsHighlighted() {
        return _bIsHighlighted;
    }
    @Nullable
    public AEntity getNextEntity() {
        return _oNextEntity;
    }

    public PAttributesModel getPaintAttributes() {
        return _mPAttributes;
    }

    @Nullable
    public AEntity getPrevEntity() {
        return _oPrevEntity;
    }
    public int getTransientID() {
        return _iTransientID;
    }

    public boolean isBLCircleEntity() {
        return this instanceof  BLCircleEntity;
    }

    public boolean isBLEntity() {
        return this instanceof ABLEntity;
    }

    public boolean isBLLineEntity() {
        return this instanceof BLLineEntity;
    }

    public boolean isBLPointEntity() {
        return this instanceof BLPointEntity;
    }

    public boolean isBLPolyLineEntity() {
        return this instanceof BLPolyLineEntity;
    }

    public boolean isBLTextEntity() {
        return this instanceof BLTextEntity;
    }

    public boolean isRectangleEntity() {
        return this instanceof RectangleEntity;
    }

    /**
     * Each as* helper returns this cast to the subtype when the matching is* check passes, and
     * null otherwise, so callers must check for null.
     */
    public @Nullable BLCircleEntity asBLCircleEntity(){
        if(this.isBLCircleEntity())
            return (BLCircleEntity) this;
        else
            return null;
    }

    public @Nullable ABLEntity asBLEntity(){
        if(this.isBLEntity())
            return (ABLEntity) this;
        else
            return null;
    }

    public @Nullable BLLineEntity asBLLineEntity(){
        if(this.isBLLineEntity())
            return (BLLineEntity) this;
        else
            return null;
    }

    public @Nullable BLPointEntity asBLPointEntity(){
        if(this.isBLPointEntity())
            return (BLPointEntity) this;
        else
            return null;
    }

    public @Nullable BLPolyLineEntity asBLPolyLineEntity(){
        if(this.isBLPolyLineEntity())
            return (BLPolyLineEntity) this;
        else
            return null;
    }

    public @Nullable BLTextEntity asBLTextEntity(){
        if(this.isBLTextEntity())
            return (BLTextEntity) this;
        else
            return null;
    }

    public ModelType asModel() {
        return _oModel;
    }
    /**
     * Replaces the model with a new instance built through the class's no-argument constructor.
     * Any exception makes it return false and keeps the previous model, which is null at
     * construction.
     */
    private boolean invalidateModel(){
        if(_clsModel == null)
            return false;

        try {
            _oModel = _clsModel.newInstance();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null action is reported as not disabled instead of being looked up.
     */
    public boolean isGripActionDisabled(EGripAction pAction) {
        if(pAction == null)
            return false;

        return _hsDisabledGripActions.contains(pAction);
    }

    /**
     * The nullable argument is converted to a primitive through BooleanUtils.parseToNotNullable
     * before it is stored.
     */
    public EntityType setAreGripsEnabled(Boolean pAreGripsEnabled) {
        _bAreGripsEnabled = BooleanUtils.parseToNotNullable(pAreGripsEnabled);
        return (EntityType)this;
    }
    public EntityType setAreGripsVisible(Boolean mAreGripsVisible) {
        this._bAreGripsVisible = mAreGripsVisible;

        return (EntityType)this;
    }
    /**
     * Replaces the whole set instead of adding to it. A null array clears every action, null
     * elements are skipped and duplicates collapse, so one action listed twice plus a null gives a
     * set of one.
     */
    public EntityType setDisabledGripActions(EGripAction[] aGripActions) {
        _hsDisabledGripActions = new HashSet<>();

        if(aGripActions == null)
            return (EntityType)this;


        for(
                int i = 0;
                i < aGripActions.length;
                ++i
        ){
            EGripAction _eGripAction = aGripActions[i];

            if(_eGripAction == null)
                continue;

            _hsDisabledGripActions.add(_eGripAction);
        }

        return (EntityType)this;
    }



    public EntityType setFatherID(String fatherID) {
        _sFatherID = fatherID;
        return (EntityType)this;
    }

    public EntityType setIsDrawable(Boolean isDrawable) {
        _bIsDrawable = BooleanUtils.parseToNotNullable(isDrawable);
        return (EntityType)this;
    }

    public EntityType setIsGrabbable(Boolean isGrabbable) {
        _bIsGrabbable = BooleanUtils.parseToNotNullable(isGrabbable);
        return (EntityType)this;
    }

    /**
     * Lets callers set or clear the grabbed flag directly, without going through the grab methods.
     */
    public EntityType setIsGrabbed(Boolean isGrabbed) {
        _bIsGrabbed = BooleanUtils.parseToNotNullable(isGrabbed);
        return (EntityType)this;
    }

    public EntityType setIsHighlighted(Boolean isHighlighted) {
        _bIsHighlighted = BooleanUtils.parseToNotNullable(isHighlighted);
        return (EntityType)this;
    }

    /**
     * Only this entity's side of the link changes; delete updates both neighbours itself.
     */
    public EntityType setNextEntity(AEntity pNextEntity) {
        _oNextEntity = pNextEntity;
        return (EntityType)this;
    }

    public EntityType setPrevEntity(AEntity pPrevEntity) {
        _oPrevEntity = pPrevEntity;
        return (EntityType)this;
    }
    public void clearBlockCache(){
        _mCachedBlock = null;
    }

    /**
     * Stores the given model by reference. A null argument resets the entity to a new default
     * instance instead of storing null.
     */
    public EntityType shallowLoadFromModel(ModelType pModel) {
        if(pModel == null)
            invalidateModel();
        else
            _oModel = pModel;

        return (EntityType)this;
    }
}
