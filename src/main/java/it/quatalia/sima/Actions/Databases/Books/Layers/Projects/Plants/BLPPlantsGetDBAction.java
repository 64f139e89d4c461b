/*
 * Holds the filters for fetching several plants through the layered-entities base action: an
 * include choice plus incoming and outgoing remote states. It keeps its own include field because
 * it does not extend the single-plant lookup base. Defaults are NONE and UNKNOWN, and every setter
 * returns this for chaining.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Defines.Books.Layers.Projects.Plants.DBLPPlant;
import it.quatalia.sima.Enums.ERemoteState;
import it.quatalia.tpad.Modules.Root.Actions.Databases.Books.Layers.ABLayeredEntitiesDBAction;

public class BLPPlantsGetDBAction extends ABLayeredEntitiesDBAction<BLPPlantsGetDBAction> {
    // Global variables:
    public DBLPPlant.Database.EInclude include = DBLPPlant.Database.EInclude.NONE;
    /**
     * Both remote-state filters start at UNKNOWN rather than null.
     */
    public ERemoteState inRemoteState = ERemoteState.UNKNOWN;
    public ERemoteState outRemoteState = ERemoteState.UNKNOWN;

    // Setter & Getter:

    public ERemoteState getInRemoteState() {
        return inRemoteState;
    }

    public DBLPPlant.Database.EInclude getInclude() {
        return include;
    }

    public ERemoteState getOutRemoteState() {
        return outRemoteState;
    }

    /**
     * Stored as given, with no null check, so a caller can replace the UNKNOWN default with null.
     */
    public BLPPlantsGetDBAction setInRemoteState(ERemoteState value) {
        inRemoteState = value;
        return this;
    }

    public BLPPlantsGetDBAction setInclude(DBLPPlant.Database.EInclude value) {
        include = value;
        return this;
    }

    public BLPPlantsGetDBAction setOutRemoteState(ERemoteState value) {
        outRemoteState = value;
        return this;
    }
}
