package it.quatalia.sima.Defines.Projects.Events;

/**
 * Keys carry the class name, so they stay distinct from DPPEvent's same-named keys.
 */
public abstract class DPEvent {
    /**
     * Evento catturato quando si aggiunge un progetto
     */
    public static final String OnAdd = "DPEvent.OnAdd";
    /**
     * Evento catturato quando si edita un progetto
     */
    public static final String OnEdit = "DPEvent.OnEdit";
    /**
     * Evento catturato quando si cancella un progetto
     */
    public static final String OnDelete = "DPEvent.OnDelete";
}
