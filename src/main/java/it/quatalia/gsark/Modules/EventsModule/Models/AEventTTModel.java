package it.quatalia.gsark.Modules.EventsModule.Models;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Modules.EventsModule.Interfaces.IEventTT;

/**
 * @brief Abstract class used to implement basic events that need to have parameters
 * @see    IEventTT
 * @see    IModel
 *
 */
public abstract class AEventTTModel<ObjectType0, ObjectType1> extends AModel implements IEventTT<ObjectType0, ObjectType1> {

    /*region PUBLIC METHODS*/
    /**
     * Method triggered to execute some code
     * @return 'true' in case of positive configuration
     */
    @Override
    public abstract boolean dispatch(ObjectType0 obj0, ObjectType1 obj1);
    /*endregion PUBLIC METHODS*/
}
