package it.quatalia.gsark.Modules.EventsModule.Interfaces;

import it.quatalia.gsark.Interfaces.IModel;

/**
 * @brief Interface used to implement basic events that do not require parameters
 * @see    AEventModel
 *
 */
public interface IEvent extends IModel {
    /*region PUBLIC METHODS*/
    /**
     * Method triggered to execute specific code
     * @return 'true' in case of positive configuration
     */
    boolean dispatch();
    /*endregion PUBLIC METHODS*/
}
