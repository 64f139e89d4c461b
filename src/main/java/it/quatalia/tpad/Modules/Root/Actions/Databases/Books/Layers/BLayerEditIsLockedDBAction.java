/*
 * Narrow action that carries only a layer ID and its locked flag on the inherited _oModel. Both
 * setters return this action, so they can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public   class BLayerEditIsLockedDBAction extends ABLayerDBAction {
    public int getID() {
        return _oModel.getID();
    }

    public boolean getIsLocked() {
        return _oModel.getIsLocked();
    }

    public BLayerEditIsLockedDBAction setID(Integer pId) {
        _oModel.setID(pId);
        return this;
    }

    public BLayerEditIsLockedDBAction setIsLocked(Boolean isLocked) {
        _oModel.setIsLocked(isLocked);
        return this;
    }
}
