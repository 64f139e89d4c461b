/*
 * Holds the layer fields plus an ID on the inherited _oModel. Each setter returns this action for
 * chaining, and repeated calls keep the last value.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public   class BLayerEditDBAction extends ABLayerDBAction {
    /**
     * Color is readable but has no setter here; setColorIndex is the only colour setter.
     */
    public int getColor() {
        return _oModel.getColor();
    }

    public int getColorIndex() {
        return _oModel.getColorIndex();
    }

    public int getID() {
        return _oModel.getID();
    }

    public boolean getIsActive() {
        return _oModel.getIsActive();
    }

    public boolean getIsLocked() {
        return _oModel.getIsLocked();
    }

    public boolean getIsVisible() {
        return _oModel.getIsVisible();
    }

    public String getName() {
        return _oModel.getName();
    }

    public BLayerEditDBAction setColorIndex(Integer colorIndex) {
        _oModel.setColorIndex(colorIndex);
        return this;
    }

    /**
     * Unlike the add action, this one carries the layer's ID alongside its other fields.
     */
    public BLayerEditDBAction setID(Integer pId) {
        _oModel.setID(pId);
        return this;
    }

    public BLayerEditDBAction setIsActive(Boolean isActive) {
        _oModel.setIsActive(isActive);
        return this;
    }

    public BLayerEditDBAction setIsLocked(Boolean isLocked) {
        _oModel.setIsLocked(isLocked);
        return this;
    }

    public BLayerEditDBAction setIsVisible(Boolean isVisible) {
        _oModel.setIsVisible(isVisible);
        return this;
    }

    public BLayerEditDBAction setName(String pName) {
        _oModel.setName(pName);
        return this;
    }

}
