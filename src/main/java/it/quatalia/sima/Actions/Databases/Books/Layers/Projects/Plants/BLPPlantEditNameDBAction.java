/*
 * Carries a plant ID and a new name, both kept in the inherited model, so a rename needs nothing
 * else; setters return this for chaining.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

public class BLPPlantEditNameDBAction extends ABLPPlantDBAction {
    // Setter & Getter:
    public int getID() {
        return _oModel.getID();
    }

    public String getName() {
        return _oModel.getName();
    }

    public BLPPlantEditNameDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }

    public BLPPlantEditNameDBAction setName(String value) {
        _oModel.setName(value);
        return this;
    }
}
