/*
 * Carries only the ID of the layer text to delete, stored on the inherited BLTextModel, with a
 * setter that returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Texts;

public class BLTextDeleteDBAction extends ABLTextDBAction {
    public int getID() {
        return _oModel.getID();
    }

    public BLTextDeleteDBAction setID(Integer p_n) {
        _oModel.setID(p_n);
        return this;
    }
}
