package it.quatalia.sima.Defines.Projects.Plants.Events;

/**
 * Keys are prefixed "DPPEvent.", so OnAdd here and DPEvent.OnAdd are different strings.
 * OnEditCoordinates is a separate key from OnEdit.
 */
public abstract class DPPEvent {
    /**
     * Evento catturato quando si aggiunge un impianto a un progetto
     */
    public static final String OnAdd = "DPPEvent.OnAdd";
    /**
     * Evento catturato quando si edita un impianto a un progetto
     */
    public static final String OnEdit = "DPPEvent.OnEdit";
    /**
     * Evento catturato quando si edita l'ubicazione di un impianto a un progetto
     */
    public static final String OnEditCoordinates = "DPPEvent.OnEditCoordinates";
    /**
     * Evento catturato quando si cancella un impianto a un progetto
     */
    public static final String OnDelete = "DPPEvent.OnDelete";
}
