/*
 * Fetches a layer point by its name, held in the inherited _oModel; setName stores the name there
 * and returns this for chaining.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Actions.Databases.Books.Layers.Points;

public class BLPointGetUsingNameDBAction extends ABLPointDBAction {
    public String getName() {
        return _oModel.getName();
    }

    public BLPointGetUsingNameDBAction setName(String name) {
        _oModel.setName(name);
        return this;
    }
}
