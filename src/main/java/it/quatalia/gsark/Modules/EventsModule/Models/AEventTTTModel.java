package it.quatalia.gsark.Modules.EventsModule.Models;

import it.quatalia.gsark.Models.AModel;
import it.quatalia.gsark.Modules.EventsModule.Interfaces.IEventTTT;

/**
 * @brief Abstract class used to implement basic events that need to have parameters
 * @see    IEventTTT
 * @see    IModel
 *
 */
public abstract class AEventTTTModel<ObjectType0, ObjectType1, ObjectType2> extends AModel implements IEventTTT<ObjectType0, ObjectType1, ObjectType2> {

    /*region PUBLIC METHODS*/

    /**
     * Method triggered to execute some code
     * @return 'true' in case of positive configuration
     */
    @Override
    public abstract boolean dispatch(ObjectType0 obj0, ObjectType1 obj1, ObjectType2 obj2);
    /*endregion PUBLIC METHODS*/
}
