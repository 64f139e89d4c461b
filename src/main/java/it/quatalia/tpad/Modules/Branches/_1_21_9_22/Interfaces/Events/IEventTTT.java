package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Events;

public interface IEventTTT<ObjectType0,ObjectType1,ObjectType2>
{
    /**
     * This method emitt the event, and listeners
     * receive all signals and data from this point of call.
     *
     * @see IEventTT
     * @param arg0 ObjectType0
     * @param arg1 ObjectType1
     * @param arg2 ObjectType2
     * @return boolean - true if event execution success, false otherwise
     */
    public boolean dispatch(ObjectType0 arg0,ObjectType1 arg1,ObjectType2 arg2);

    /**
     * Return Transient ID number of event.
     * @return integer - Transient ID number
     */
    public int getTransientID();
}
