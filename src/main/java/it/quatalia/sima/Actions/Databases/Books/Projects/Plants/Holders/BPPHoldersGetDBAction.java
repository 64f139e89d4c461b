/*
 * Carries the plant ID filter for a holder list query; the field reads 0 until setBLPPlantID is
 * called.
 */
package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Holders;

import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesGetDBAction;

/**
 * This class will handle BPPHolderModel's get actions
 */
public class BPPHoldersGetDBAction extends AEntitiesGetDBAction<BPPHoldersGetDBAction>
{
    public int blpPlantID;

    public int getBLPPlantID() {
        return blpPlantID;
    }

    public BPPHoldersGetDBAction setBLPPlantID(Integer blpPlantID) {
        // Unboxing a null Integer into this int field throws NullPointerException.
        this.blpPlantID = blpPlantID;
        return this;
    }
}
