/*
 * Carries a circle ID and a new import source in the inherited BLCircleModel, for changing only
 * where the circle came from. Both setters return this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Circles;

import it.quatalia.tpad.Modules.Branches._2_22_4_11.Enums.EImportedFrom;

public class BLCircleEditImportedFromDBAction extends ABLCircleDBAction {

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public int getID() {
        return _oModel.getID();
    }

    public EImportedFrom getImportedFrom() {
        return _oModel.getImportedFrom();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLCircleEditImportedFromDBAction setID(Integer pID) {
        _oModel.setID(pID);
        return this;
    }

    public BLCircleEditImportedFromDBAction setImportedFrom(EImportedFrom pImportedFrom) {
        // The enum value is stored on the model as passed, and getImportedFrom reads it back from
        // the same model.
        _oModel.setImportedFrom(pImportedFrom);
        return this;
    }

}
