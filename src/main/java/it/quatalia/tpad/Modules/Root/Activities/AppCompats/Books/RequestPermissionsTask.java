package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.gsark.Utils.BooleanUtils;
import it.quatalia.tpad.Controllers.PermissionController;

/**
 * Background task that requests the permissions and waits for the answer. It then reports an error
 * or clicks the tool again.
 */
public class RequestPermissionsTask implements Runnable {
    /** Permessi richiesti */
    final String[] permissions;

    /** Event */
    final RequestPermissionsEvent event;

    /**
     * The result event is registered before the request, so an early answer still finds its
     * handler.
     */
    @Override
    public void run() {
        // Accodiamo l'evento di risposta al task
        BookAppCompatActivity.setPermissionEventId(this.event.listener.getActivity(), this.event.listener.getActivity().addEditOnRequestPermissionsResultEvent(new PermissionResultEvent(this)));

        // Richiediamo il permesso
        this.event.listener.getActivity().lastPointId = PermissionController.request(this.permissions);

        // Aspettiamo la risposta alla richiesta dei permessi
        while( true ){
            // lastPointId holds the value returned by the request. PermissionResultEvent sets it
            // to null, which ends the wait.
            Integer pending = this.event.listener.getActivity().lastPointId;
            // This polls every 40 ms with no time limit. It ends only on a null or non-positive
            // value.
            if( pending == null || pending <= 0 ) break;

            // Continuiamo ad attendere con un delay
            ThreadController.sleep(40);
        }

        // Guardiamo il risultato del permesso
        if( !BooleanUtils.accumulates(PermissionController.has(this.permissions)) )
        {
            // Segnaliamo l'errore di permesso
            ThreadController.runOnForeground(new LocationPermissionErrorTask(this));

            // Procedura terminata
            return;
        }

        // Riattiviamo il tool
        ThreadController.runOnForeground(new PermissionGrantedClickTask(this));
    }

    /**
     * Richiediamo il task per i permessi
     * @param event Evento
     * @param permissions Permessi
     */
    public RequestPermissionsTask(RequestPermissionsEvent event, String[] permissions)
    {
        // Iniettiamo l'evento
        this.event = event;

        // Iniettiamo i permessi richiesti
        this.permissions = permissions;
    }
}
