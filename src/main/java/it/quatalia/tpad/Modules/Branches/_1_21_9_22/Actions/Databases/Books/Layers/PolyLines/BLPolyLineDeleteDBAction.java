/*
 * Identifies the poly-line to delete by ID, storing it in the inherited _oModel; setID returns
 * this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.PolyLines;

public class BLPolyLineDeleteDBAction extends ABLPolyLineDBAction {
    public int getID() {
        return _oModel.getID();
    }

    public BLPolyLineDeleteDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }
}
