/*
 * Edits the import source of a layer point chosen by ID, with both values kept in the inherited
 * _oModel.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;

public class BLPointEditImportFromDBAction extends ABLPointDBAction {
    public int getID() {
        return _oModel.getID();
    }

    /**
     * The ImportFrom accessors map onto the model's getImportedFrom and setImportedFrom, so both
     * names refer to the same stored value.
     */
    public EImportedFrom getImportFrom() {
        return _oModel.getImportedFrom();
    }

    public BLPointEditImportFromDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }

    public BLPointEditImportFromDBAction setImportFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }
}
