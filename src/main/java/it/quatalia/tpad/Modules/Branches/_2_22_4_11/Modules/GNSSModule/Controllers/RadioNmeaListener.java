/*
 * Feeds NMEA sentences from the Android location service into the queue RadioController keeps for
 * the controller reached through owner.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Modules.GNSSModule.Controllers;

import android.location.GpsStatus;

public class RadioNmeaListener implements GpsStatus.NmeaListener {

    public final RadioControllerGpsHandler owner;

    public RadioNmeaListener(RadioControllerGpsHandler iOwner){
        owner = iOwner;
    }

    // Forwards every received NMEA sentence to the controller's queue
    @Override
    public void onNmeaReceived(long timestamp, String nmea) {
        // The timestamp is dropped.
        RadioController.getNmeaQueue(owner.this$0).offer(nmea);
    }
}
