package it.quatalia.gsark.Modules.EventsModule.Models;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Modules.EventsModule.Interfaces.IEventT;

/**
 * @brief Abstract class used to implement basic events that need to have a parameter
 * @see    IEventT
 * @see    IModel
 *
 */
public abstract class AEventTModel<ObjectType> extends AModel implements IEventT<ObjectType> {

    /*region PUBLIC METHODS*/
    /**
     * Method triggered to execute some code
     * @return 'true' in case of positive configuration
     */
    @Override
    public abstract boolean dispatch(ObjectType obj);
    /*endregion PUBLIC METHODS*/
}
