/*
 * Forwards each broadcast Intent it receives to the listeners held in receiveEventsHandler; the
 * add, edit and remove methods delegate straight to that handler, and addEditOnReceiveEvent
 * returns whatever Integer the handler's addEditEvent gives back.
 */
package it.quatalia.gsark.Broadcasts.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import it.quatalia.gsark.Modules.EventsModule.Handlers.EventsTHandler;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;

public class USBBroadcastReceiver extends BroadcastReceiver {

    public final EventsTHandler<Intent> receiveEventsHandler = new EventsTHandler<>();

    public boolean removeOnReceiveEvent(AEventTModel<Intent> event) {
        return receiveEventsHandler.removeEvent(event);
    }

    public boolean removeOnReceiveEvent(Integer id) {
        return receiveEventsHandler.removeEvent(id);
    }

    public Integer addEditOnReceiveEvent(AEventTModel<Intent> event) {
        return receiveEventsHandler.addEditEvent(event);
    }

    public void removeOnReceiveEvents() {
        receiveEventsHandler.removeEvents();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        receiveEventsHandler.dispatchEvents(intent);
    }

}
