/*
 * Carries the ID of the layer to delete, stored on the inherited _oModel and readable back through
 * getID.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.BLayerModel;

public   class BLayerDeleteDBAction extends ABLayerDBAction {

    public int getID() {return _oModel.getID();}

    public BLayerDeleteDBAction setID(Integer ID)
    {
        _oModel.setID(ID);
        return this;
    }
}
