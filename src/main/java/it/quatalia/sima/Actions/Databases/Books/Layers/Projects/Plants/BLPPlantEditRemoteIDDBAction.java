/*
 * Carries a plant ID and the remote ID to record for it, both stored in the inherited model;
 * setters return this for chaining.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

public class BLPPlantEditRemoteIDDBAction extends ABLPPlantDBAction {
    // Setter & Getter:
    public int getID() {
        return _oModel.getID();
    }

    public int getRemoteID() {
        return _oModel.getRemoteID();
    }

    public BLPPlantEditRemoteIDDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }

    public BLPPlantEditRemoteIDDBAction setRemoteID(Integer value) {
        _oModel.setRemoteID(value);
        return this;
    }
}
