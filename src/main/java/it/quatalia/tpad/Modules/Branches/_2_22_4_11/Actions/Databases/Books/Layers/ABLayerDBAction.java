/*
 * Base for layer actions: it binds the inherited entity action to BLayerModel, so _oModel in every
 * subclass is a BLayerModel.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.AEntityDBAction;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

public abstract class ABLayerDBAction extends AEntityDBAction<BLayerModel> {

    public ABLayerDBAction() {
        super(BLayerModel.class);
    }

}
