package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Events;

/**
 * One-argument form of IEvent; it does not extend IEvent, so it cannot be held as one.
 */
public interface IEventT<ObjectType>
{
    /**
     * This method emitt the event, and listeners
     * receive all signals and data from this point of call.
     *
     * @param addressProvidedSubification Object
     * @return boolean
     */
    public boolean dispatch(ObjectType addressProvidedSubification);

    /**
     * Returns Transient ID number of event.
     * @return integer - Transient ID number
     */
    public int getTransientID();
} // end IEventT interface
