/*
 * Single-plant lookup keyed by the plant ID in the model; passing its own type to the base lets
 * setInclude chain back to this class.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

public class BLPPlantGetUsingIDDBAction extends ABLPPlantGetDBAction<BLPPlantGetUsingIDDBAction> {
    // Setter & Getter:
    public int getID() {
        return _oModel.getID();
    }

    public BLPPlantGetUsingIDDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }
}
