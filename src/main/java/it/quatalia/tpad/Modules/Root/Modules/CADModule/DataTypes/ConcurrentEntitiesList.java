/*
 * Stores entities keyed by their transient ID in a ConcurrentHashMap and fires an event after each
 * add or replace, each removal and each clear. Every ID-based method treats null, zero and
 * negative IDs as absent. Adding an entity whose ID is already present replaces the stored one and
 * fires the same add-edit event. Events are dispatched after the synchronized sections end, so
 * listeners run without holding the list's lock.
 */
package it.quatalia.tpad.Modules.Root.Modules.CADModule.DataTypes;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

import java.util.concurrent.ConcurrentHashMap;

/**
 *          < Descrizione >
 *
 *  Lista concorrente delle entità.
 *
 *
 *
 *
 *                          < Metodi supportati >
 *
 *  - getEntity
 *  - getEntities
 *  - getEntitiesSize
 *  - containsEntity
 *  - clearEntities
 *
 *  -   addEditEntity
 *  -   removeEntity
 *
 *  EVENTI:
 *  - onAddEditEntity
 *  - onRemoveEntity
 *  - onClearEntities
 *
 *
 *
 *
 */

public class ConcurrentEntitiesList {


    //----------------------------------------------------------------------------------------------
    //region . variables .
    //----------------------------------------------------------------------------------------------

    public ConcurrentHashMap<Integer, AEntity> entitiesById;

    /**
     * Listeners notified with the entity after it is stored or replaced.
     */
    public EventsTHandler<AEntity> addEditEntityEvents;
    public EventsTHandler<AEntity> removeEntityEvents;
    /**
     * Listeners receive the array of all entities that were present just before the clear.
     */
    public EventsTHandler<AEntity[]> clearEntitiesEvents;



    //endregion . variables .


    //----------------------------------------------------------------------------------------------
    //region . constructors and initializers .
    //----------------------------------------------------------------------------------------------

    public ConcurrentEntitiesList() {
        entitiesById = new ConcurrentHashMap<>();
        this.addEditEntityEvents = new EventsTHandler<>();
        this.removeEntityEvents = new EventsTHandler<>();
        this.clearEntitiesEvents = new EventsTHandler<>();

    }

    //endregion . constructors and initializers .


    //----------------------------------------------------------------------------------------------
    //region . public business methods .
    //----------------------------------------------------------------------------------------------

    public boolean addEditEntity(AEntity entity) {
        // IDs below 1 are refused, for example 0 or -3, so only positive transient IDs are ever
        // stored.
        if( entity == null
                || entity.getTransientID() < 1) return false;

        synchronized (this) {
            this.entitiesById.put(entity.getTransientID(), entity);
        }
        // Dispatched after the put, so listeners can already find the entity through getEntity.
        this.addEditEntityEvents.dispatchEvents(entity);
        return true;
    }

    public void clearEntities() {
        AEntity[] entities;
        // Snapshot and swap share the lock with addEditEntity, so no add falls between them and is
        // then missed by the clear event.
        synchronized (this) {
            entities = getEntities();
            entitiesById = new ConcurrentHashMap<>();
        }
        this.clearEntitiesEvents.dispatchEvents(entities);
    }

    public boolean containsEntity(AEntity entity) {
        return entity != null
                && containsEntity(entity.getTransientID());
    }

    @Nullable
    public AEntity getEntity(Integer entityId) {
        // Returns null for a null, zero or negative ID and for an ID that is not stored.
        return ( entityId == null || entityId <= 0 ) ? null : this.entitiesById.get(entityId);
    }

    public boolean removeEntity(Integer entityId) {
        if( entityId == null
                || entityId < 1
                || !this.entitiesById.containsKey(entityId)) return false;

        // remove returns null if the entry vanished after the containsKey check, and then no event
        // fires.
        AEntity entity = this.entitiesById.remove(entityId);
        if (entity == null) return false;
        this.removeEntityEvents.dispatchEvents(entity);
        return true;
    }
    
    //endregion . public business methods .


    //----------------------------------------------------------------------------------------------
    //region . utils .
    //----------------------------------------------------------------------------------------------

    public boolean containsEntity(Integer entityId) {
        // Same positive-ID rule as addEditEntity, so an ID that could never be stored reports
        // false without a lookup.
        return entityId != null && entityId > 0 && this.entitiesById.containsKey(entityId);
    }

    public boolean removeEntity(AEntity entity) {
        // A null entity gives false, and otherwise the entity's transient ID goes to the ID
        // overload.
        return entity != null
                && removeEntity(entity.getTransientID());
    }

    public int addEditOnAddEditEntityEvent(AEventTModel<AEntity> event) {
        return this.addEditEntityEvents.addEditEvent(event);
    }

    // Event clearEntities.
    public int addEditOnClearEntitiesEvent(AEventTModel<AEntity[]> event) {
        return this.clearEntitiesEvents.addEditEvent(event);
    }

    // Event removeEntity.
    public int addEditOnRemoveEntityEvent(AEventTModel<AEntity> event) {
        return this.removeEntityEvents.addEditEvent(event);
    }

    public AEntity[] getEntities() {
        // Returns a new array copied from the current values, so changes to it do not touch the
        // map; its order follows the map's iteration order, not the order of insertion.
        return this.entitiesById.values().toArray(new AEntity[] {});
    }

    public int getEntitiesSize() {
        return this.entitiesById.size();
    }

    public boolean removeOnAddEditEntityEvent(AEventTModel<AEntity> completeEntityEventModel ) {
        return this.addEditEntityEvents.removeEvent(completeEntityEventModel);
    }

    // Event clearEntities.
    public boolean removeOnClearEntitiesEvent(AEventTModel<AEntity[]> clearEntitiesEventModel) {
        return this.clearEntitiesEvents.removeEvent(clearEntitiesEventModel);
    }

    // Event removeEntity.
    public boolean removeOnRemoveEntityEvent(AEventTModel<AEntity> event) {
        return this.removeEntityEvents.removeEvent(event);
    }

    //endregion . utils .
}
