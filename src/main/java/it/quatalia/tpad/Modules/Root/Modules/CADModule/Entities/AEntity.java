/*
 * Abstract base for CAD entities. Each entity is backed by a ModelType model and linked into a
 * doubly linked list whose first and last ends are held by the CADEngine. draw clears and
 * re-decorates the given paint, lets the subclass render through onDraw, then computes and draws
 * grips. The grab and grabGrip calls depend on flags that draw leaves behind: an entity can only
 * be grabbed after a successful draw, and its grips only after they were drawn. Every action is
 * gated by canDoAction, which needs an engine, a model, a prior complete() call and no deletion.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.sima.Entities.Books.Layers.Projects.Plants.BLPPlantEntity;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Root.Entities.ABLEntity;
import it.quatalia.tpad.Modules.Root.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Root.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Root.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Root.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Root.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Root.Models.Blocks.BlockModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Lines.LineGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointGmtModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Rectangles.RectangleGmtModel;

import java.util.HashSet;

/**
 * EntityType is the concrete subclass, returned by the fluent setters through an unchecked cast.
 * ModelType is the model class that is instantiated reflectively when no model is supplied.
 */
public abstract class AEntity<EntityType extends AEntity, ModelType extends IModel> {

    /**
     * _clsModel must be assigned before invalidateModel runs, because that method instantiates it
     * to give the entity an empty model. The entity still fails canDoAction until complete() is
     * called.
     */
    public AEntity(CADEngine cadEngine, Class<ModelType> cls) {
        _iTransientID = gsArk.newTransientID();
        _hsDisabledGripActions = new HashSet<>();
        _oCADEngine = cadEngine;
        _clsModel = cls;
        _mPAttributes = new PAttributesModel();
        this.invalidateModel();
    }

    /**
     * Fresh per instance from gsArk and used by equals, so two entities sharing this ID compare
     * equal.
     */
    private int _iTransientID;
    private HashSet<EGripAction> _hsDisabledGripActions;
    private boolean _bIsHighlighted = false;
    private boolean _bIsDrawn = false;
    private boolean _bAreGripsDrawn = false;
    private boolean _bAreGripsEnabled = false;
    private boolean _bIsGripGrabbed = false;
    private boolean _bIsGrabbed = false;
    private boolean _bIsDeleted = false;
    private boolean _bIsCompleted = false;
    private boolean _bIsDrawable = true;
    private boolean _bAreGripsGrabbable = true;
    private boolean _bAreGripsVisible = true;
    private boolean _bIsGrabbable = true;
    /**
     * Marked transient, so default Java serialization skips the engine, the model class and the
     * list links.
     */
    private transient CADEngine _oCADEngine;
    private transient Class<ModelType> _clsModel;

    /**
     * Per-entity paint overrides. Any non-null attribute here wins over the highlight styling in
     * decoratePaint.
     */
    private PAttributesModel _mPAttributes;

    private transient AEntity _oNextEntity;
    private transient AEntity _oPrevEntity;
    private transient Class<EntityType> _clsEntity;

    private ModelType _oModel;

    /**
     * Grips from the last draw that computed them. grabGrip searches this array.
     */
    private GripModel[] _aGrips;

    private String _sFatherID;

    private BlockModel _mCachedBlock;

    /**
     * Replaces the model with a new instance from the class's no-argument constructor. Any
     * exception is swallowed and false is returned, leaving the previous model in place. At
     * construction that model is null, so canDoAction then stays false.
     */
    private boolean invalidateModel() {
        if (_clsModel == null) return false;
        try {
            _oModel = _clsModel.newInstance();
            return true;
        }catch (Exception e) {}
        return false;
    }

    /**
     * Like the other as* methods, this returns this entity typed as the subclass, or null when it
     * is not one.
     */
    @Nullable
    public BLCircleEntity asBLCircleEntity () {
        return isBLCircleEntity() ? (BLCircleEntity) this : null;
    }

    @Nullable
    public ABLEntity asBLEntity () {
        return isBLEntity() ? (ABLEntity) this : null;
    }

    @Nullable
    public BLLineEntity asBLLineEntity () {
        return isBLLineEntity() ? (BLLineEntity) this : null;
    }

    @Nullable
    public BLPointEntity asBLPointEntity () {
        return isBLPointEntity() ? (BLPointEntity) this : null;
    }

    @Nullable
    public BLPolyLineEntity asBLPolyLineEntity () {
        return isBLPolyLineEntity() ? (BLPolyLineEntity) this : null;
    }

    @Nullable
    public BLTextEntity asBLTextEntity() {
        return isBLTextEntity() ? (BLTextEntity) this : null;
    }

    /**
     * Styles are layered in order. A highlight first sets width 4, green color and a green SRC_IN
     * filter. Then each non-null per-entity attribute overrides. Finally, while the engine is
     * closing, width is forced to 4. Example: a highlighted entity with its own red color ends up
     * red but keeps the green filter and width 4, unless it sets its own filter or width.
     */
    public void decoratePaint(PaintModel paint) {
        PAttributesModel pAttributes = paint.getAttributes();

        if (_bIsHighlighted) {
            pAttributes
                    .setStrokeWidth(4f)
                    .setColor(Application.Color.GREEN__FLUO__0)
                    .setColorFilter(new PorterDuffColorFilter(Application.Color.GREEN__FLUO__0, PorterDuff.Mode.SRC_IN));
        }

        if (_mPAttributes.getColor() != null) pAttributes.setColor(_mPAttributes.getColor());
        if (_mPAttributes.getStrokeWidth() != null) pAttributes.setStrokeWidth(_mPAttributes.getStrokeWidth());
        if (_mPAttributes.getStyle() != null) pAttributes.setStyle(_mPAttributes.getStyle());
        if (_mPAttributes.getPathEffect() != null) pAttributes.setPathEffect(_mPAttributes.getPathEffect());
        if (_mPAttributes.getShader() != null) pAttributes.setShader(_mPAttributes.getShader());
        if (_mPAttributes.getTextSize() != null) pAttributes.setTextSize(_mPAttributes.getTextSize());
        if (_mPAttributes.getAlpha() != null) pAttributes.setAlpha(_mPAttributes.getAlpha());
        if (_mPAttributes.getColorFilter() != null) pAttributes.setColorFilter(_mPAttributes.getColorFilter());

        // Dereferences the engine without a null check. draw only reaches this point after
        // canDoAction has confirmed an engine.
        if (_oCADEngine.getIsClosing())
            pAttributes.setStrokeWidth(4f);
    }

    /**
     * Unlinks the entity by patching its neighbours, or the engine's first and last pointers, for
     * four cases: both neighbours, only a previous one, only a next one, or none. The entity's own
     * links are left untouched. It is only flagged deleted, so a second call returns false and
     * canDoAction blocks further drawing or grabbing.
     */
    public boolean delete() {
        if (_oCADEngine == null || _bIsDeleted) return false;

        AEntity nextEntity = getNextEntity();
        AEntity prevEntity = getPrevEntity();
        if (nextEntity != null && prevEntity != null) {
            nextEntity.setPrevEntity(prevEntity);
            prevEntity.setNextEntity(nextEntity);
        } else if (prevEntity != null) {
            prevEntity.setNextEntity(null);
            _oCADEngine.setLastEntity(prevEntity);
        } else if (nextEntity != null) {
            nextEntity.setPrevEntity(null);
            _oCADEngine.setFirstEntity(nextEntity);
        } else {
            _oCADEngine.setFirstEntity(null);
            _oCADEngine.setLastEntity(null);
        }

        _bIsDeleted = true;
        return true;
    }

    public final void draw(PaintModel paint) {

        // Cleared first, so any early return leaves the entity counted as not drawn, which also
        // blocks grabbing.
        _bIsDrawn = false;

        if (!this.canDoAction()) return;
        if (!_bIsDrawable) return;
        if (paint == null) return;

        if (!this.canDraw(_oModel)) return;

        PAttributesModel pAttributes = paint.getAttributes();
        // Cleared before decoration so attributes from an earlier use of the same paint do not
        // leak into this entity.
        pAttributes.clear();

        this.decoratePaint(paint);

        // The subclass's return value decides whether the entity counts as drawn.
        _bIsDrawn = this.onDraw(_oModel, paint);

        // Reset on each draw. Grips count as drawn only when the entity drew, grips are enabled
        // and the calculation returned at least one grip.
        _bAreGripsDrawn = false;
        if (_bIsDrawn && _bAreGripsEnabled) {
            // _aGrips is only refreshed here. With grips disabled, it keeps whatever an earlier
            // draw computed.
            _aGrips = this.onGripsCalculation(_oModel);
            if (_aGrips != null && _aGrips.length >= 1) {
                // Hidden grips count as drawn
                boolean resultOK = !_bAreGripsVisible || this.onGripsDraw(_oModel, _aGrips, paint);
                _bAreGripsDrawn = resultOK;
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equal when the same object or when sharing the transient ID. super.equals here is
        // Object's identity check.
        if (!(obj instanceof AEntity)) return false;
        AEntity compare = (AEntity)obj;
        return (
                compare == this
                        || compare._iTransientID == this._iTransientID
                        || super.equals(obj));
    }

    public final boolean grab (PointGmtModel point) {
        // Overloads without a tolerance pass null through to the subclass hook.
        return this.grab(point, null);
    }

    @Nullable
    public final GripModel grabGrip (PointGmtModel point) { return this.grabGrip(point, null); }

    public boolean isGripActionDisabled(EGripAction gripAction) {
        // A null action counts as not disabled.
        if (gripAction == null) return false;
        return _hsDisabledGripActions.contains(gripAction);
    }

    public EntityType setDisabledGripActions(EGripAction[] arr) {
        // Replaces the disabled set rather than merging into it. A null array clears it, and null
        // elements are skipped.
        _hsDisabledGripActions = new HashSet<>();
        if (arr != null) {
            for (int i = 0; i < arr.length; i++) {
                EGripAction gA = arr[i];
                if (gA == null) continue;
                _hsDisabledGripActions.add(gA);
            }
        }

        return (EntityType) this;
    }

    public EntityType shallowLoadFromModel(ModelType model) {
        // Adopts the given model by reference. A null model resets to a fresh instance instead.
        if (model != null) _oModel = model;
        else this.invalidateModel();
        return (EntityType) this;
    }

    /**
     * Restituisce true quando effetta grab
     */
    public final boolean grab (PointGmtModel point, Double toleranceMM) {
        if (!this.canGrab(point, null, null))  return false;
        // Reached only when the preconditions pass. The result then overwrites _bIsGrabbed, so a
        // failed hit clears an earlier grabbed state. A refused attempt leaves the flag as it was.
        _bIsGrabbed = this.onGrab(_oModel, point, toleranceMM);
        return _bIsGrabbed;
    }

    @Nullable
    public final GripModel grabGrip (PointGmtModel point, Double toleranceMM) {
        if (!this.canGrabGrip(point, null, null)) return null;
        // _bIsGripGrabbed mirrors whether the last permitted attempt returned a grip.
        GripModel grabbed = this.onGrabGrip(_aGrips, point, toleranceMM);
        _bIsGripGrabbed = grabbed != null;
        return grabbed;
    }

    public final boolean grab (LineGmtModel line) {
        return this.grab(line, null);
    }

    public final boolean grab (LineGmtModel line, Double toleranceMM) {
        if (!this.canGrab(null, line, null)) return false;
        _bIsGrabbed = this.onGrab(_oModel, line, toleranceMM);
        return _bIsGrabbed;
    }

    @Nullable
    public final GripModel grabGrip (LineGmtModel line) {
        return this.grabGrip(line, null);
    }

    @Nullable
    public final GripModel grabGrip (LineGmtModel line, Double toleranceMM) {
        if (!this.canGrabGrip(null, line, null)) return null;
        GripModel grabbed = this.onGrabGrip(_aGrips, line, toleranceMM);
        _bIsGripGrabbed = grabbed != null;
        return grabbed;
    }

    public final boolean grab (RectangleGmtModel rect) {
        return grab(rect, null);
    }

    public final boolean grab (RectangleGmtModel rect, Double toleranceMM) {
        if (!this.canGrab(null, null, rect)) return false;
        _bIsGrabbed = this.onGrab(_oModel, rect, toleranceMM);
        return _bIsGrabbed;
    }

    @Nullable
    public final GripModel grabGrip (RectangleGmtModel rect) {
        return this.grabGrip(rect, null);
    }

    @Nullable
    public final GripModel grabGrip (RectangleGmtModel rect, Double toleranceMM) {
        if (!this.canGrabGrip(null, null, rect)) return null;
        GripModel grabbed = this.onGrabGrip(_aGrips, rect, toleranceMM);
        _bIsGripGrabbed = grabbed != null;
        return grabbed;
    }

    /**
     * Shared preconditions: the entity is usable, grabbable, was drawn on its last draw, and at
     * least one shape was given.
     */
    private boolean canDoGrab (PointGmtModel point, LineGmtModel line, RectangleGmtModel rectangle) {

        if (!this.canDoAction()) return false;
        if (!_bIsGrabbable) return false;
        if (!_bIsDrawn) return false;
        if (point == null && line == null && rectangle == null) return false;
        return true;

    }

    private boolean canGrab (PointGmtModel point, LineGmtModel line, RectangleGmtModel rectangle) {
        return (this.canDoGrab(point, line, rectangle));
    }

    private boolean canGrabGrip (PointGmtModel point, LineGmtModel line, RectangleGmtModel rectangle) {
        if (!this.canDoGrab(point, line, rectangle)) return false;
        // Grips additionally need to have been drawn on the last draw and must be grabbable.
        if (!_bAreGripsDrawn) return false;
        if (!_bAreGripsGrabbable) return false;
        return true;
    }

    public ModelType asModel() {
        return _oModel;
    }

    /**
     * Gate for draw and grab. It is true only after complete() has run, with an engine and a model
     * present and no prior delete.
     */
    public boolean canDoAction() {
        if (_oCADEngine == null) return false;
        if (!_bIsCompleted) return false;
        if (_bIsDeleted) return false;
        if (_oModel == null) return false;
        return true;
    }

    public abstract boolean canDraw (ModelType model);

    public void clearBlockCache() {
        _mCachedBlock = null;
    }

    /**
     * Must be called before the entity can draw or be grabbed.
     */
    public EntityType complete () {
        this._bIsCompleted = true;
        return (EntityType)this;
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
    public CADEngine getCADEngine() { return _oCADEngine; }

    @Nullable
    public BlockModel getCachedBlock() { return _mCachedBlock; }

    @Nullable
    public String getFatherID() {return _sFatherID; }

    public boolean getIsCompleted() { return _bIsCompleted; }

    public boolean getIsDeleted() { return  _bIsDeleted; };

    public boolean getIsDrawable() { return  _bIsDrawable; };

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

    public boolean isBLCircleEntity () {
        return this instanceof BLCircleEntity;
    }

    public boolean isBLEntity () {
        return this instanceof ABLEntity;
    }

    public boolean isBLLineEntity () {
        return this instanceof BLLineEntity;
    }

    public boolean isBLPPlantEntity () {
        return this instanceof BLPPlantEntity;
    }

    public boolean isBLPointEntity () {
        return this instanceof BLPointEntity;
    }

    public boolean isBLPolyLineEntity () {
        return this instanceof BLPolyLineEntity;
    }

    public boolean isBLTextEntity () {
        return this instanceof BLTextEntity;
    }

    public boolean isRectangleEntity() {
        return this instanceof RectangleEntity;
    }

    /**
     * Returns whether anything was drawn. That result becomes the drawn flag that grabbing depends
     * on.
     */
    public abstract boolean onDraw(ModelType model, PaintModel paint);

    public abstract boolean onGrab (ModelType model, LineGmtModel line, Double toleranceMM);
    public abstract boolean onGrab (ModelType model, PointGmtModel point, Double toleranceMM);
    public abstract boolean onGrab (ModelType model, RectangleGmtModel rectangle, Double toleranceMM);

    @Nullable
    public abstract GripModel onGrabGrip (GripModel[] grips, LineGmtModel line, Double toleranceMM);
    @Nullable
    public abstract GripModel onGrabGrip (GripModel[] grips, PointGmtModel point, Double toleranceMM);
    @Nullable
    public abstract GripModel onGrabGrip (GripModel[] grips, RectangleGmtModel rectangle, Double toleranceMM);

    /**
     * Returning null or an empty array means no grips are drawn and none can be grabbed.
     */
    @Nullable
    public abstract GripModel[] onGripsCalculation(ModelType model);

    /**
     * Its result is only used when grips are visible. Hidden grips skip this call.
     */
    public abstract boolean onGripsDraw(ModelType model, GripModel[] arrGrips, PaintModel paint);

    public boolean putBlockIn2Cache(BlockModel block) {
        // A null block is refused, and any block already cached is kept.
        if (block == null) return false;
        _mCachedBlock = block;
        return true;
    }

    public EntityType setAreGripsEnabled(Boolean value) {
        _bAreGripsEnabled = BooleanUtils.parseToNotNullable(value);
        return (EntityType) this;
    }

    public EntityType setAreGripsVisible(Boolean value) {
        _bAreGripsVisible = BooleanUtils.parseToNotNullable(value);
        return (EntityType) this;
    }

    public EntityType setFatherID(String value) {
        _sFatherID = value;
        return (EntityType) this;
    }

    public EntityType setIsDrawable(Boolean value) {
        _bIsDrawable = BooleanUtils.parseToNotNullable(value);
        return (EntityType) this;
    }

    public EntityType setIsGrabbable(Boolean value) {
        _bIsGrabbable = BooleanUtils.parseToNotNullable(value);
        return (EntityType) this;
    }

    public EntityType setIsGrabbed(Boolean value) {
        _bIsGrabbed = BooleanUtils.parseToNotNullable(value);
        return (EntityType) this;
    }

    public EntityType setIsHighlighted(Boolean value) {
        _bIsHighlighted = BooleanUtils.parseToNotNullable(value);
        return (EntityType) this;
    }

    /**
     * Sets only this side of the link. Linking two entities needs both setters, as delete does.
     */
    public EntityType setNextEntity(AEntity next) {
        _oNextEntity = next;
        return (EntityType) this;
    }

    public EntityType setPrevEntity(AEntity prev) {
        _oPrevEntity = prev;
        return (EntityType) this;
    }

    @Nullable
    public abstract ModelType toModel ();

}
