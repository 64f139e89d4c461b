/*
 * Base class for CAD entities whose model belongs to a book layer. It blocks actions while that
 * layer is hidden and tints the paint with the layer's colour, or dark grey when the layer is
 * locked. canDoAction stores the model's layer in a shared field, and decoratePaint later reads
 * that field.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Entities;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Models.Paints.PaintModel;

public abstract class ABLEntity<
        EntityType extends AEntity,
        ModelType extends IBLModel<ModelType>>
        extends AEntity<EntityType, ModelType> {

    /**
     * Refreshed by each canDoAction call; until then it is null and decoratePaint leaves the
     * colour untouched.
     */
    public BLayerModel layer;

    public ABLEntity(CADEngine CADEngine, Class<ModelType> modelTypeClass) {
        super(CADEngine, modelTypeClass);
    }

    @Override
    public final boolean canDoAction() {
        if (!super.canDoAction()) {
            return false;
        }

        // Caches the layer for decoratePaint, so canDoAction must run before painting for the tint
        // to match the current model. A null layer counts as visible.
        layer = asModel().getBLayer();
        return layer == null || layer.getIsVisible();
    }

    @Override
    public void decoratePaint(PaintModel paintModel) {
        // A locked layer overrides its own colour with dark grey. The colour is set before
        // super.decoratePaint runs, which keeps the base class free to adjust it further.
        if (layer != null) {
            paintModel.getAttributes().setColor(
                    !layer.getIsLocked()
                            ? layer.getColor()
                            : Application.Color.GREY__DARK__0.intValue()
            );
        }
        super.decoratePaint(paintModel);
    }

    @Nullable
    public abstract ModelType toModel();

    @Override
    public ModelType asModel() {
        return (ModelType)super.asModel();
    }

}
