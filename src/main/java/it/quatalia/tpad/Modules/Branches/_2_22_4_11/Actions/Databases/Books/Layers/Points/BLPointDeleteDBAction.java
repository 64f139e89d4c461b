/*
 * Identifies a point by ID alone, stored in the inherited point model; setID returns this for
 * chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

public class BLPointDeleteDBAction extends ABLPointDBAction {

    public int getID() { return _oModel.getID(); }

    public BLPointDeleteDBAction setID(Integer value) { _oModel.setID(value); return this; }

}
