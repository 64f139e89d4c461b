/*
 * Keeps parameterless events in a thread-safe map keyed by each event's transient ID, so adding an
 * event with an existing ID replaces the old one. dispatchEvents runs the events in sorted order,
 * and removal works by event or by ID.
 */
package it.quatalia.gsark.Modules.EventsModule.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Interfaces.Handlers.IEHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.gsark.Utils.ListUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventsHandler implements IEHandler {
    public final ConcurrentHashMap<Integer, AEventModel> events;

    public EventsHandler() {
        this.events = new ConcurrentHashMap<>();
    }
    
    @SuppressWarnings("all")
    @Nullable
    @Override
    public Integer addEditEvent(AEventModel event) {
        if (event == null) {
            return null;
        }

        // The ID is returned so the caller can later remove the event by it.
        events.put(event.getTransientID(), event);

        return event.getTransientID();
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents() {
        // Returns null rather than an empty array when nothing is registered.
        if (events.size() < 1) {
            return null;
        }

        List<AEventModel> eventsList = ListUtils.parse(events.values());
        // Sorting uses AEventModel's natural order, so result index i belongs to the i-th event in
        // that order, not in insertion order.
        Collections.sort(eventsList);

        boolean[] dispatchResults = new boolean[eventsList.size()];
        for(int i = 0; i < eventsList.size(); i++) {
            try {
                if (eventsList.get(i) != null) {
                    dispatchResults[i] = eventsList.get(i).dispatch();

                    continue;
                }
            } catch (Exception ex) { }

            // A thrown exception or a null entry is recorded as false, and the loop goes on to the
            // next event.
            dispatchResults[i] = false;
        }

        return dispatchResults;
    }

    @SuppressWarnings("all")
    @Override
    public boolean removeEvent(AEventModel event) {
        return event != null && removeEvent(event.getTransientID());
    }

    @SuppressWarnings("all")
    @Override
    public boolean removeEvent(Integer eventTransientID) {
        // IDs of zero or below are rejected without touching the map.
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
