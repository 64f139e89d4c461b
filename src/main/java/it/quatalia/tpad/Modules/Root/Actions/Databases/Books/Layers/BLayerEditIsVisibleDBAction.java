/*
 * Narrow action that carries only a layer ID and its visible flag on the inherited _oModel. Both
 * setters return this action, so the two values can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public   class BLayerEditIsVisibleDBAction extends ABLayerDBAction {
    public int getID() {
        return _oModel.getID();
    }

    public boolean getIsVisible() {
        return _oModel.getIsVisible();
    }

    public BLayerEditIsVisibleDBAction setID(Integer pId) {
        _oModel.setID(pId);
        return this;
    }

    public BLayerEditIsVisibleDBAction setIsVisible(Boolean isVisible) {
        _oModel.setIsVisible(isVisible);
        return this;
    }
}
