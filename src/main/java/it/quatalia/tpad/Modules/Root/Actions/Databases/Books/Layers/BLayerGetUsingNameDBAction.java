/*
 * Lookup action whose only input is a layer name, stored on the inherited _oModel.
 */
package it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers;

public   class BLayerGetUsingNameDBAction extends ABLayerDBAction {
    public String getName() {
        return _oModel.getName();
    }

    public BLayerGetUsingNameDBAction setName(String pName) {
        _oModel.setName(pName);
        return this;
    }
}
