/*
 * Adds a signal include option to the signal database action, set to NONE until changed.
 */
package it.quatalia.sima.Actions.Databases.Signals;

import it.quatalia.sima.Defines.Signals.DSignal;

@SuppressWarnings("unused")
public abstract class ASignalSetIncludeDBAction<DBActionType> extends ASignalDBAction
{
    public DSignal.Database.EInclude include = DSignal.Database.EInclude.NONE;

    public DSignal.Database.EInclude getInclude() { return include; }

    public DBActionType setInclude(DSignal.Database.EInclude value)
    {
        include = value;
        // This cast is unchecked, and chaining works because each subclass names itself as
        // DBActionType.
        return (DBActionType) this;
    }
}
