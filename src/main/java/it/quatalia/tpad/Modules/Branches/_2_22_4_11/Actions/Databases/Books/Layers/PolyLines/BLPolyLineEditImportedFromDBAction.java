/*
 * Carries the ID of an existing polyline and the import source to write to it, both held on the
 * inherited _oModel with chainable setters.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;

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
     * Writes the value that getImportedFrom reads back; callers use this exact method name,
     * typically chained after setID.
     */
    public BLPolyLineEditImportedFromDBAction setImporetedFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }
}
