/*
 * Narrow parameter object for changing only a layer's locked flag. It carries the ID and the flag
 * in the inherited BLayerModel, and both setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

public class BLayerEditIsLockedDBAction extends ABLayerDBAction {

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public int getID() {
        return _oModel.getID();
    }

    public boolean getIsLocked() {
        return _oModel.getIsLocked();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLayerEditIsLockedDBAction setID(Integer pID) {
        ((BLayerModel)_oModel).setID(pID);
        return this;
    }

    public BLayerEditIsLockedDBAction setIsLocked(Boolean pIsLocked) {
        // The boxed flag goes straight to the model; getIsLocked then reads it back as a primitive
        // boolean.
        _oModel.setIsLocked(pIsLocked);
        return this;
    }

}
