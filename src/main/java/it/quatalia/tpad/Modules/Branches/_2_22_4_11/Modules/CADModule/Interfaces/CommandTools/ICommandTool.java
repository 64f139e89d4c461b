/*
 * Contract for an editing command bound to a CADEngine and one entity type. Listeners for start,
 * stop and per-entity edit events are registered through add methods that return an int. Each
 * listener can be removed either by passing the same object or by an Integer index. The getters
 * report the lifecycle flags, the engine, the edited entity and a current step number.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Interfaces.CommandTools;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;

public interface ICommandTool<EntityType extends AEntity> {

    /**
     * OnStart ed OnStop delle entità in edit
     */
    int addEditOnStartEvent(AEventModel onEditEvent);
    boolean removeOnStartEvent(AEventModel onEditEvent);
    boolean removeOnStartEvent(Integer indexOnEditEvent);
    int addEditOnStopEvent(AEventModel onEditEvent);
    boolean removeOnStopEvent(AEventModel onEditEvent);
    boolean removeOnStopEvent(Integer indexOnEditEvent);

    /**
     *
     * Gestione Eventi sulle entità in edit
     *
     */
    int addEditEntityEvent(AEventTModel<EntityType> entityEvent);

    boolean removeEntityEvent(AEventTModel<EntityType> entityEvent);

    boolean removeEntityEvent(Integer indexEntityEvent);

    boolean getIsStarted();

    boolean getIsStopped();

    boolean getIsInitialized();

    boolean getIsPersistent();

    CADEngine getCADEngine();

    EntityType getEntity();

    int getStep();

}
