/*
 * Holds a single layer name in the inherited BLayerModel for a lookup by name; setName returns
 * this so it can be chained.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Actions.Databases.Books.Layers;

public class BLayerGetUsingNameDBAction extends ABLayerDBAction {

    //--------------------------------------------------------------------------
    // Getters
    //--------------------------------------------------------------------------

    public String getName() {
        return _oModel.getName();
    }


    //--------------------------------------------------------------------------
    // Setters
    //--------------------------------------------------------------------------

    public BLayerGetUsingNameDBAction setName(String pName) {
        // The string is passed unchanged, so its case and spacing are kept as given.
        _oModel.setName(pName);
        return this;
    }

}
