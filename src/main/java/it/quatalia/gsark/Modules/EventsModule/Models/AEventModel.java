package it.quatalia.gsark.Modules.EventsModule.Models;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Modules.EventsModule.Interfaces.IEvent;

/**
 * @brief Abstract class used to implement basic events that do not require parameters
 * @see    IEvent
 * @see    IModel
 *
 */
public abstract class AEventModel extends AModel implements IEvent {
    /*region PUBLIC METHODS*/

    /**
     * Method triggered to execute specific code
     * @return 'true' in case of positive configuration
     */
    @Override
    public abstract boolean dispatch();

    /*endregion PUBLIC METHODS*/
}
