package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Entities.AEntity;

/**
 * Highlights every selected entity and selects the tool footer with its active grid. Without a
 * selection it clears the footer instead.
 */
public class HighlightEntitiesEvent extends AEventModel {
    /** Listener del tool */
    final ToolClickListener listener;

    /**
     * A selection needs both a selection holder and at least one entity. Null slots in the entity
     * array are skipped.
     */
    @Override
    public boolean dispatch() {
        // Guardiamo se abbiamo una selezione
        if( BookAppCompatActivity.getSelectionHolder(this.listener.getActivity()) != null && this.listener.getActivity().selectedEntities.getEntitiesSize() > 0 )
        {
            // Recuperiamo le entità
            AEntity[] entities = this.listener.getActivity().selectedEntities.getEntities();

            // Ciclo tutte le entità
            for (AEntity entity : entities)
            {
                // Controllo se esiste
                if( entity == null ) continue;

                // Impostiamo l'entità come evidenziata
                entity.setIsHighlighted(Boolean.TRUE);
            }

            // Evidenziamo il tool
            this.listener.getActivity().selectFooter(this.listener.getActivity().toolGridLayouts[this.listener.getGridIndex()], this.listener.getActivity().activeGrids[this.listener.getGridIndex()]);

        }
        // Deselezioniamo il tool
        else
        {
            // Reached when the holder is missing or the selection is empty.
            this.listener.getActivity().selectFooter(null, null);
        }

        // Prepariamoci al refresh
        this.listener.getActivity().invalidateFootersUI();

        // Terminato
        return true;
    }

    /**
     * Costruttore dell'evento
     * @param listener Listener
     */
    public HighlightEntitiesEvent(ToolClickListener listener)
    {
        this.listener = listener;
    }
}
