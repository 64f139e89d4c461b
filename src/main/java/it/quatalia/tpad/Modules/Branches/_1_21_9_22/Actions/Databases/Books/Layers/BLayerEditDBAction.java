/*
 * Carries the full set of editable layer fields plus the ID that picks the layer to change. Every
 * value lives in the underlying BLayerModel, and each setter returns this so calls can be chained.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Models.Books.Layers.BLayerModel;

public class BLayerEditDBAction extends ABLayerDBAction
{

    /**
     * Only the color index can be set here, so getColor reports whatever color the model holds.
     */
    public int getColor(){ return this._oModel.getColor(); }
    public int getColorIndex(){ return this._oModel.getColorIndex(); }
    public int getID(){ return this._oModel.getID(); }
    public boolean getIsActive(){ return this._oModel.getIsActive(); }
    public boolean getIsLocked(){ return this._oModel.getIsLocked(); }
    public boolean getIsVisible(){ return this._oModel.getIsVisible(); }
    public String getName(){ return this._oModel.getName(); }


    public BLayerEditDBAction setColorIndex(Integer value){ this._oModel.setColorIndex(value); return this; }
    /**
     * Takes a nullable Integer and passes it straight to the model's setID.
     */
    public BLayerEditDBAction setID(Integer value){ ((BLayerModel)this._oModel).setID(value); return this; }
    public BLayerEditDBAction setIsActive(Boolean value){ this._oModel.setIsActive(value); return this; }
    public BLayerEditDBAction setIsLocked(Boolean value){ this._oModel.setIsLocked(value); return this; }
    public BLayerEditDBAction setIsVisible(Boolean value){ this._oModel.setIsVisible(value); return this; }
    public BLayerEditDBAction setName(String value){ this._oModel.setName(value); return this; }

}
