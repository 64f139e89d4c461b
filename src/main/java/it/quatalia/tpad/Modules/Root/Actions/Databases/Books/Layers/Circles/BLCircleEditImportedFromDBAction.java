/*
 * Carries what is needed to change a circle's imported-from value. setID picks the circle and
 * setImportedFrom gives the new value; both are stored in the inherited model and return this for
 * chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;

public class BLCircleEditImportedFromDBAction extends ABLCircleDBAction {
    public int getID() { return _oModel.getID(); }
    public EImportedFrom getImportedFrom() { return _oModel.getImportedFrom();}
    public BLCircleEditImportedFromDBAction setID(Integer iID) { _oModel.setID(iID); return this;}
    public BLCircleEditImportedFromDBAction setImportedFrom(EImportedFrom eImportedFrom) { _oModel.setImportedFrom(eImportedFrom); return this;}
}
