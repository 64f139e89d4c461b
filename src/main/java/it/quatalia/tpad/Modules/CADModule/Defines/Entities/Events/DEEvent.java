package it.quatalia.tpad.Modules.CADModule.Defines.Entities.Events;

/**
 * Holds event name constants. The string value is the key the event is identified by.
 */
public abstract class DEEvent {

    /**
     * Nome dell'evento di invalidazione del modello.
     */
    public static String OnModelInvalidate = "DEEvent.OnModelInvalidate";

}
