/*
 * Parameter object for creating a layer. Each getter reads and each setter writes the inherited
 * BLayerModel, and each setter returns this so values can be chained in one expression.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

public class BLayerAddDBAction extends ABLayerDBAction {


    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public int getColor() {
        return _oModel.getColor();
    }

    public int getColorIndex() {
        return _oModel.getColorIndex();
    }

    /**
     * The three flag getters return primitive booleans read from the model, while the matching
     * setters below accept boxed Boolean values.
     */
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


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLayerAddDBAction setColorIndex(Integer pColorIndex) {
        _oModel.setColorIndex(pColorIndex);
        return this;
    }

    public BLayerAddDBAction setIsActive(Boolean pIsActive) {
        _oModel.setIsActive(pIsActive);
        return this;
    }

    public BLayerAddDBAction setIsLocked(Boolean pIsLocked) {
        _oModel.setIsLocked(pIsLocked);
        return this;
    }

    public BLayerAddDBAction setIsVisible(Boolean pIsVisible) {
        _oModel.setIsVisible(pIsVisible);
        return this;
    }

    public BLayerAddDBAction setName(String pName) {
        _oModel.setName(pName);
        return this;
    }

}
