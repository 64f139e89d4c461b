package it.quatalia.tpad.Modules.Branches._1_21_9_22.Interfaces.Events;

/**
 * Parameterless event; IEventT, IEventTT and IEventTTT are the one-, two- and three-argument
 * forms.
 */
public interface IEvent
{
    /**
     * This method emitt the event, and listeners
     * receive all signals and data from this point of call.
     * @return boolean - true if event execution success, false otherwise
     */
    public boolean dispatch();

    /**
     * Returns Transient ID number of event.
     * @return integer - Transient ID number
     */
    public int getTransientID();
} // end IEvent interface
