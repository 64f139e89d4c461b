/*
 * Carries a plant ID with a new outgoing remote state and the text of the outgoing remote action
 * to perform, all written into the inherited model. A further state, ifNotOutRemoteState, is held
 * on the action alone rather than in the model. Every setter returns this so the values can be
 * chained.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.sima.Models.Books.Layers.Projects.Plants.BLPPlantModel;

public class BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction extends ABLPPlantDBAction {
    // Global variables:
    public ERemoteState ifNotOutRemoteState;

    // Setter & Getter:
    public int getID() {
        return _oModel.getID();
    }

    public ERemoteState getIfNotOutRemoteState() {
        return ifNotOutRemoteState;
    }

    public String getOutRemoteAction2Perform() {
        return _oModel.getOutRemoteAction2Perform();
    }

    public ERemoteState getOutRemoteState() {
        return _oModel.getOutRemoteState();
    }

    public BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction setID(Integer value) {
        _oModel.setID(value);
        return this;
    }

    public BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction setIfNotOutRemoteState(ERemoteState value) {
        // Stored on the action, not the model, and null until set, so it is never part of the
        // plant's fields.
        ifNotOutRemoteState = value;
        return this;
    }

    public BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction setOutRemoteAction2Perform(String value) {
        _oModel.setOutRemoteAction2Perform(value);
        return this;
    }

    public BLPPlantEditOutRemoteStateAndOutRemoteActionDBAction setOutRemoteState(ERemoteState value) {
        _oModel.setOutRemoteState(value);
        return this;
    }
}
