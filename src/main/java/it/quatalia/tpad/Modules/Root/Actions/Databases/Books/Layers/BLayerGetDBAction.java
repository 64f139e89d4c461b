/*
 * Lookup action that holds a layer ID and an active flag on the inherited _oModel. Both setters
 * return this action, so the two values can be chained.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public   class BLayerGetDBAction extends ABLayerDBAction {
    public int getID() {
        return _oModel.getID();
    }
    public boolean getIsActive() {
        return _oModel.getIsActive();
    }

    public BLayerGetDBAction setID(Integer ID)
    {
        _oModel.setID(ID);
        return this;
    }

    public BLayerGetDBAction setIsActive(Boolean isActive) {
        _oModel.setIsActive(isActive);
        return this;
    }
}
