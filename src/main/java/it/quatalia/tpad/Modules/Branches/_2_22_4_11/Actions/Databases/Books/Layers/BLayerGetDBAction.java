/*
 * Parameters for fetching a layer: an ID plus an active flag, both stored in the inherited
 * BLayerModel and set through chained setters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

public class BLayerGetDBAction extends ABLayerDBAction {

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

    public BLayerGetDBAction setID(Integer pID) {
        ((BLayerModel)_oModel).setID(pID);
        return this;
    }

    public BLayerGetDBAction setIsActive(Boolean pIsActive) {
        // The flag is kept on the same model as the ID, so one object carries both values;
        // getIsActive returns it as a primitive boolean.
        _oModel.setIsActive(pIsActive);
        return this;
    }

}
