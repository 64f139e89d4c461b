/*
 * Base for the single-layer database actions. It binds the generic entity action to BLayerModel by
 * passing that class to the parent constructor.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public abstract   class ABLayerDBAction extends AEntityDBAction<BLayerModel> {

    public ABLayerDBAction() {
        super(BLayerModel.class);
    }
}
