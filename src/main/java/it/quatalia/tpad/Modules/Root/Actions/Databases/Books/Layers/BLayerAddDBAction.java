/*
 * Collects the fields of a new layer on the inherited _oModel. Each setter returns this action, so
 * values can be set in one chain.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

public   class BLayerAddDBAction extends ABLayerDBAction {
    /**
     * Color can only be read here. Of the colour values, only the index has a setter.
     */
    public int getColor() {
        return _oModel.getColor();
    }

    public int getColorIndex() {
        return _oModel.getColorIndex();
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

    /**
     * Each setter writes straight into _oModel, so if a value is set twice the last one wins.
     */
    public BLayerAddDBAction setColorIndex(Integer colorIndex) {
        _oModel.setColorIndex(colorIndex);
        return this;
    }

    public BLayerAddDBAction setIsActive(Boolean isActive) {
        _oModel.setIsActive(isActive);
        return this;
    }

    public BLayerAddDBAction setIsLocked(Boolean isLocked) {
        _oModel.setIsLocked(isLocked);
        return this;
    }

    public BLayerAddDBAction setIsVisible(Boolean isVisible) {
        _oModel.setIsVisible(isVisible);
        return this;
    }

    public BLayerAddDBAction setName(String pName) {
        _oModel.setName(pName);
        return this;
    }

}
