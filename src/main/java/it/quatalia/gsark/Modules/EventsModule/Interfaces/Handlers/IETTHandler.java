package it.quatalia.gsark.Modules.EventsModule.Interfaces.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;

/**
 * @brief Interface used to implement basic events handlers with parameters
 * @see    AEventModel
 *
 */
public interface IETTHandler<ObjectType0, ObjectType1> extends IEBaseHandler {
    /*region PUBLIC METHODS*/
    /**
     * Method triggered to dispatch all the stored event that needs a single parameter
     * @param obj0 is the value of the parameter to check for
     * @return the events executed state, if empty output are not executed
     */
    @Nullable
    boolean[] dispatchEvents(ObjectType0 obj0);

    /**
     * Method triggered to dispatch all the stored event that need parameters
     * @param obj0 is the first value of the parameter to check for
     * @param obj1 is the second value of the parameter to check for
     * @return the events executed state, if empty output are not executed
     */
    @Nullable
    boolean[] dispatchEvents(ObjectType0 obj0, ObjectType1 obj1);

    /**
     * Method used to remove an event
     * @param eventTTFilter the event to remove
     *
     * @return 'true' on success
     */
    boolean removeEvent(AEventTTModel<ObjectType0, ObjectType1> eventTTFilter);

    /**
     * Method used to add or edit an event with specific parameters
     * @param eventToAttachTo the event to add or edit
     *
     * @return the index of the edited event or null on any error
     */
    @Nullable
    Integer addEditEvent(AEventTTModel<ObjectType0, ObjectType1> eventToAttachTo);
    /*endregion PUBLIC METHODS*/
}
