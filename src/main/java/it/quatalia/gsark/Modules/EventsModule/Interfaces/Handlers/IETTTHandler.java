package it.quatalia.gsark.Modules.EventsModule.Interfaces.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

/**
 * @brief Interface used to implement basic events handlers with parameters
 * @see    AEventModel
 *
 */
public interface IETTTHandler<ObjectType0, ObjectType1, ObjectType2> extends IEBaseHandler {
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
     * Method triggered to dispatch all the stored event that need parameters
     * @param obj0 is the first value of the parameter to check for
     * @param obj1 is the second value of the parameter to check for
     * @param obj2 is the third value of the parameter to check for
     * @return the events executed state, if empty output are not executed
     */
    @Nullable
    boolean[] dispatchEvents(ObjectType0 obj0, ObjectType1 obj1, ObjectType2 obj2);

    /**
     * Method used to remove an event
     * @param eventTTTFilter the event to remove
     *
     * @return 'true' on success
     */
    boolean removeEvent(AEventTTTModel<ObjectType0, ObjectType1, ObjectType2> eventTTTFilter);

    /**
     * Method used to add or edit an event with specific parameters
     * @param eventToAttachTo the event to add or edit
     *
     * @return the index of the edited event or null on any error
     */
    @Nullable
    Integer addEditEvent(AEventTTTModel<ObjectType0, ObjectType1, ObjectType2> eventToAttachTo);
    /*endregion PUBLIC METHODS*/
}
