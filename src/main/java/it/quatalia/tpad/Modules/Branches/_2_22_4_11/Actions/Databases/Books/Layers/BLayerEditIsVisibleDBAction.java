/*
 * Narrow parameter object for changing only a layer's visible flag. It carries the ID and the flag
 * in the inherited BLayerModel, and both setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

public class BLayerEditIsVisibleDBAction extends ABLayerDBAction {

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public int getID() {
        return _oModel.getID();
    }

    public boolean getIsVisible() {
        return _oModel.getIsVisible();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLayerEditIsVisibleDBAction setID(Integer pID) {
        ((BLayerModel)_oModel).setID(pID);
        return this;
    }

    public BLayerEditIsVisibleDBAction setIsVisible(Boolean pIsVisible) {
        // The boxed flag goes straight to the model; getIsVisible then reads it back as a
        // primitive boolean.
        _oModel.setIsVisible(pIsVisible);
        return this;
    }

}
