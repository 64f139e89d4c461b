/*
 * Carries the ID of the layer to delete, stored in and read from its BLayerModel through the
 * chained setID.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

public class BLayerDeleteDBAction extends ABLayerDBAction
{

    public int getID(){ return this._oModel.getID(); }
    public BLayerDeleteDBAction setID(Integer value){ ((BLayerModel)this._oModel).setID(value); return this; }

}
