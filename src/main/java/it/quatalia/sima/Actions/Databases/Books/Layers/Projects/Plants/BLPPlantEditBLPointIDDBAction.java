/*
 * Carries the plant ID and the new BLPoint ID for changing a plant's point reference; both live in
 * the inherited model and the setters return this for chaining.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

public class BLPPlantEditBLPointIDDBAction extends ABLPPlantDBAction {
    // Setter & Getter:
    public int getBLPointID() {
        return _oModel.getBLPointID();
    }

    public int getID() {
        return _oModel.getID();
    }

    public BLPPlantEditBLPointIDDBAction setBLPointID(Integer value) {
        _oModel.setBLPointID(value);
        return this;
    }

    public BLPPlantEditBLPointIDDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }
}
