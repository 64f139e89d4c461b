/*
 * Exposes only the point ID. No other field of the model is read or written through this action.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

public class BLPointEditBaseCoordinateTypeDBAction extends ABLPointDBAction {

    public int getID() { return _oModel.getID(); }

    public BLPointEditBaseCoordinateTypeDBAction setID(Integer value) { _oModel.setID(value); return this; }

}
