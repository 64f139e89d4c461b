package it.quatalia.gsark.Modules.EventsModule.Interfaces.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;

/**
 * @brief Interface used to implement basic events handlers with parameters
 * @see    AEventModel
 *
 */
public interface IETHandler<ObjectType> extends IEBaseHandler {
    /*region PUBLIC METHODS*/
    /**
     * Method triggered to dispatch all the stored events with the specified parameter
     * @return the events executed state, if empty output are not executed
     */
    @Nullable
    boolean[] dispatchEvents(ObjectType obj);

    /**
     * Method used to remove an events with a specific parameter
     * @param eventTFilter the event to remove
     *
     * @return 'true' on success
     */
    boolean removeEvent(AEventTModel<ObjectType> eventTFilter);

    /**
     * Method used to add or edit an event with a specific parameter
     * @param eventToAttachTo the event to add or edit
     *
     * @return the index of the edited event or null on any error
     */
    @Nullable
    Integer addEditEvent(AEventTModel<ObjectType> eventToAttachTo);
    /*endregion PUBLIC METHODS*/
}
