package it.quatalia.gsark.Modules.EventsModule.Interfaces.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

/**
 * @brief Interface used to implement basic events handlers
 * @see    AEventModel
 *
 */
public interface IEHandler extends IEBaseHandler {
    /*region PUBLIC METHODS*/
    /**
     * Method used to remove an event
     * @param event the event to remove
     *
     * @return 'true' on success
     */
    boolean removeEvent(AEventModel event);

    /**
     * Method used to add or edit an event
     * @param event the event to add or edit
     *
     * @return the index of the edited event or null on any error
     */
    @Nullable
    Integer addEditEvent(AEventModel event);
    /*endregion PUBLIC METHODS*/
}
