/*
 * Keeps CAD entities in a concurrent map keyed by their transient ID and raises an event after
 * each add or replace, each removal and each full clear. Every mutator changes the map first and
 * dispatches to the matching handler afterwards, outside any lock. Listeners are attached and
 * detached through the addEditOn and removeOn methods for each handler. A null ID or an ID below 1
 * is treated as absent everywhere: such entities are never stored, found, contained or removed.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.DataTypes;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Entities.AEntity;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentEntitiesList {

    //VAR
    public ConcurrentHashMap<Integer, AEntity> entitiesById;
    public EventsTHandler<AEntity> addEditEntityHandler;
    public EventsTHandler<AEntity> removeEntityHandler;
    public EventsTHandler<AEntity[]> clearEntitiesHandler; //dispatched once with all the cleared entities

    //CTOR
    public ConcurrentEntitiesList(){
        entitiesById = new ConcurrentHashMap<>();
        addEditEntityHandler = new EventsTHandler<>();
        removeEntityHandler = new EventsTHandler<>();
        clearEntitiesHandler = new EventsTHandler<>();
    }


    /**
     * put replaces any entity already stored under the same ID, and the add/edit event fires in
     * both cases; a rejected entity returns false and raises no event.
     */
    public boolean addEditEntity(AEntity entity){
        if(entity == null || entity.getTransientID() < 1)
            return false;
        synchronized (this) {
            entitiesById.put(entity.getTransientID(), entity);
        }
        addEditEntityHandler.dispatchEvents(entity);
        return true;
    }

    public void clearEntities(){
        AEntity[] oldEntities;
        synchronized (this) {
            // The snapshot and the swap to a fresh map happen under the same lock that
            // addEditEntity takes, so no add can slip in between them and be lost without
            // appearing in the clear event.
            oldEntities = getEntities();
            entitiesById = new ConcurrentHashMap<>();
        }
        // The clear event is dispatched once, even when the snapshot array is empty.
        clearEntitiesHandler.dispatchEvents(oldEntities);
    }

    public boolean containsEntity(AEntity entity){
        return (entity != null && (containsEntity(entity.getTransientID())));
    }

    @Nullable
    public AEntity getEntity(@Nullable Integer entityTransientID){
        return (entityTransientID == null || entityTransientID < 1 ? null : entitiesById.get(entityTransientID));
    }

    public boolean removeEntity(@Nullable Integer entityTransientID){
        if(entityTransientID == null || entityTransientID < 1 || !entitiesById.containsKey(entityTransientID))
            return false;
        // The result of remove is checked again because another thread may remove the same ID
        // after containsKey; only the call that actually removed the entity dispatches the remove
        // event.
        AEntity entity = entitiesById.remove(entityTransientID);
        if(entity == null)
            return false;
        removeEntityHandler.dispatchEvents(entity);
        return true;
    }

    public boolean containsEntity(@Nullable Integer entityTransientID){
        return (!(entityTransientID == null || entityTransientID < 1) && entitiesById.containsKey(entityTransientID));
    }

    public boolean removeEntity(AEntity entity){
        return (entity != null && removeEntity(entity.getTransientID()));
    }

    public int addEditOnAddEditEntityEvent(AEventTModel<AEntity> eventTModel){
        return addEditEntityHandler.addEditEvent(eventTModel);
    }

    public int addEditOnClearEntitiesEvent(AEventTModel<AEntity[]> eventTModel){
        return clearEntitiesHandler.addEditEvent(eventTModel);
    }

    public int addEditOnRemoveEntityEvent(AEventTModel<AEntity> eventTModel){
        return removeEntityHandler.addEditEvent(eventTModel);
    }

    public AEntity[] getEntities(){
        // Returns a new array copied from the current map, so later adds or clears do not change
        // an array already handed out.
        return entitiesById.values().toArray(new AEntity[]{});
    }

    public int getEntitiesSize(){
        return entitiesById.size();
    }

    public boolean removeOnAddEditEntityEvent(AEventTModel<AEntity> eventTModel){
        return addEditEntityHandler.removeEvent(eventTModel);
    }

    public boolean removeOnClearEntitiesEvent(AEventTModel<AEntity[]> eventTModel){
        return clearEntitiesHandler.removeEvent(eventTModel);
    }

    public boolean removeOnRemoveEntityEvent(AEventTModel<AEntity> eventTModel){
        return removeEntityHandler.removeEvent(eventTModel);
    }
}
