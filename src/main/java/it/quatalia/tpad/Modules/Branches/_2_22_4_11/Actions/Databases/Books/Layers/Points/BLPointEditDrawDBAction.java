/*
 * Exposes only the point ID, stored in the inherited point model; setID returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

public class BLPointEditDrawDBAction extends ABLPointDBAction {

    public int getID() { return _oModel.getID(); }

    public BLPointEditDrawDBAction setID(Integer value) { _oModel.setID(value); return this; }

}
