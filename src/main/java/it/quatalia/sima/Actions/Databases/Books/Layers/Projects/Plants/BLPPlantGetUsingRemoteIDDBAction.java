/*
 * Single-plant lookup keyed by remote ID; setInclude from the base returns this class for
 * chaining.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

public class BLPPlantGetUsingRemoteIDDBAction extends ABLPPlantGetDBAction<BLPPlantGetUsingRemoteIDDBAction> {
    // Setter & Getter:
    public int getRemoteID() {
        return _oModel.getRemoteID();
    }

    public BLPPlantGetUsingRemoteIDDBAction setRemoteID(Integer value) {
        _oModel.setRemoteID(value);
        return this;
    }
}
