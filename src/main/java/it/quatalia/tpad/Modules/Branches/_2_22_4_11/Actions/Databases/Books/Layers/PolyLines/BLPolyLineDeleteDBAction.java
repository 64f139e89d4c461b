/*
 * Identifies the polyline to delete by its ID, held on the inherited _oModel; setID returns this
 * for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.PolyLines;

public class BLPolyLineDeleteDBAction extends ABLPolyLineDBAction {

    public int getID() {
        return _oModel.getID();
    }

    public BLPolyLineDeleteDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }
}
