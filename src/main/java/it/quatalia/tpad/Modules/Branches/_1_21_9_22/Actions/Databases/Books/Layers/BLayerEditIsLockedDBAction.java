/*
 * Carries one layer's ID and its new locked flag, both kept in the BLayerModel, narrowed to just
 * that flag. Setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

public class BLayerEditIsLockedDBAction extends ABLayerDBAction
{

    public int getID(){ return this._oModel.getID(); }
    public boolean getIsLocked(){ return this._oModel.getIsLocked(); }

    public BLayerEditIsLockedDBAction setID(Integer value){ ((BLayerModel)this._oModel).setID(value); return this; }
    public BLayerEditIsLockedDBAction setIsLocked(Boolean value){ this._oModel.setIsLocked(value); return this; }

}
