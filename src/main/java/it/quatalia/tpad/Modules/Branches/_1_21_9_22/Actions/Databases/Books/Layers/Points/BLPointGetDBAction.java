/*
 * Fetches a single layer point by ID; setID stores the value in the inherited _oModel and returns
 * this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

public class BLPointGetDBAction extends ABLPointDBAction {
    public int getID() {
        return _oModel.getID();
    }

    public BLPointGetDBAction setID(Integer ID) {
        _oModel.setID(ID);
        return this;
    }
}
