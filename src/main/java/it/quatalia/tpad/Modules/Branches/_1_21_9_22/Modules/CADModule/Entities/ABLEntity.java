package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Paints.PaintModel;

/**
 * AEntity like with book/book layer implementation.
 */
abstract public class ABLEntity<EntityType extends AEntity, ModelType extends IBLModel<ModelType>>
	extends AEntity<EntityType, ModelType>
{
	
	//region Constructors
	
	/**
	 * @param oCADEngine Pointer of cad engine.
	 * @param clsModel Reference of entity model, used to re-create instance.
	 */
	public ABLEntity(final CADEngine oCADEngine, final Class<ModelType> clsModel) {
		super(oCADEngine, clsModel);
	}
	
	//endregion
	
	//region Methods
	
	/**
	 * @return Auxiliary for check action can be done.
	 */
	@Override
	public final boolean canDoAction() {
		boolean bDoAction = super.canDoAction();
		if (!bDoAction) {
			return false;
		}
		
		final BLayerModel mBLayer = asModel().getBLayer();
		
		// Hidden book layers block every action, both drawing and grabbing, because draw and grab
		// go through this check. An entity with no layer is not restricted. The method is final,
		// so subclasses cannot bypass the layer check.
		return mBLayer == null || mBLayer.getIsVisible();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void decoratePaint(final PaintModel mPaint) {
		final ModelType mEntity = asModel();
		if (mEntity != null) {
			final BLayerModel mBLayer = mEntity.getBLayer();
			if (mBLayer != null) {
				// The layer colour is set before the base decoration runs, so highlight and
				// per-entity paint attributes still override it. A locked layer always paints dark
				// grey, whatever its own colour.
				mPaint.getAttributes().setColor(mBLayer.getIsLocked() ? Application.Color.GREY__DARK__0.intValue() : mBLayer.getColor());
			}
		}
		
		super.decoratePaint(mPaint);
	}
	
	@Override
	public ModelType asModel() {
		return super.asModel();
	}
	
	@Nullable
	@Override
	abstract public ModelType toModel();
	
	//endregion
	
}
