/*
 * Identifies a line by ID alone, stored in the inherited line model; setID returns this for
 * chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Lines;

public class BLLineDeleteDBAction extends ABLLineDBAction {

    public int getID() { return _oModel.getID(); }

    public BLLineDeleteDBAction setID(Integer value) { _oModel.setID(value); return this; }

}
