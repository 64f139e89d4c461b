/*
 * Carries one layer's ID and its new visible flag, both kept in the BLayerModel, narrowed to just
 * that flag. Setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

public class BLayerEditIsVisibleDBAction extends ABLayerDBAction
{

    public int getID(){ return this._oModel.getID(); }
    public boolean getIsVisible(){ return this._oModel.getIsVisible(); }

    public BLayerEditIsVisibleDBAction setID(Integer value){ ((BLayerModel)this._oModel).setID(value); return this; }
    public BLayerEditIsVisibleDBAction setIsVisible(Boolean value){ this._oModel.setIsVisible(value); return this; }

}
