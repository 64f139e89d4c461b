/*
 * Changes the import source of a poly-line chosen by ID, with both values held in the inherited
 * _oModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;

public class BLPolyLineEditImportedFromDBAction extends ABLPolyLineDBAction {
    public int getID() {
        return _oModel.getID();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }

    public BLPolyLineEditImportedFromDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }

    /**
     * Callers must use the name setImporetedFrom as written. It writes the same model value that
     * getImportedFrom reads.
     */
    public BLPolyLineEditImportedFromDBAction setImporetedFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }
}
