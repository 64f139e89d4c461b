package it.quatalia.gsark.Modules.EventsModule.Interfaces;

import it.quatalia.gsark.Interfaces.IModel;

/**
 * @brief Interface used to implement basic events that need to have a parameter
 * @see    AEventTModel
 *
 */
public interface IEventT<ObjectType> extends IModel {
    /*region PUBLIC METHODS*/
    /**
     * Method triggered to execute some code
     * @return 'true' in case of positive configuration
     */
    boolean dispatch(ObjectType obj);
    /*endregion PUBLIC METHODS*/
}
