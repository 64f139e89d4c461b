package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

/**
 * Event that clears every selection on the activity and always reports success.
 */
public class ClearSelectionEvent extends AEventModel {
    /** Listener */
    final ToolClickListener listener;

    /**
     * Evento per l'esclusione di tutte le selezioni
     * @param listener Listener
     */
    public ClearSelectionEvent(ToolClickListener listener)
    {
        // Iniettiamo il listener
        this.listener = listener;
    }

    @Override
    public boolean dispatch() {

        // Non abbiamo selezioni
        BookAppCompatActivity.clearSelection(this.listener.getActivity(), null);

        // Terminiamo il task
        return true;
    }
}
