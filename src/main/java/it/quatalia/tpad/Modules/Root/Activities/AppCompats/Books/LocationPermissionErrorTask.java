/*
 * Shows an error dialog saying that location permissions are needed to use the internal antenna.
 * RequestPermissionsTask posts it to the foreground when the permissions are still missing.
 */
package it.quatalia.tpad.Modules.Root.Activities.AppCompats.Books;

import android.app.Dialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;

public class LocationPermissionErrorTask implements Runnable {
    /** Task */
    final RequestPermissionsTask task;

    @Override
    public void run() {
        Dialog error = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, "Ho bisogno dei permessi di localizzazione per utilizzare l'antenna interna", null);
        // createError can return null, and then nothing is shown.
        if( error != null ) error.show();
    }

    /**
     * Richiediemo al runnable di mostrare l'errore dei permessi
     * @param task Task
     */
    public LocationPermissionErrorTask(RequestPermissionsTask task)
    {
        // Iniettiamo il task
        this.task = task;
    }
}
