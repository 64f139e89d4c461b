/*
 * Carries a layer name, kept in the BLayerModel, as the only lookup input. setName returns this
 * for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

public class BLayerGetUsingNameDBAction extends ABLayerDBAction
{

    public String getName(){ return this._oModel.getName(); }
    public BLayerGetUsingNameDBAction setName(String value){ this._oModel.setName(value); return this; }

}
