package it.quatalia.gsark.Modules.EventsModule.Interfaces.Handlers;

import androidx.annotation.Nullable;

/**
 * @brief Interface used to implement basic events handlers
 * @see    IEHandler
 *
 */
public interface IEBaseHandler {

    //PUBLIC METHODS
    /**
     * Method triggered to get the number of total events
     * @return the number of total events
     */
    int getEventsSize();

    /**
     * Method used to remove an event
     * @param index the index of the event to remove
     *
     * @return 'true' on success
     */
    boolean removeEvent(Integer index);

    /**
     * Method used to remove all the stored events
     */
    void removeEvents();

    /**
     * Method used to execute all the stored events that has a processable state
     *
     * @return the events executed state, if empty output are not executed
     */
    @Nullable
    boolean[] dispatchEvents();
}
