/*
 * Describes a tool that works on one entity of a CADEngine. It exposes the tool's state:
 * initialized, started, stopped, persistent and its current step. It also lets callers subscribe
 * to start, stop and entity-edit notifications. Each add method returns an int. Each notification
 * has two remove overloads, one taking an Integer and one taking the listener object.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Interfaces.CommandTools;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.CADEngine;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;

/**
 * Un'istanza di questa classe serve per elaborare un elemento di tipo AEntity di un oggetto CADEngine.
 */
public interface ICommandTool<EntityType extends AEntity> {


    //region Proprietà

    boolean getIsInitialized();

    CADEngine getCADEngine();

    int getStep();

    boolean getIsPersistent();

    boolean getIsStarted();

    boolean getIsStopped();

    EntityType getEntity();

    //endregion

    //region Eventi di edit

    int addEditOnStartEvent(AEventModel aeOnStart);

    boolean removeOnStartEvent(Integer aeOnStartId);

    boolean removeOnStartEvent(AEventModel aeOnStart);

    int addEditOnStopEvent(AEventModel aeOnStop);

    boolean removeOnStopEvent(Integer aeOnStopId);

    boolean removeOnStopEvent(AEventModel aeOnStop);

    /**
     * Entity-edit listeners are typed on EntityType, so they are bound to the same entity type the
     * tool returns from getEntity.
     */
    int addEditEntityEvent(AEventTModel<EntityType> aeOnEntityEdited);

    boolean removeEntityEvent(Integer aeOnEntityEditedId);

    boolean removeEntityEvent(AEventTModel<EntityType> aeOnEntityEdited);

    //endregion

}
