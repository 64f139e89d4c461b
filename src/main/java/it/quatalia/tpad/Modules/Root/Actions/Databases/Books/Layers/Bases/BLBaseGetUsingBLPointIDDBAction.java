/*
 * Lookup action whose only input is a point ID, stored on the inherited _oModel and chainable
 * through its setter.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Bases;

public   class BLBaseGetUsingBLPointIDDBAction extends ABLBaseDBAction {
    public int getBLPointID() {
        return _oModel.getBLPointID();
    }

    public BLBaseGetUsingBLPointIDDBAction setBLPointID(Integer blPointID) {
        _oModel.setBLPointID(blPointID);
        return this;
    }
}
