package it.quatalia.gsark.Modules.EventsModule.Interfaces;

import it.quatalia.gsark.Interfaces.IModel;

/**
 * @brief Interface used to implement basic events that need to have parameters
 * @see    AEventTTTModel
 *
 */
public interface IEventTTT<ObjectType0, ObjectType1, ObjectType2> extends IModel {
    /*region PUBLIC METHODS*/
    /**
     * Method triggered to execute some code
     * @return 'true' in case of positive configuration
     */
    boolean dispatch(ObjectType0 obj0, ObjectType1 obj1, ObjectType2 obj2);
    /*endregion PUBLIC METHODS*/
}
