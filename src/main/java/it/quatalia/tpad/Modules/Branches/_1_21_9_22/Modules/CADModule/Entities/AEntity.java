package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.gsark.gsArk;
import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.IModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Circles.BLCircleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Lines.BLLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Points.BLPointEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.PolyLines.BLPolyLineEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Rectangles.RectangleEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.Texts.BLTextEntity;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Enums.Grips.EGripAction;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Grips.GripModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.Attributes.PAttributesModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;

import java.util.HashSet;

/**
 * Abstract entity for all CAD classes/models implementation.
 * Contains methods and members, generic class is trackable by properties/methods.
 */
abstract public class AEntity<EntityType extends AEntity, ModelType extends IModel>
{
	
	//region Constructor Members
	
	/**
	 * Instance of cad engine.
	 * Used by entity in order to do object operations in cad area.
	 */
	private transient CADEngine _oCADEngine;
	
	/**
	 * Class of the entity model, used to re-create the model instance.
	 */
	private transient Class<ModelType> _clsModel;
	
	
	/**
	 * Entity model ref.
	 * During invalidate raw model will be re-filled.
	 */
	private ModelType _oModel;
	
	//endregion
	
	//region Class Members
	
	/**
	 * @see #getAreGripsDrawn()
	 */
	private boolean _bAreGripsDrawn = false;
	
	/**
	 * @see #getAreGripsEnabled()
	 */
	private boolean _bAreGripsEnabled = false;
	
	/**
	 * Grips of the entity can be grabbed.
	 */
	private boolean _bAreGripsGrabbable = true;
	
	/**
	 * @see #getAreGripsVisible()
	 */
	private boolean _bAreGripsVisible = true;
	
	/**
	 * Grips calculated during the last draw.
	 */
	private GripModel[] _aGrips;
	
	/**
	 * The entity is marked to be deleted.
	 *
	 * @see #getIsDeleted()
	 */
	private boolean _bIsDeleted = false;
	
	/**
	 * The entity is marked as completed, so it can be drawn.
	 *
	 * @see #getIsCompleted()
	 */
	private boolean _bIsCompleted = false;
	
	/**
	 * The entity is marked to be drawn.
	 *
	 * @see #getIsDrawable()
	 */
	private boolean _bIsDrawable = true;
	
	/**
	 * The entity was drawn.
	 *
	 * @see #getIsDrawn()
	 */
	private boolean _bIsDrawn = false;
	
	/**
	 * The entity is marked to be grabbable. For instance, if you want hide to current user entity.
	 *
	 * @see #getIsGrabbable()
	 */
	private boolean _bIsGrabbable = true;
	
	/**
	 * The entity was grabbed.
	 *
	 * @see #getIsGrabbed()
	 */
	private boolean _bIsGrabbed = false;
	
	/**
	 * A grip of entity was grabbed.
	 *
	 * @see #getIsGripGrabbed()
	 */
	private boolean _bIsGripGrabbed = false;
	
	/**
	 * The entity is colored as highlighted.
	 *
	 * @see #getIsHighlighted()
	 */
	private boolean _bIsHighlighted = false;
	
	/**
	 * @see #getNextEntity()
	 */
	transient private AEntity _oNextEntity;
	/**
	 * @see #getPrevEntity()
	 */
	transient private AEntity _oPrevEntity;
	
	/**
	 * @see #getPaintAttributes()
	 */
	private PAttributesModel _mPAttributes;
	
	/**
	 * @see #getTransientID()
	 */
	private int _iTransientID;
	
	/**
	 * Type of class entity.
	 */
	private transient Class<EntityType> _clsEntity;
	
	/**
	 * This set is replaced, not cleared, by setDisabledGripActions.
	 */
	private HashSet<EGripAction> _hsDisabledGripActions = new HashSet<EGripAction>();
	
	//endregion
	
	//region Constructors
	
	/**
	 * @param oCADEngine Pointer of cad engine.
	 * @param clsModel Reference of entity model, used to re-create instance.
	 */
	public AEntity(final CADEngine oCADEngine, final Class<ModelType> clsModel) {
		// Assigned once per instance; equals relies on this ID rather than on the model contents.
		_iTransientID = gsArk.newTransientID();
		
		_oCADEngine = oCADEngine;
		_clsModel = clsModel;
		
		_mPAttributes = new PAttributesModel();
		
		// Must run after _clsModel is set, otherwise it returns false and the entity starts with a
		// null model.
		invalidateModel();
	}
	
	//endregion
	
	//region Methods
	
	/**
	 * Re-creates the entity model from its class.
	 * @return The correctness.
	 */
	private boolean invalidateModel() {
		// Returns false without touching _oModel, so a previous model is kept. In the constructor
		// this leaves it null, and canDoAction then stays false.
		if (_clsModel == null) {
			return false;
		}
		
		try {
			// Needs an accessible no-argument constructor on the model class. Any reflection
			// failure is swallowed and reported only by the false result.
			_oModel = _clsModel.newInstance();
		}
		catch (Exception e) {
			return false;
		}
		
		return true;
	}
	
	//endregion
	
	//region Abstract Methods
	
	/**
	 * The entity will draw itself.
	 *
	 * @param mEntityModel Model of entity.
	 * @param mPaint Paint to use for draw.
	 *
	 * @return A flag about entity draw correctness.
	 */
	abstract public boolean onDraw(final ModelType mEntityModel, final PaintModel mPaint);
	
	/**
	 * It checks in both point and rectangle collision/intersection.
	 *
	 * @param mEntityModel Model of entity.
	 * @param mPointModel Point model to check in.
	 * @param dDifferential Accept a tolerance value about total space.
	 *
	 * @return Grabbed correctness.
	 */
	abstract public boolean onGrab(final ModelType mEntityModel, final Point2DGmtModel mPointModel, final Double dDifferential);
	
	/**
	 * It checks in both line and rectangle collision/intersection.
	 *
	 * @param mEntityModel Model of entity.
	 * @param mLineModel Line model to check in.
	 * @param dDifferential Accept a tolerance value about total space.
	 *
	 * @return Grabbed correctness.
	 */
	abstract public boolean onGrab(final ModelType mEntityModel, final Line2DGmtModel mLineModel, final Double dDifferential);
	
	/**
	 * It checks in both rectangle and rectangle collision/intersection.
	 *
	 * @param mEntityModel Model of entity.
	 * @param mRectangleModel Rectangle model to check in.
	 * @param dDifferential Accept a tolerance value about total space.
	 *
	 * @return Grabbed correctness.
	 */
	abstract public boolean onGrab(final ModelType mEntityModel, final Rectangle2DGmtModel mRectangleModel, final Double dDifferential);
	
	/**
	 * It checks in both point and rectangle collision/intersection with Grips only.
	 *
	 * @param aGrips Grips of entity model to check in.
	 * @param mPointModel Point model to check in.
	 * @param dDifferential Accept a tolerance value about total space.
	 *
	 * @return Grabbed grip, or null.
	 */
	@Nullable
	abstract public GripModel onGrabGrip(final GripModel aGrips[], final Point2DGmtModel mPointModel, final Double dDifferential);
	
	/**
	 * It checks in both line and rectangle collision/intersection with Grips only.
	 *
	 * @param aGrips Grips of entity model to check in.
	 * @param mLineModel Line model to check in.
	 * @param dDifferential Accept a tolerance value about total space.
	 *
	 * @return Grabbed grip, or null.
	 */
	@Nullable
	abstract public GripModel onGrabGrip(final GripModel aGrips[], final Line2DGmtModel mLineModel, final Double dDifferential);
	
	/**
	 * It checks in both rectangle and rectangle collision/intersection with Grips only.
	 *
	 * @param aGrips Grips of entity model to check in.
	 * @param mRectangleModel Rectangle model to check in.
	 * @param dDifferential Accept a tolerance value about total space.
	 *
	 * @return Grabbed grip, or null.
	 */
	@Nullable
	abstract public GripModel onGrabGrip(final GripModel aGrips[], final Rectangle2DGmtModel mRectangleModel, final Double dDifferential);
	
	/**
	 * @param mEntityModel Model of entity.
	 *
	 * @return Grip point of entity.
	 *         Can return null if entity cannot be grabbled, or entity has no grips.
	 */
	@Nullable
	abstract public GripModel[] onGripsCalculation(final ModelType mEntityModel);
	
	/**
	 * Draw entities grips.
	 *
	 * @param mEntityModel Entity to be drawn.
	 * @param aGrips Grip points to be drawn.
	 * @param mPaint Paint model pointer.
	 *
	 * @return Action correctness.
	 */
	abstract public boolean onGripsDraw(final ModelType mEntityModel, final GripModel[] aGrips, final PaintModel mPaint);
	
	//endregion
	
	//region Actions
	
	/**
	 * @return This entity as BLCircleEntity, or null.
	 */
	@Nullable
	public BLCircleEntity asBLCircleEntity() {
		return isBLCircleEntity() ? (BLCircleEntity) this : null;
	}
	
	/**
	 * @return This entity as BLEntity type, or null.
	 */
	@Nullable
	public ABLEntity asBLEntity() {
		return isBLEntity() ? (ABLEntity) this : null;
	}
	
	/**
	 * @return This entity as BLLineEntity, or null.
	 */
	@Nullable
	public BLLineEntity asBLLineEntity() {
		return isBLLineEntity() ? (BLLineEntity) this : null;
	}
	
	/**
	 * @return This entity as BLPointEntity, or null.
	 */
	@Nullable
	public BLPointEntity asBLPointEntity() {
		return isBLPointEntity() ? (BLPointEntity) this : null;
	}
	
	/**
	 * @return This entity as BLPolyLineEntity, or null.
	 */
	@Nullable
	public BLPolyLineEntity asBLPolyLineEntity() {
		return isBLPolyLineEntity() ? (BLPolyLineEntity) this : null;
	}
	
	/**
	 * @return This entity as BLTextEntity, or null.
	 */
	@Nullable
	public BLTextEntity asBLTextEntity() {
		return isBLTextEntity() ? (BLTextEntity) this : null;
	}
	
	/**
	 * Summary: entity state color has higher priority.
	 */
	public void decoratePaint(final PaintModel mPaint) {
		final PAttributesModel aAttributes = mPaint.getAttributes();
		
		// Highlight is applied first, so any colour or stroke width set in the entity's own paint
		// attributes below overrides the highlight green and the 4.0 width.
		if (_bIsHighlighted) {
			aAttributes.setStrokeWidth(4.0F).setColor(Application.Color.GREEN__FLUO__0);
		}
		
		// Only non-null attributes are copied; null means "keep what the paint already has",
		// including any layer colour set by subclasses.
		if (_mPAttributes.getColor() != null) {
			aAttributes.setColor(_mPAttributes.getColor());
		}
		
		if (_mPAttributes.getStrokeWidth() != null) {
			aAttributes.setStrokeWidth(_mPAttributes.getStrokeWidth());
		}
		
		if (_mPAttributes.getStyle() != null) {
			aAttributes.setStyle(_mPAttributes.getStyle());
		}
		
		if (_mPAttributes.getPathEffect() != null) {
			aAttributes.setPathEffect(_mPAttributes.getPathEffect());
		}
		
		if (_mPAttributes.getShader() != null) {
			aAttributes.setShader(_mPAttributes.getShader());
		}
		
		if (_mPAttributes.getTextSize() != null) {
			aAttributes.setTextSize(_mPAttributes.getTextSize());
		}
		
		if (_mPAttributes.getAlpha() != null) {
			aAttributes.setAlpha(_mPAttributes.getAlpha());
		}
	}
	
	/**
	 * @return Deep copy of entity made by the cad engine, or null.
	 */
	@Nullable
	public EntityType deepCopy() {
		// With no engine there is nothing to copy through. Any exception thrown while copying also
		// yields null.
		if (_oCADEngine == null) {
			return null;
		}
		
		try {
			return (EntityType) _oCADEngine.deepCopyEntity(this);
		}
		catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * Call this method to mark as deleted entity.
	 *
	 * @return Delete action correctness.
	 */
	public boolean delete() {
		// Requires an engine. A second delete returns false, so the list is never relinked twice.
		if ((_oCADEngine == null) || _bIsDeleted) {
			return false;
		}
		
		//Linked list logic.
		final AEntity oNextEntity = getNextEntity();
		final AEntity oCurrentPrevEntity = getPrevEntity();
		// Middle of the list: the neighbours are joined, and the engine's first/last stay
		// unchanged.
		if ((oNextEntity != null) && (oCurrentPrevEntity != null)) {
			oNextEntity.setPrevEntity(oCurrentPrevEntity);
			oCurrentPrevEntity.setNextEntity(oNextEntity);
		}
		else if (oCurrentPrevEntity != null) {
			oCurrentPrevEntity.setNextEntity(null);
			_oCADEngine.setLastEntity(oCurrentPrevEntity);
		}
		else if (oNextEntity != null) {
			oNextEntity.setPrevEntity(null);
			_oCADEngine.setFirstEntity(oNextEntity);
		}
		else {
			_oCADEngine.setFirstEntity(null);
			_oCADEngine.setLastEntity(null);
		}
		
		_bIsDeleted = true;
		
		return true;
	}
	
	/**
	 * Entity draw method.
	 *
	 * @param mPaint Paint to use for draw and currentCanvas reference.
	 */
	final public void draw(final PaintModel mPaint)
	{
		// Skips deleted, incomplete, non-drawable or model-less entities. In that case _bIsDrawn
		// and the grip state keep their values from the last successful draw.
		if (!canDraw(mPaint)) {
			return;
		}
		
		// The paint is decorated before onDraw because onDraw draws with it.
		decoratePaint(mPaint);
		
		_bIsDrawn = onDraw(_oModel, mPaint);
		
		// Reset on every draw so that grip grabbing is refused unless grips were drawn in this
		// pass. _aGrips itself is not cleared here.
		_bAreGripsDrawn = false;/** Initialize grips as not draw. */
		if (_bIsDrawn && _bAreGripsEnabled) {
			
			_aGrips = onGripsCalculation(_oModel);
			// A null or empty grip array counts as "no grips drawn".
			if ((_aGrips != null) && (_aGrips.length >= 1)) {
				_bAreGripsDrawn = onGripsDraw(_oModel, _aGrips, mPaint);
			}
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (! (o instanceof AEntity)) {
			return false;
		}
		
		final AEntity oEntity = (AEntity) o;
		// Entities are equal when they share a transient ID, even if their models differ.
		return ( (oEntity == this) || (oEntity._iTransientID == _iTransientID) || super.equals(o) );
	}
	
	/**
	 * Grab current entity by specific point.
	 *
	 * @param mPointModel Master point.
	 *
	 * @return Correctness of action.
	 */
	final public boolean grab(final Point2DGmtModel mPointModel) {
		return grab(mPointModel, null);
	}
	
	/**
	 * Grab current entities grip by specific point.
	 *
	 * @param mPointModel Master point.
	 *
	 * @return Correctness of action.
	 */
	@Nullable
	final public GripModel grabGrip(final Point2DGmtModel mPointModel) {
		return grabGrip(mPointModel, null);
	}
	
	/**
	 * Check the entity has specific action disabled.
	 *
	 * @param eGripAction Grip action flag to check in.
	 * @return Disable flag.
	 */
	public boolean isGripActionDisabled(final EGripAction eGripAction) {
		// A null action is never reported as disabled.
		return ( (eGripAction != null) && _hsDisabledGripActions.contains(eGripAction) );
	}
	
	/**
	 * Replaces the disabled grip actions, null items are skipped.
	 *
	 * @param aGripActions Grip actions to disable.
	 * @return This.
	 */
	public EntityType setDisabledGripActions(final EGripAction[] aGripActions) {
		// A null array leaves no action disabled. Duplicates collapse in the set.
		_hsDisabledGripActions = new HashSet<>();
		
		if (aGripActions != null) {
			for (int i = 0, len = aGripActions.length; i < len; i++) {
				final EGripAction eGripAction = aGripActions[i];
				if (eGripAction != null) {
					_hsDisabledGripActions.add(eGripAction);
				}
			}
		}
		
		return (EntityType) this;
	}
	
	/**
	 * Entity load entity from a model.
	 * It's a root class operation.
	 *
	 * @param mEntity Model entity to use as entity base model.
	 * @return Entity.
	 */
	public EntityType shallowLoadFromModel(final ModelType mEntity) {
		// A null model is not stored. A fresh instance is created from the model class instead, so
		// the previous model is dropped either way.
		if (mEntity != null) {
			_oModel = mEntity;
		}
		else {
			invalidateModel();
		}
		
		return (EntityType) this;
	}
	
	/**
	 * @see #grab(Point2DGmtModel)
	 */
	final public boolean grab(final Point2DGmtModel mPointModel, final Double dDifferential)
	{
		// Only the non-null check on the shape is passed; the tolerance goes to onGrab unchanged,
		// null included.
		if (!canGrab(mPointModel, null, null)) {
			return false;
		}
		
		// _bIsGrabbed is updated only when the checks pass. A refused grab returns false but
		// leaves the previous value.
		return (_bIsGrabbed = onGrab(_oModel, mPointModel, dDifferential));
	}
	
	/**
	 * @see #grabGrip(Point2DGmtModel)
	 */
	@Nullable
	final public GripModel grabGrip(final Point2DGmtModel mPointModel, final Double dDifferential) {
		// canGrabGrip requires grips drawn in the last draw, which guarantees _aGrips is a
		// non-empty array.
		if (!canGrabGrip(mPointModel, null, null)) {
			return null;
		}
		
		final GripModel mGrip = onGrabGrip(_aGrips, mPointModel, dDifferential);
		// Stays unchanged when the precondition check fails.
		_bIsGripGrabbed = (mGrip != null);
		
		return mGrip;
	}
	
	/**
	 * @see #grab(Point2DGmtModel)
	 */
	final public boolean grab(final Line2DGmtModel mLineModel) {
		return grab(mLineModel, null);
	}
	
	/**
	 * @see #grab(Point2DGmtModel)
	 */
	final public boolean grab(final Line2DGmtModel mLineModel, final Double dDifferential)
	{
		if (!canGrab(null, mLineModel, null)) {
			return false;
		}
		
		return (_bIsGrabbed = onGrab(_oModel, mLineModel, dDifferential));
	}
	
	/**
	 * @see #grabGrip(Point2DGmtModel)
	 */
	@Nullable
	final public GripModel grabGrip(final Line2DGmtModel mLineModel) {
		return grabGrip(mLineModel, null);
	}
	
	/**
	 * @see #grabGrip(Point2DGmtModel)
	 */
	@Nullable
	final public GripModel grabGrip(final Line2DGmtModel mLineModel, final Double dDifferential) {
		if (!canGrabGrip(null, mLineModel, null)) {
			return null;
		}
		
		final GripModel mGrip = onGrabGrip(_aGrips, mLineModel, dDifferential);
		_bIsGripGrabbed = (mGrip != null);
		
		return mGrip;
	}
	
	/**
	 * @see #grab(Point2DGmtModel)
	 */
	final public boolean grab(final Rectangle2DGmtModel mSurface) {
		return grab(mSurface, null);
	}
	
	/**
	 * @see #grab(Point2DGmtModel)
	 */
	final public boolean grab(final Rectangle2DGmtModel mSurface, final Double dDifferential)
	{
		if (!canGrab(null, null, mSurface)) {
			return false;
		}
		
		return (_bIsGrabbed = onGrab(_oModel, mSurface, dDifferential));
	}
	
	/**
	 * @see #grabGrip(Point2DGmtModel)
	 */
	@Nullable
	final public GripModel grabGrip(final Rectangle2DGmtModel mSurface) {
		return grabGrip(mSurface, null);
	}
	
	/**
	 * @see #grabGrip(Point2DGmtModel)
	 */
	@Nullable
	final public GripModel grabGrip(final Rectangle2DGmtModel mSurface, final Double dDifferential) {
		if (!canGrabGrip(null, null, mSurface)) {
			return null;
		}
		
		final GripModel mGrip = onGrabGrip(_aGrips, mSurface, dDifferential);
		_bIsGripGrabbed = (mGrip != null);
		
		return mGrip;
	}
	
	/**
	 * @return Auxiliary for check grab correctness.
	 */
	private boolean canDoGrab(final Point2DGmtModel mPointModel, final Line2DGmtModel mLineModel, final Rectangle2DGmtModel mSurfaceModel) {
		// _bIsDrawn is set only by draw, so an entity must have been drawn at least once before it
		// can be grabbed. It stays true after later skipped draws. At least one of the three
		// shapes must be non-null.
		return canDoAction() && _bIsGrabbable && _bIsDrawn && ( (mPointModel != null) || (mLineModel != null) || (mSurfaceModel != null) );
	}
	
	/**
	 * @return Auxiliary for check draw correctness.
	 */
	private boolean canDraw(final PaintModel mPaint) {
		return canDoAction() && _bIsDrawable && (mPaint != null);
	}
	
	/**
	 * @return Auxiliary for check grab correctness.
	 */
	private boolean canGrab(final Point2DGmtModel mPointModel, final Line2DGmtModel mLineModel, final Rectangle2DGmtModel mSurfaceModel) {
		return canDoGrab(mPointModel, mLineModel, mSurfaceModel);
	}
	
	/**
	 * @see #canDoGrab
	 */
	private boolean canGrabGrip(final Point2DGmtModel mPointModel, final Line2DGmtModel mLineModel, final Rectangle2DGmtModel mSurfaceModel) {
		// Grip grabbing also needs grips drawn in the last draw and grabbable grips.
		return canDoGrab(mPointModel, mLineModel, mSurfaceModel) && _bAreGripsDrawn && _bAreGripsGrabbable;
	}
	
	//endregion
	
	//region Actions - Generics Equals

	/**
	 * @return Entity raw model (recommended to use only for deep update model or copy from a model to another).
	 */
	public ModelType asModel() {
		return _oModel;
	}

	/**
	 * @return Auxiliary for check action can be done.
	 */
	public boolean canDoAction() {
		// Gate for draw and grab: an entity does nothing until complete() is called, and nothing
		// after delete().
		return (_oCADEngine != null) && _bIsCompleted && !_bIsDeleted && (_oModel != null);
	}

	/**
	 * Complete entity. Completed entity can be draw.
	 *
	 * @return This.
	 */
	public EntityType complete() {
		_bIsCompleted = true;

		return (EntityType) this;
	}

	//region Methods - Getters
	
	/**
	 * @see #_bAreGripsDrawn
	 */
	public boolean getAreGripsDrawn() {
		return _bAreGripsDrawn;
	}
	
	/**
	 * @see #_bAreGripsEnabled
	 */
	public boolean getAreGripsEnabled() {
		return _bAreGripsEnabled;
	}
	
	/**
	 * @see #_bAreGripsVisible
	 */
	public boolean getAreGripsVisible() {
		return _bAreGripsVisible;
	}
	
	/**
	 * @see #_oCADEngine
	 */
	@Nullable
	public CADEngine getCADEngine() {
		return _oCADEngine;
	}
	
	/**
	 * @see #_bIsCompleted
	 */
	public boolean getIsCompleted() {
		return _bIsCompleted;
	}
	
	/**
	 * @see #_bIsDeleted
	 */
	public boolean getIsDeleted() {
		return _bIsDeleted;
	}
	
	/**
	 * @see #_bIsDrawable
	 */
	public boolean getIsDrawable() {
		return _bIsDrawable;
	}
	
	/**
	 * @see #_bIsDrawn
	 */
	public boolean getIsDrawn() {
		return _bIsDrawn;
	}
	
	/**
	 * @see #_bIsGrabbable
	 */
	public boolean getIsGrabbable() {
		return _bIsGrabbable;
	}
	
	/**
	 * @see #_bIsGrabbed
	 */
	public boolean getIsGrabbed() {
		return _bIsGrabbed;
	}
	
	/**
	 * @see #_bIsGripGrabbed
	 */
	public boolean getIsGripGrabbed() {
		return _bIsGripGrabbed;
	}
	
	/**
	 * @see #_bIsHighlighted
	 */
	public boolean getIsHighlighted() {
		return _bIsHighlighted;
	}
	
	/**
	 * @see #_oNextEntity
	 */
	@Nullable
	public AEntity getNextEntity() {
		return _oNextEntity;
	}
	
	/**
	 * @see #_mPAttributes
	 */
	public PAttributesModel getPaintAttributes() {
		return _mPAttributes;
	}
	
	/**
	 * @see #_oPrevEntity
	 */
	@Nullable
	public AEntity getPrevEntity() {
		return _oPrevEntity;
	}
	
	/**
	 * @see #_iTransientID
	 */
	public int getTransientID() {
		return _iTransientID;
	}
	
	//endregion
	
	//region Methods - Checkers
	
	/**
	 * @return An entity that extend the BL (book-layers).
	 */
	public boolean isBLCircleEntity() { return (this instanceof BLCircleEntity); }

	/**
	 * @return An entity that extend the BL (book-layers).
	 */
	public boolean isBLEntity() { return (this instanceof ABLEntity); }

	/**
	 * @return An entity that extend the BL (book-layers).
	 */
	public boolean isBLLineEntity() { return (this instanceof BLLineEntity); }

	/**
	 * @return An entity that extend the BL (book-layers).
	 */
	public boolean isBLPointEntity() { return (this instanceof BLPointEntity); }

	/**
	 * @return An entity that extend the BL (book-layers).
	 */
	public boolean isBLPolyLineEntity() { return (this instanceof BLPolyLineEntity); }

	/**
	 * @return An entity that extend the BL (book-layers).
	 */
	public boolean isBLTextEntity() { return (this instanceof BLTextEntity); }
	
	/**
	 * @return If current entity is a RectangleEntity type.
	 */
	public boolean isRectangleEntity() { return (this instanceof RectangleEntity); }
	
	//endregion
	
	//region Methods - Setters
	
	/**
	 * @see #_bAreGripsEnabled
	 */
	public EntityType setAreGripsEnabled(final Boolean bEnabled) {
		_bAreGripsEnabled = BooleanUtils.parseToNotNullable(bEnabled);
		return (EntityType) this;
	}
	
	/**
	 * @see #_bAreGripsVisible
	 */
	public EntityType setAreGripsVisible(final Boolean bAreGripsVisible) {
		_bAreGripsVisible = BooleanUtils.parseToNotNullable(bAreGripsVisible);
		return (EntityType) this;
	}
	
	/**
	 * @see #_bIsDrawable
	 */
	public EntityType setIsDrawable(final Boolean bIsDrawable) {
		_bIsDrawable = BooleanUtils.parseToNotNullable(bIsDrawable);
		return (EntityType) this;
	}
	
	/**
	 * @see #_bIsGrabbable
	 */
	public EntityType setIsGrabbable(final Boolean bIsGrabbable) {
		_bIsGrabbable = BooleanUtils.parseToNotNullable(bIsGrabbable);
		return (EntityType) this;
	}
	
	/**
	 * @see #_bIsGrabbed
	 */
	public EntityType setIsGrabbed(final Boolean bIsGrabbed) {
		_bIsGrabbed = BooleanUtils.parseToNotNullable(bIsGrabbed);
		return (EntityType) this;
	}
	
	/**
	 * @see #_bIsHighlighted
	 */
	public EntityType setIsHighlighted(final Boolean bIsHighlighted) {
		_bIsHighlighted = BooleanUtils.parseToNotNullable(bIsHighlighted);
		return (EntityType) this;
	}
	
	/**
	 * @see #_oNextEntity
	 */
	public EntityType setNextEntity(final AEntity oEntity) {
		// Sets only this side of the link. The caller must update the neighbour too, as delete
		// does.
		_oNextEntity = oEntity;
		return (EntityType) this;
	}
	
	/**
	 * @see #_oPrevEntity
	 */
	public EntityType setPrevEntity(final AEntity oEntity) {
		_oPrevEntity = oEntity;
		return (EntityType) this;
	}
	
	//endregion
	
	//region Interface Methods
	
	/**
	 * @return Entity has model implemented.
	 *         This depends by entity implementation.
	 */
	@Nullable
	abstract public ModelType toModel();
	
	//endregion
	
}
