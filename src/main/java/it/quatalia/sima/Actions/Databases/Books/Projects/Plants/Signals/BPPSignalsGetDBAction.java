/*
 * Carries the filters for a signal list query: a plant ID, which reads 0 until set, and an include
 * option that starts at NONE. Each setter returns this for chaining.
 */
package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals;

import it.quatalia.sima.Defines.Books.Projects.Plants.Signals.DBPPSignal;
import it.quatalia.tpad.Modules.Root.Actions.Databases.AEntitiesGetDBAction;

/**
 * This class will handle BPPSignalModel's get actions
 */
public class BPPSignalsGetDBAction extends AEntitiesGetDBAction<BPPSignalsGetDBAction>
{
    public int blpPlantID;
    /**
     * Holds the same include option that ABPPSignalSetIncludeDBAction offers; it is declared here
     * because this class extends AEntitiesGetDBAction instead.
     */
    public DBPPSignal.Database.EInclude include = DBPPSignal.Database.EInclude.NONE;

    //region Getters
    public int getBLPPlantID()
    {
        return this.blpPlantID;
    }

    public DBPPSignal.Database.EInclude getInclude()
    {
        return this.include;
    }
    //endregion

    //region Setters
    public BPPSignalsGetDBAction setBLPPlantID(Integer blpPlantID)
    {
        // Unboxing a null Integer into the int field throws NullPointerException.
        this.blpPlantID = blpPlantID;
        return this;
    }

    public BPPSignalsGetDBAction setInclude(DBPPSignal.Database.EInclude include)
    {
        this.include = include;
        return this;
    }
    //endregion
}
