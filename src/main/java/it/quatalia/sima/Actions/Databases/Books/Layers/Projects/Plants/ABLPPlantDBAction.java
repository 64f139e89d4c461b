/*
 * Base for the plant database actions, tying the generic entity action to BLPPlantModel;
 * subclasses read and write through the inherited _oModel.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntityDBAction;

public abstract class ABLPPlantDBAction extends AEntityDBAction<BLPPlantModel> {

    // Constructor:
    public ABLPPlantDBAction() {
        super(BLPPlantModel.class);
    }

}
