/*
 * Delete request for one point, identified only by the ID held in the inherited model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Points;

public class BLPointDeleteDBAction extends ABLPointDBAction {

    public int getID() { return _oModel.getID(); }

    public BLPointDeleteDBAction setID(Integer iID) { _oModel.setID(iID); return this; }
}
