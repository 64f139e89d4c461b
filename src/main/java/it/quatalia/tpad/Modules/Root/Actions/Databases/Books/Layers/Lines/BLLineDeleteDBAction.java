/*
 * Delete request for one line, identified only by the ID held in the inherited model.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.Lines;

public class BLLineDeleteDBAction extends ABLLineDBAction {
    public int getID() { return _oModel.getID(); }
    public BLLineDeleteDBAction setID(Integer iID) { _oModel.setID(iID); return this; }
}
