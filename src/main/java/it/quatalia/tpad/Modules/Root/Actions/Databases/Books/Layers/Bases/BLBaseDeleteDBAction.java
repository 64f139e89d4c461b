/*
 * Carries the ID of the base to delete, stored on the inherited _oModel and readable back through
 * getID.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Bases;

import it.quatalia.tpad.Modules.Root.Models.Books.Layers.Bases.BLBaseModel;

public   class BLBaseDeleteDBAction extends ABLBaseDBAction {

    public int getID() {return _oModel.getID();}

    public BLBaseDeleteDBAction setID(Integer ID)
    {
        _oModel.setID(ID);
        return this;
    }

}
