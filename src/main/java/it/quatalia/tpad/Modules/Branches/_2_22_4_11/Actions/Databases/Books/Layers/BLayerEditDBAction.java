/*
 * Parameter object for updating a layer. Like the add action, it carries the name, the colour
 * index and the active, locked and visible flags, and it adds the ID. Every getter reads, and
 * every setter writes, the inherited BLayerModel, and every setter returns this so calls chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Models.Books.Layers.BLayerModel;

public class BLayerEditDBAction extends ABLayerDBAction {

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public int getColor() {
        return _oModel.getColor();
    }

    public int getColorIndex() {
        return _oModel.getColorIndex();
    }

    public int getID() {
        return _oModel.getID();
    }

    public boolean getIsActive() {
        return _oModel.getIsActive();
    }

    public boolean getIsLocked() {
        return _oModel.getIsLocked();
    }

    public boolean getIsVisible() {
        return _oModel.getIsVisible();
    }

    public String getName() {
        return _oModel.getName();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLayerEditDBAction setColorIndex(Integer pColorIndex) {
        // Only the colour index is settable. getColor reads the model's colour, which no setter in
        // this class changes.
        _oModel.setColorIndex(pColorIndex);
        return this;
    }

    public BLayerEditDBAction setID(Integer pID) {
        ((BLayerModel)_oModel).setID(pID);
        // setID writes into the same model that the other setters fill, so the ID and the changed
        // fields travel together in one object.
        return this;
    }

    public BLayerEditDBAction setIsActive(Boolean pIsActive) {
        _oModel.setIsActive(pIsActive);
        return this;
    }

    public BLayerEditDBAction setIsLocked(Boolean pIsLocked) {
        _oModel.setIsLocked(pIsLocked);
        return this;
    }

    public BLayerEditDBAction setIsVisible(Boolean pIsVisible) {
        _oModel.setIsVisible(pIsVisible);
        return this;
    }

    /**
     * The name is passed through unchanged; no trimming or null check is done here.
     */
    public BLayerEditDBAction setName(String pName) {
        _oModel.setName(pName);
        return this;
    }
}
