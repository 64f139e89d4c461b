/*
 * Carries only the ID of the plant to delete, kept in the inherited model, with a chainable
 * setter.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

public class BLPPlantDeleteDBAction extends ABLPPlantDBAction {
    // Setter & Getter:
    public int getID() {
        return _oModel.getID();
    }

    public BLPPlantDeleteDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }
}
