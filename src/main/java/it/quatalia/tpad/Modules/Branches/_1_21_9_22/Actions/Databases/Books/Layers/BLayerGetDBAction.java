/*
 * Carries a layer ID and an active flag, both kept in the BLayerModel, as the lookup inputs for a
 * single layer. Setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

public class BLayerGetDBAction extends ABLayerDBAction
{

    public int getID(){ return this._oModel.getID(); }
    public boolean getIsActive(){ return this._oModel.getIsActive(); }

    public BLayerGetDBAction setID(Integer value){ ((BLayerModel)this._oModel).setID(value); return this; }
    public BLayerGetDBAction setIsActive(Boolean value){ this._oModel.setIsActive(value); return this; }

}
