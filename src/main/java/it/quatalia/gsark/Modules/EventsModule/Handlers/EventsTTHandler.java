/*
 * Two-argument variant of the event registry. Events are stored by transient ID in a concurrent
 * map. dispatchAll runs them in natural sort order with obj0 and obj1 and collects one boolean per
 * event. The dispatchEvents overloads fill any argument not given with null, so dispatchEvents(x)
 * is dispatchAll(x, null).
 */
package it.quatalia.gsark.Modules.EventsModule.Handlers;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Modules.EventsModule.Interfaces.Handlers.IETTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTModel;
import it.quatalia.gsark.Utils.ListUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EventsTTHandler<ObjectType0, ObjectType1> implements IETTHandler<ObjectType0, ObjectType1> {
    public final ConcurrentHashMap<Integer, AEventTTModel<ObjectType0, ObjectType1>> events;

    public EventsTTHandler() {
        this.events = new ConcurrentHashMap<>();
    }

    @SuppressWarnings("all")
    @Nullable
    public final boolean[] dispatchAll(ObjectType0 obj0, ObjectType1 obj1) {
        // An empty registry yields null, not a zero-length array, so callers must check for null.
        if (events.size() < 1) {
            return null;
        }

        List<AEventTTModel<ObjectType0, ObjectType1>> eventsList = ListUtils.parse(events.values());
        // Sorting relies on AEventTTModel's natural order. Result positions follow that order, not
        // the order in which events were added.
        Collections.sort(eventsList);

        boolean[] dispatchResults = new boolean[eventsList.size()];
        for(int i = 0; i < eventsList.size(); i++) {
            try {
                if (eventsList.get(i) != null) {
                    dispatchResults[i] = eventsList.get(i).dispatch(obj0, obj1);

                    continue;
                }
            } catch (Exception ex) { }

            // Null entries and exceptions from dispatch both end up as false, and the loop moves
            // on to the next event.
            dispatchResults[i] = false;
        }

        return dispatchResults;
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public Integer addEditEvent(AEventTTModel<ObjectType0, ObjectType1> event) {
        if (event == null) {
            return null;
        }

        // put overwrites any event that shares this transient ID, which makes this an
        // add-or-replace.
        events.put(event.getTransientID(), event);

        return event.getTransientID();
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents() {
        return dispatchAll(null, null);
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents(ObjectType0 obj0) {
        return dispatchAll(obj0, null);
    }

    @SuppressWarnings("all")
    @Nullable
    @Override
    public boolean[] dispatchEvents(ObjectType0 obj0, ObjectType1 obj1) {
        return dispatchAll(obj0, obj1);
    }

    @SuppressWarnings("all")
    @Override
    public boolean removeEvent(AEventTTModel<ObjectType0, ObjectType1> event) {
        return event != null && removeEvent(event.getTransientID());
    }

    @SuppressWarnings("all")
    @Override
    public boolean removeEvent(Integer eventTransientID) {
        // Zero and negative IDs are refused up front; otherwise true means an entry was removed.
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
