/*
 * Carries the ID of an existing layer text and its new import source on the inherited BLTextModel;
 * this class touches no other field of the model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;

public class BLTextEditImportFromDBAction extends ABLTextDBAction {

    public int getID() {
        return _oModel.getID();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }

    public BLTextEditImportFromDBAction setID(Integer p_n) {
        _oModel.setID(p_n);
        return this;
    }

    /**
     * Returns this so the ID and the import source can be set in one chain.
     */
    public BLTextEditImportFromDBAction setImportedFrom(EImportedFrom p_iImportedFrom) {
        _oModel.setImportedFrom(p_iImportedFrom);
        return this;
    }
}
