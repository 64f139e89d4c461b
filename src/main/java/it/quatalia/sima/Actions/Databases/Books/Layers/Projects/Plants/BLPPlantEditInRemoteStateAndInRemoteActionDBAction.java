/*
 * Carries a plant ID with a new incoming remote state and the text of the incoming remote action
 * to perform, all written into the inherited model. A further state, ifNotInRemoteState, is held
 * on the action alone rather than in the model. Every setter returns this so the values can be
 * chained.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

public class BLPPlantEditInRemoteStateAndInRemoteActionDBAction extends ABLPPlantDBAction {
    // Global variables:
    public ERemoteState ifNotInRemoteState;

    // Setter & Getter:
    public int getID() {
        return _oModel.getID();
    }

    public ERemoteState getIfNotInRemoteState() {
        return ifNotInRemoteState;
    }

    public String getInRemoteAction2Perform() {
        return _oModel.getInRemoteAction2Perform();
    }

    public ERemoteState getInRemoteState() {
        return _oModel.getInRemoteState();
    }

    public BLPPlantEditInRemoteStateAndInRemoteActionDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }

    public BLPPlantEditInRemoteStateAndInRemoteActionDBAction setIfNotInRemoteState(ERemoteState value) {
        // Stored on the action, not the model, and null until set, so it is never part of the
        // plant's fields.
        ifNotInRemoteState = value;
        return this;
    }

    public BLPPlantEditInRemoteStateAndInRemoteActionDBAction setInRemoteAction2Perform(String value) {
        _oModel.setInRemoteAction2Perform(value);
        return this;
    }

    public BLPPlantEditInRemoteStateAndInRemoteActionDBAction setInRemoteState(ERemoteState value) {
        _oModel.setInRemoteState(value);
        return this;
    }
}
