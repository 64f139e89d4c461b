/*
 * Edit request for a point's base coordinate type. Only the target point's ID is carried, through
 * the inherited model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

public class BLPointEditBaseCoordinateTypeDBAction extends ABLPointDBAction {

    public int getID() { return _oModel.getID(); }

    public BLPointEditBaseCoordinateTypeDBAction setID(Integer iID) { _oModel.setID(iID); return this; }
}
