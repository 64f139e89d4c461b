package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Events;

/**
 * Two-argument form; it is a separate type, not a subtype of IEventT or IEvent.
 */
public interface IEventTT<ObjectType0,ObjectType1>
{
    /**
     * This method emitt the event, and listeners
     * receive all signals and data from this point of call.
     *
     * @see IEventT
     *
     * @param arg0 ObjectType0
     * @param arg1 ObjectType1
     * @return boolean - true if event execution success, false otherwise
     */
    public boolean dispatch(ObjectType0 arg0,ObjectType1 arg1);

    /**
     * Return Transient ID number of event.
     * @return integer - Transient ID number
     */
    public int getTransientID();
}
