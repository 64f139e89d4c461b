package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;
import it.quatalia.sima.Modules.RemoteModule.Handlers.Projects.Staffs.PStaffRemoteHandler;
import it.quatalia.sima.Modules.RemoteModule.Helpers.Projects.Staffs.PStaffRemoteHelper;
import it.quatalia.tpad.Modules.Root.Entities.Radios.RArrowEntity;

/**
 * Event fired when an arrow entity completes. It stores the entity and sends its coordinates to
 * the platform.
 */
public class ArrowEntityCompletedEvent extends AEventTModel<RArrowEntity> {

    /** Listener */
    final ToolClickListener listener;

    @Override
    public boolean dispatch(RArrowEntity entity) {
        // The check and the store share the data lock with StopCommandToolCleanupTask, so an arrow
        // arriving after the radio tool was cleared is rejected.
        synchronized (BookAppCompatActivity.getDataLock())
        {
            // Controlliamo la freccia
            if( entity == null || !entity.getIsCompleted() || this.listener.getActivity().radioTool == null || this.listener.getActivity().radioTool.getIsStopped() ){
                // A missing or unfinished arrow, or a missing or stopped radio tool, returns false
                // and sends no coordinates.
                return false;
            }else {
                // Memorizziamo la freccia completata
                this.listener.getActivity().completedArrowEntity = entity;
            }
        }

        // Aggiorniamo le coordinate sulla piattaforma
        PStaffRemoteHandler.editCoordinates(PStaffRemoteHelper.newEditCoordinatesRemoteAction(entity.asModel()));

        // Chiudiamo con un task sul forefround
        ThreadController.runOnForeground(new ArrowEntityFinishedTask(this, entity));

        // Abbiamo terminato
        return true;
    }

    /**
     * Evento invocato quando una freccia viene completata
     * @param listener Listener
     */
    public ArrowEntityCompletedEvent(ToolClickListener listener)
    {
        // Iniettiamo il listener
        this.listener = listener;
    }

}
