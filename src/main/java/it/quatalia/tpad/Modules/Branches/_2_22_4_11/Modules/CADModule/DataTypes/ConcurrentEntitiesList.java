/*
 * Keeps entities keyed by their transient ID in a concurrent map and reports additions or edits,
 * removals and clears to listeners through three event handlers. Entities with an ID below 1 are
 * rejected, and lookups treat null or non-positive IDs as absent without touching the map.
 * Listeners are called after the map has changed and outside any synchronized block. clearEntities
 * replaces the whole map instead of emptying it and gives its listeners a snapshot array of the
 * entities that were removed.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.DataTypes;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.CADModule.Entities.AEntity;

import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentEntitiesList {
    // region attributes
    public ConcurrentHashMap<Integer, AEntity> entitiesById;
    public EventsTHandler<AEntity> addEditEntityHandler;
    public EventsTHandler<AEntity> removeEntityHandler;
    public EventsTHandler<AEntity[]> clearEntitiesHandler;
    // endregion attributes

    // region public methods
    public ConcurrentEntitiesList() {
        super();
        this.entitiesById = new ConcurrentHashMap<>();
        this.addEditEntityHandler = new EventsTHandler<>();
        this.removeEntityHandler = new EventsTHandler<>();
        this.clearEntitiesHandler = new EventsTHandler<>();
    }

    public int getEntitiesSize() {
        return this.entitiesById.size();
    }

    /**
     * Returns a snapshot array that is not linked to the map; an empty map gives an array of
     * length 0.
     */
    public AEntity[] getEntities() {
        return this.entitiesById.values().toArray(new AEntity[0]);
    }

    //region add'edit an entity
    public boolean addEditEntity(AEntity entity) {
        // For example, an entity with transient ID 0 returns false and no event is fired.
        if (
            entity == null ||
            entity.getTransientID() < 1
        ) {
            return false;
        }
        synchronized (this) {
            // The put replaces any entity that has the same ID, so one call serves for both adding
            // and editing, and the event fires in either case.
            this.entitiesById.put(entity.getTransientID(), entity);
        }
        this.addEditEntityHandler.dispatchEvents(entity);
        return true;
    }

    public int addEditOnAddEditEntityEvent(AEventTModel<AEntity> event) {
        return this.addEditEntityHandler.addEditEvent(event);
    }

    public boolean removeOnAddEditEntityEvent(AEventTModel<AEntity> event) {
        return this.addEditEntityHandler.removeEvent(event);
    }
    //endregion add'edit an entity

    public void clearEntities() {
        AEntity[] entities;
        // The snapshot and the swap happen under the same lock that addEditEntity uses. This way,
        // a put made through addEditEntity cannot land between them and be lost without appearing
        // in the array.
        synchronized (this) {
            entities = this.getEntities();
            this.entitiesById = new ConcurrentHashMap<>();
        }
        //TODO: questo è molto pericoloso perchè si delega un listener esterno ad operare su una lista che è cambiata!!!!!!!!
        this.clearEntitiesHandler.dispatchEvents(entities);
    }

    public int addEditOnClearEntitiesEvent(AEventTModel<AEntity[]> event) {
        return this.clearEntitiesHandler.addEditEvent(event);
    }

    public boolean removeOnClearEntitiesEvent(AEventTModel<AEntity[]> event) {
        return this.clearEntitiesHandler.removeEvent(event);
    }

    public boolean containsEntity(AEntity entity) {
        return (
            entity != null &&
            this.containsEntity(entity.getTransientID())
        );
    }

    /**
     * For example, containsEntity(0) returns false without querying the map.
     */
    public boolean containsEntity(Integer entityTID) {
        return (
            entityTID != null &&
            entityTID > 0 &&
            this.entitiesById.containsKey(entityTID)
        );
    }

    @Nullable
    public AEntity getEntity(Integer entityTID) {
        return (
            entityTID != null &&
            entityTID > 0
        ) ? this.entitiesById.get(entityTID) : null;
    }

    //region remove an entities
    public boolean removeEntity(Integer tid) {
        // The key check is not atomic with the remove, so a concurrent removal can still make
        // remove return null; that case is handled below.
        if (
            tid == null ||
            tid < 1 ||
            !this.entitiesById.containsKey(tid)
        ) {
            return false;
        }
        AEntity entity = this.entitiesById.remove(tid);
        if (entity == null) {
            return false;
        }
        // The event fires only when this call actually removed the entity.
        this.removeEntityHandler.dispatchEvents(entity);
        return true;
    }

    public boolean removeEntity(AEntity entity) {
        return (
            entity != null &&
            this.removeEntity(entity.getTransientID())
        );
    }

    public int addEditOnRemoveEntityEvent(AEventTModel<AEntity> event) {
        return this.removeEntityHandler.addEditEvent(event);
    }

    public boolean removeOnRemoveEntityEvent(AEventTModel<AEntity> event) {
        return this.removeEntityHandler.removeEvent(event);
    }
    //endregion remove an entities
    // endregion public methods
}
