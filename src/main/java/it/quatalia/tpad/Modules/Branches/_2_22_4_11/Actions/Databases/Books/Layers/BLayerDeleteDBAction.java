/*
 * Holds the identifier of one layer in the inherited BLayerModel and sets it through a chained
 * setter; it exposes no other model field.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

public class BLayerDeleteDBAction extends ABLayerDBAction {

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public int getID() {
        // Reads the ID back as a primitive int from the model, which is where setID stored it.
        return _oModel.getID();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLayerDeleteDBAction setID(Integer pID) {
        ((BLayerModel)_oModel).setID(pID);
        return this;
    }

}
