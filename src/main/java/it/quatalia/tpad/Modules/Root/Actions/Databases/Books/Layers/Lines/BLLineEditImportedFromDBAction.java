/*
 * Carries what is needed to change a line's imported-from value. setID picks the line and
 * setImportedFrom gives the new value; both go into the inherited model and return this for
 * chaining.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Root.Enums.EImportedFrom;

public class BLLineEditImportedFromDBAction extends ABLLineDBAction {
    public int getID() { return _oModel.getID(); }
    public EImportedFrom getImportedFrom() { return _oModel.getImportedFrom();}
    public BLLineEditImportedFromDBAction setID(Integer iID) { _oModel.setID(iID); return this;}
    public BLLineEditImportedFromDBAction setImportedFrom(EImportedFrom eImportedFrom) { _oModel.setImportedFrom(eImportedFrom); return this;}

}
