/*
 * Delete request for one circle, identified only by the ID held in the inherited model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Circles;

public class BLCircleDeleteDBAction  extends ABLCircleDBAction {
    public int getID() { return _oModel.getID(); }
    public BLCircleDeleteDBAction setID(Integer iID) { _oModel.setID(iID); return this; }
}
