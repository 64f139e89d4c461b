/*
 * Same registry as the parameterless handler, but each event takes one argument of ObjectType.
 * dispatchAll does the work. It returns null when no events are registered. Otherwise it sorts the
 * events by their natural order, dispatches each with the given object and stores one result per
 * event. dispatchEvents() passes null, so the events then receive null as their argument.
 */
package it.quatalia.gsark.Modules.EventsModule.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Interfaces.Handlers.IETHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.gsark.Utils.ListUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventsTHandler<ObjectType> implements IETHandler<ObjectType> {
    public final ConcurrentHashMap<Integer, AEventTModel<ObjectType>> events;

    public EventsTHandler() {
        this.events = new ConcurrentHashMap<>();
    }

    @SuppressWarnings("all")
    @Nullable
    public final boolean[] dispatchAll(ObjectType obj) {
        if (events.size() < 1) {
            return null;
        }

        List<AEventTModel<ObjectType>> eventsList = ListUtils.parse(events.values());
        // Results follow this sorted order: if the events sort as A then B, result[0] is A's
        // outcome and result[1] is B's.
        Collections.sort(eventsList);

        boolean[] dispatchResults = new boolean[eventsList.size()];
        for(int i = 0; i < eventsList.size(); i++) {
            try {
                if (eventsList.get(i) != null) {
                    dispatchResults[i] = eventsList.get(i).dispatch(obj);

                    continue;
                }
            } catch (Exception ex) { }

            // Reached when the entry is null or dispatch threw. A failure here never stops the
            // later events.
            dispatchResults[i] = false;
        }

        return dispatchResults;
    }
    
    @SuppressWarnings("all")
    @Nullable
    @Override
    public Integer addEditEvent(AEventTModel<ObjectType> event) {
        if (event == null) {
            return null;
        }

        // An event with an existing transient ID replaces the stored one.
        events.put(event.getTransientID(), event);

        return event.getTransientID();
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents() {
        // No argument is given, so every event is dispatched with null.
        return dispatchAll(null);
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents(ObjectType obj) {
        return dispatchAll(obj);
    }

    @SuppressWarnings("all")
    @Override
    public boolean removeEvent(AEventTModel<ObjectType> event) {
        return event != null && removeEvent(event.getTransientID());
    }

    @SuppressWarnings("all")
    @Override
    public boolean removeEvent(Integer eventTransientID) {
        // Rejects null and non-positive IDs; returns true only if an entry was actually removed.
        return eventTransientID != null && eventTransientID > 0 && events.remove(eventTransientID) != null;
    }

    @SuppressWarnings("all")
    @Override
    public int getEventsSize() {
        return events.size();
    }

    @SuppressWarnings("all")
    @Override
    public void removeEvents() {
        events.clear();
    }
}
