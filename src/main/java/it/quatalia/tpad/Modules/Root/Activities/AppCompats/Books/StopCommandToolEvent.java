package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventModel;

/**
 * Event that stops the active command tool and schedules the state cleanup after a short wait.
 */
public class StopCommandToolEvent extends AEventModel {
    /** Listener del tool */
    final ToolClickListener listener;

    @Override
    public boolean dispatch() {
        // Fermiamo il command tool corrente
        if( BookAppCompatActivity.getCadEngine(this.listener.getActivity()).isCommandToolActive() ){
            // The cleanup is scheduled even when no command tool was active, so the radio state is
            // reset either way.
            this.listener.getActivity().cadEngine.stopCommandTool();
        }

        // Aspettiamo che l'operazione si completi
        ThreadController.runOnBackground(new StopCommandToolWaitTask(this));

        // Abbiamo eseguito il comando
        return true;
    }

    /**
     * Costruttore dell'evento
     * @param listener Listener
     */
    public StopCommandToolEvent(ToolClickListener listener)
    {
        this.listener = listener;
    }
}
