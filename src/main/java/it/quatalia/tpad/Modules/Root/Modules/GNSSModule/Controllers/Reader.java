package it.quatalia.tpad.Modules.Root.Modules.GNSSModule.Controllers;

/**
 * Gives NmeaListener the RadioController whose NMEA queue it fills.
 */
public class Reader {
    public final RadioController radioController;

    public Reader(RadioController radioController) {
        this.radioController = radioController;
    }
}
