/*
 * Selects a point by name instead of by ID; the name is stored in the inherited point model.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers.Points;

public class BLPointGetUsingNameDBAction extends ABLPointDBAction {

    public String getName() { return _oModel.getName(); }

    public BLPointGetUsingNameDBAction setName(String value) { _oModel.setName(value); return this; }

}
