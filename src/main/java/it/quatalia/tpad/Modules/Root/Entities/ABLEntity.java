package it.quatalia.tpad.Modules.Root.Entities;

import androidx.annotation.Nullable;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Modules.Root.Interfaces.Models.Books.Layers.IBLModel;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Paints.PaintModel;

/**
 * Base for CAD entities that belong to a book layer. Entities on invisible layers are hidden, and
 * entities on locked layers are drawn in dark grey.
 */
public abstract class ABLEntity<EntityType extends AEntity, ModelType extends IBLModel<ModelType>> extends AEntity<EntityType, ModelType> {
    // region PROPERTIES (PRIVATE)

    private BLayerModel _mBLayer;

    // endregion PROPERTIES (PRIVATE)


    // region OVERRIDDEN

    @Override
    public final boolean canDoAction() {
        // se non può eseguire l'azione in base al modulo CAD ritorna falso, altrimenti salva in variabile l'oggetto BLayerModel
        if (!super.canDoAction()) return false;
        else this._mBLayer = this.asModel().getBLayer();
        // An entity with no layer is always allowed. Otherwise the layer's visibility decides. The
        // layer fetched here is cached for decoratePaint.
        return this._mBLayer == null || this._mBLayer.getIsVisible();
    }

    /**
     * Uses the layer cached by the latest canDoAction call. If that layer is null, only the base
     * decoration is applied. A locked layer overrides the layer color with dark grey.
     */
    @Override
    public void decoratePaint(PaintModel paintModel) {
        // se non è null
        if (this._mBLayer != null) {
            // imposta il colore in base allo stato di blocco del layer
            paintModel.getAttributes().setColor(!this._mBLayer.getIsLocked() ? this._mBLayer.getColor() : Application.Color.GREY__DARK__0.intValue());
        }

        // decora in base ai parametri di base
        super.decoratePaint(paintModel);
    }

    @SuppressWarnings("unchecked")
    @Override
    public ModelType asModel() {
        // This unchecked cast relies on the model matching the modelClass given to the
        // constructor.
        return super.asModel();
    }

    // endregion OVERRIDDEN

    // region INITIALIZE

    /**
     * Class Constructor
     */
    public ABLEntity(CADEngine cadEngine, Class<ModelType> modelClass) {
        super(cadEngine, modelClass);
    }

    // endregion INITIALIZE

    @Override
    public abstract @Nullable ModelType toModel();
}
