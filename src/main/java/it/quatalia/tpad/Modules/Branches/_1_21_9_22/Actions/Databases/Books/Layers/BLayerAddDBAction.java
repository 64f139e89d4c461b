/*
 * Carries the fields of a new layer, namely its name, color index and its active, locked and
 * visible flags, all stored in the underlying BLayerModel. Each setter returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers;

public class BLayerAddDBAction extends ABLayerDBAction
{

    /**
     * There is no color setter here, only setColorIndex, so the color returned is whatever the
     * model holds.
     */
    public int getColor(){ return this._oModel.getColor(); }
    public int getColorIndex(){ return this._oModel.getColorIndex(); }
    public boolean getIsActive(){ return this._oModel.getIsActive(); }
    public boolean getIsLocked(){ return this._oModel.getIsLocked(); }
    public boolean getIsVisible(){ return this._oModel.getIsVisible(); }
    public String getName(){ return this._oModel.getName(); }

    public BLayerAddDBAction setColorIndex(Integer value){ this._oModel.setColorIndex(value); return this; }
    public BLayerAddDBAction setIsActive(Boolean value){ this._oModel.setIsActive(value); return this; }
    public BLayerAddDBAction setIsLocked(Boolean value){ this._oModel.setIsLocked(value); return this; }
    public BLayerAddDBAction setIsVisible(Boolean value){ this._oModel.setIsVisible(value); return this; }
    public BLayerAddDBAction setName(String value){ this._oModel.setName(value); return this; }

}
