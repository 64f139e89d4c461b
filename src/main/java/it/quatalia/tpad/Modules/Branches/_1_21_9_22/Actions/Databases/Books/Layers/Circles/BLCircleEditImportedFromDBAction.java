/*
 * Describes a change to a circle's import source. It has two values on the inherited _oModel: the
 * ID that picks the circle and the new EImportedFrom value. Both setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._1_21_9_22.Enums.EImportedFrom;

public class BLCircleEditImportedFromDBAction extends ABLCircleDBAction{

    
    public int getID() {
        return super._oModel.getID();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }
    
    /**
     * Both setters write into the same _oModel, so the ID and the import source travel together in
     * one action.
     */
    public BLCircleEditImportedFromDBAction setID(Integer ID) {
        super._oModel.setID(ID);
        return this;
    }

    public BLCircleEditImportedFromDBAction setImportedFrom(EImportedFrom importedFrom) {
        _oModel.setImportedFrom(importedFrom);
        return this;
    }

}
