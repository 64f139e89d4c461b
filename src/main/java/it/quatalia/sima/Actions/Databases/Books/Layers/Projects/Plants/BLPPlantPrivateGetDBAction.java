package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

/**
 * Single-plant lookup that carries both the plant ID and the remote ID in the model, with the
 * inherited include choice, and chainable setters that return this class.
 */
public class BLPPlantPrivateGetDBAction extends ABLPPlantGetDBAction<BLPPlantPrivateGetDBAction> {
    // Setter & Getter:
    public int getID() {
        return _oModel.getID();
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }

    public BLPPlantPrivateGetDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }

    public BLPPlantPrivateGetDBAction setRemoteID(Integer value) {
        _oModel.setRemoteID(value);
        return this;
    }
}
