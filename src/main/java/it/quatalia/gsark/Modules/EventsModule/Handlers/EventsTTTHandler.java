/*
 * Three-argument variant of the event registry. Events live in a concurrent map keyed by transient
 * ID, so adding an existing ID again replaces the earlier event. dispatchAll sorts the events by
 * natural order and calls each with obj0, obj1 and obj2. It returns one boolean per event, or null
 * when none are registered. Each dispatchEvents overload passes its arguments through and fills
 * the rest with null; for example, dispatchEvents(a, b) calls dispatchAll(a, b, null).
 */
package it.quatalia.gsark.Modules.EventsModule.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Interfaces.Handlers.IETTTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;
import it.quatalia.gsark.Utils.ListUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventsTTTHandler<ObjectType0, ObjectType1, ObjectType2> implements IETTTHandler<ObjectType0, ObjectType1, ObjectType2> {
    public final ConcurrentHashMap<Integer, AEventTTTModel<ObjectType0, ObjectType1, ObjectType2>> events;

    public EventsTTTHandler() {
        this.events = new ConcurrentHashMap<>();
    }

    @SuppressWarnings("all")
    @Nullable
    public final boolean[] dispatchAll(ObjectType0 obj0, ObjectType1 obj1, ObjectType2 obj2) {
        if (events.size() < 1) {
            return null;
        }

        List<AEventTTTModel<ObjectType0, ObjectType1, ObjectType2>> eventsList = ListUtils.parse(events.values());
        // Index i of the result belongs to the i-th event after this sort; with three events, the
        // array has length 3.
        Collections.sort(eventsList);

        boolean[] dispatchResults = new boolean[eventsList.size()];
        for(int i = 0; i < eventsList.size(); i++) {
            try {
                if (eventsList.get(i) != null) {
                    dispatchResults[i] = eventsList.get(i).dispatch(obj0, obj1, obj2);

                    continue;
                }
            } catch (Exception ex) { }

            // A null entry or an exception from dispatch gives false here instead of aborting the
            // remaining events.
            dispatchResults[i] = false;
        }

        return dispatchResults;
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public Integer addEditEvent(AEventTTTModel<ObjectType0, ObjectType1, ObjectType2> event) {
        if (event == null) {
            return null;
        }

        events.put(event.getTransientID(), event);

        // The returned ID is the key to pass to removeEvent(Integer) later.
        return event.getTransientID();
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents() {
        // All three arguments become null here.
        return dispatchAll(null, null, null);
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents(ObjectType0 obj0) {
        return dispatchAll(obj0, null, null);
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents(ObjectType0 obj0, ObjectType1 obj1) {
        return dispatchAll(obj0, obj1, null);
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents(ObjectType0 obj0, ObjectType1 obj1, ObjectType2 obj2) {
        return dispatchAll(obj0, obj1, obj2);
    }

    @SuppressWarnings("all")
    @Override
    public boolean removeEvent(AEventTTTModel<ObjectType0, ObjectType1, ObjectType2> event) {
        // A null event returns false. Otherwise removal goes through the ID overload, so the same
        // positive-ID rule applies.
        return event != null && removeEvent(event.getTransientID());
    }

    @SuppressWarnings("all")
    @Override
    public boolean removeEvent(Integer eventTransientID) {
        // Only positive, non-null IDs reach the map; the result is true when an event was actually
        // removed.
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
