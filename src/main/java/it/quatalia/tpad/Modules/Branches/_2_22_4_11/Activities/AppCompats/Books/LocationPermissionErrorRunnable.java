/*
 * Runs on the foreground thread when RequestPermissionsRunnable finds the requested permissions
 * not granted. It shows an error dialog saying, in Italian, that location permissions are needed
 * to use the internal antenna.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Activities.AppCompats.Books;

import android.app.Dialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;

public class LocationPermissionErrorRunnable implements Runnable {
    private final RequestPermissionsRunnable runnable;

    public LocationPermissionErrorRunnable(final RequestPermissionsRunnable requestPermissionsRunnable) {
        this.runnable = requestPermissionsRunnable;
    }

    @Override
    public void run() {
        final Dialog dialog = AlertDialogController.createError(
                Application.String.CADENGINE__EXECUTE_COMMAND,
                "Ho bisogno dei permessi di localizzazione per utilizzare l'antenna interna",
                null
        );
        // If dialog creation yields null, nothing is shown.
        if(dialog != null) {
            dialog.show();
        }
    }
}
