/*
 * Carries a point ID and a new import source for it, both held in the inherited point model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;

public class BLPointEditImportFromDBAction extends ABLPointDBAction {

    public int getID() { return _oModel.getID(); }

    /**
     * The ImportFrom accessors read and write the model's ImportedFrom field; only the method
     * names differ.
     */
    public EImportedFrom getImportFrom() { return _oModel.getImportedFrom(); }

    public BLPointEditImportFromDBAction setID(Integer value) { _oModel.setID(value); return this; }

    public BLPointEditImportFromDBAction setImportFrom(EImportedFrom value) { _oModel.setImportedFrom(value); return this; }

}
