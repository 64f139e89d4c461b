/*
 * Pushes each raw NMEA sentence from the platform listener onto the queue held by the reader's
 * radio controller, dropping the platform timestamp.
 */
package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers;

import android.location.GpsStatus;

import java.util.Queue;

public class NmeaListener implements GpsStatus.NmeaListener {
    /* Variables */
    public final Reader reader;

    /* Constructor */
    public NmeaListener(Reader reader) {
        this.reader = reader;
    }

    /* Callbacks */
    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        // The queue is fetched on every sentence, so the listener keeps no queue reference of its
        // own.
        Queue<String> nmeaQueue = RadioController.getNmeaQueue(this.reader.radioController);
        nmeaQueue.offer(nmea);
    }
}
