package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

/**
 * Event that selects the footer of the tool grid at the listener's grid index, then refreshes the
 * footers.
 */
public class SelectFooterEvent extends AEventModel {
    /** Listener */
    final ToolClickListener listener;

    /**
     * The grid index must be valid for the tool grids array, or the lookup throws.
     */
    @Override
    public boolean dispatch() {

        // Selezioniamo il footer del tool
        this.listener.getActivity().selectFooter(BookAppCompatActivity.getToolGrids(this.listener.getActivity())[this.listener.getGridIndex()], null);

        // Aggiorniamo i footer
        this.listener.getActivity().invalidateFootersUI();

        // Terminato
        return true;
    }

    /**
     * Evento selezione di un footer
     * @param listener Listener
     */
    public SelectFooterEvent(ToolClickListener listener)
    {
        // Iniettiamo il listener
        this.listener = listener;
    }

}
