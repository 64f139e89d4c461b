package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Modules.EventsModule.Models.AEventTModel;

/**
 * Event that starts RequestPermissionsTask on a background thread and keeps the returned handle on
 * the activity.
 */
public class RequestPermissionsEvent extends AEventTModel<String[]> {
    /** Listener del tool */
    final ToolClickListener listener;

    /**
     * A null or empty array returns false, and no task is started.
     */
    @Override
    public boolean dispatch(String[] permissions) {
        // Controlliamo se abbiamo i permessi da richiedere
        if( permissions == null || permissions.length < 1 ) return false;

        // Avviamo il task per la richiesta dei permessi
        BookAppCompatActivity.setPermissionTask(this.listener.getActivity(), ThreadController.runOnBackground(new RequestPermissionsTask(this, permissions)));

        // Abbiamo eseguito il comando
        return true;
    }

    /**
     * Costruttore per il push del permesso
     * @param listener Listener
     */
    public RequestPermissionsEvent(ToolClickListener listener)
    {
        this.listener = listener;
    }
}
