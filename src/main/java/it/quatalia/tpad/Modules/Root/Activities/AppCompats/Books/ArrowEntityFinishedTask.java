package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;
import it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Points.PointTpgModel;

/**
 * Foreground end of a completed arrow. It resets the view and footer, marks the antenna as pending
 * and shows the point status.
 */
public class ArrowEntityFinishedTask implements Runnable
{
    /** Evento attivato */
    final ArrowEntityCompletedEvent event;

    /** Entità coinvolta */
    final RArrowEntity entity;

    /**
     * While an animation runs, the view, footer and fast actions are left as they are. The point
     * status is shown in both cases.
     */
    @Override
    public void run() {
        // Solo se non stiamo animando
        if(!BookAppCompatActivity.isAnimating(this.event.listener.getActivity()))
        {
            // Centriamo sul CAD
            if( this.event.listener.getActivity().gnssPreferences.getIsCenterOnCADEnabled() ){
                // Centers on the CAD only when the GNSS preference enables it. Otherwise only the
                // layout is updated.
                this.event.listener.getActivity().centerOnCad(this.event.listener.getActivity().centerOnCadButton);
            }
            // Aggiorniamo il layout
            else {
                this.event.listener.getActivity().updateLayout(this.event.listener.getActivity().centerOnCadButton);
            }

            // Impostiamo il comando come in stato di attesa
            this.event.listener.getActivity().antennaPending = true;

            // Selezioniamo l'elemento del layout
            this.event.listener.getActivity().selectFooter(this.event.listener.getActivity().toolGridLayouts[this.event.listener.getGridIndex()], this.event.listener.getActivity().activeGrids[this.event.listener.getGridIndex()]);

            // Aggiorniamo la UI
            this.event.listener.getActivity().invalidateUI();

            // Abilitiamo le fast action
            this.event.listener.getActivity().cadEngine.enableFastActions();
        }

        // Informiamo l'utente
        this.event.listener.getActivity().showPointStatus((PointTpgModel) this.entity.asModel());
    }

    /**
     * Task di chiusura dell'evento
     * @param event Event
     * @param entity Entità conclusa
     */
    public ArrowEntityFinishedTask(ArrowEntityCompletedEvent event, RArrowEntity entity)
    {
        // Iniettiamo l'evento
        this.event = event;

        // Iniettiamo l'entità
        this.entity = entity;
    }
}
