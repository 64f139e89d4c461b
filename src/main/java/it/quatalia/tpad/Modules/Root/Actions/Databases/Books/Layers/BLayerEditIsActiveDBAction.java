/*
 * Narrow action that carries only a layer ID and its active flag on the inherited _oModel. Both
 * setters return this action, so they can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public   class BLayerEditIsActiveDBAction extends ABLayerDBAction {
    public int getID() {
        return _oModel.getID();
    }

    public boolean getIsActive() {
        return _oModel.getIsActive();
    }

    public BLayerEditIsActiveDBAction setID(Integer pId) {
        _oModel.setID(pId);
        return this;
    }

    public BLayerEditIsActiveDBAction setIsActive(Boolean isActive) {
        _oModel.setIsActive(isActive);
        return this;
    }
}
