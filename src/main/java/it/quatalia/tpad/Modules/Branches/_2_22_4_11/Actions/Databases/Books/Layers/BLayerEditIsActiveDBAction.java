/*
 * Narrow parameter object for changing only a layer's active flag. It carries the ID and the flag
 * in the inherited BLayerModel, and both setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

public class BLayerEditIsActiveDBAction extends ABLayerDBAction {


    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public int getID() {
        return _oModel.getID();
    }

    public boolean getIsActive() {
        return _oModel.getIsActive();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLayerEditIsActiveDBAction setID(Integer pID) {
        ((BLayerModel)_oModel).setID(pID);
        return this;
    }

    public BLayerEditIsActiveDBAction setIsActive(Boolean pIsActive) {
        // The boxed flag goes straight to the model; getIsActive then reads it back as a primitive
        // boolean.
        _oModel.setIsActive(pIsActive);
        return this;
    }

}
