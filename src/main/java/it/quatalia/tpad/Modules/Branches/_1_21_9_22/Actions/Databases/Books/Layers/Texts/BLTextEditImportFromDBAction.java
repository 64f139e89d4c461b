/*
 * Edit action that changes only the import source of an existing text: the ID picks the text and
 * setImportedFrom supplies the new EImportedFrom value, both stored on the inherited model.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Texts;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;

public class BLTextEditImportFromDBAction extends ABLTextDBAction{
    public BLTextEditImportFromDBAction() { }
    //region Getters
    public int getID() {
        return _oModel.getID();
    }
    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }
    //endregion

    //region Setters
    public BLTextEditImportFromDBAction setID(Integer bID) {
        _oModel.setID(bID);
        return this;
    }
    /**
     * Returns this so it chains after setID.
     */
    public BLTextEditImportFromDBAction setImportedFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }
    //endregion
}
