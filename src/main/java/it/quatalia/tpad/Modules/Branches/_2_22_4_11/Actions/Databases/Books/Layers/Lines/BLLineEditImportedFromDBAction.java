/*
 * Carries the ID of a line and the new import source for it. Both values live in the inherited
 * line model, and each setter returns this so the ID and source can be set in one chain.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;

public class BLLineEditImportedFromDBAction extends ABLLineDBAction {

    public int getID() { return _oModel.getID(); }

    public EImportedFrom getImportedFrom() { return _oModel.getImportedFrom(); }

    public BLLineEditImportedFromDBAction setID(Integer value) { _oModel.setID(value); return this; }

    /**
     * The enum value is stored in the model as given, without any check here.
     */
    public BLLineEditImportedFromDBAction setImportedFrom(EImportedFrom value) { _oModel.setImportedFrom(value); return this; }

}
