/*
 * Base for the single-plant lookups that can ask for related data through an include choice, NONE
 * by default.
 */
package it.quatalia.sima.Actions.Databases.Books.Layers.Projects.Plants;

import it.quatalia.sima.Defines.Books.Layers.Projects.Plants.DBLPPlant;

public abstract class ABLPPlantGetDBAction<DBActionType> extends ABLPPlantDBAction {

    // Global variables:
    public DBLPPlant.Database.EInclude include = DBLPPlant.Database.EInclude.NONE;

    // Setter & Getter:

    public DBLPPlant.Database.EInclude getInclude() {
        return include;
    }

    public DBActionType setInclude(DBLPPlant.Database.EInclude include) {
        this.include = include;
        // The cast is right only when a subclass passes itself as DBActionType, as each lookup
        // class here does, so chained calls keep the subclass methods.
        return (DBActionType)this;
    }
}
