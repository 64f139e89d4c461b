/*
 * Carries one layer's ID and its new active flag, both kept in the BLayerModel, narrowed to just
 * that flag. Setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

public class BLayerEditIsActiveDBAction extends ABLayerDBAction
{

    public int getID(){ return this._oModel.getID(); }
    public boolean getIsActive(){ return this._oModel.getIsActive(); }

    public BLayerEditIsActiveDBAction setID(Integer value){ ((BLayerModel)this._oModel).setID(value); return this; }
    public BLayerEditIsActiveDBAction setIsActive(Boolean value){ this._oModel.setIsActive(value); return this; }

}
