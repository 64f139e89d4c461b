/*
 * Adds an include option, which starts at NONE, to signal actions. setInclude stores the option
 * and returns the action typed as its concrete subclass.
 */
package it.quatalia.sima.Actions.Databases.Books.Projects.Plants.Signals;

import it.quatalia.sima.Defines.Books.Projects.Plants.Signals.DBPPSignal;

/**
 * Superclass that handles BPPSignalModel's include option.
 */
public abstract class ABPPSignalSetIncludeDBAction<DBActionType> extends ABPPSignalDBAction
{
    public DBPPSignal.Database.EInclude include = DBPPSignal.Database.EInclude.NONE;

    //region Getters
    public DBPPSignal.Database.EInclude getInclude()
    {
        return include;
    }
    //endregion

    //region Setters
    public DBActionType setInclude(DBPPSignal.Database.EInclude include)
    {
        this.include = include;
        // The cast holds because subclasses pass themselves as DBActionType, as
        // BPPSignalGetUsingIDDBAction does.
        return (DBActionType) this;
    }
    //endregion
}
