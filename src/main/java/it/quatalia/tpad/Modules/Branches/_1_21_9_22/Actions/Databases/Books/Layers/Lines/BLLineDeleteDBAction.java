/*
 * Carries only the ID of the line to delete. The ID is kept on the inherited _oModel and set
 * through a chainable setter.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Lines;

public class BLLineDeleteDBAction extends ABLLineDBAction {

    public int getID() {
        return super._oModel.getID();
    }

    public BLLineDeleteDBAction setID(Integer ID) {
        super._oModel.setID(ID);
        return this;
    }

}
