/*
 * Foreground task that builds an error dialog from the CADENGINE__EXECUTE_COMMAND string and a
 * fixed Italian message about location permissions for the internal antenna, then shows it.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Activities.AppCompats.Books;

import android.app.Dialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;

public class ShowLocationPermissionErrorTask implements Runnable {
    public final PermissionRequestTask permissionRequestTask;

    public ShowLocationPermissionErrorTask(PermissionRequestTask permissionRequestTask) {
        this.permissionRequestTask = permissionRequestTask;
    }

    @Override
    public void run() {
        Dialog dialog = AlertDialogController.createError(Application.String.CADENGINE__EXECUTE_COMMAND, "Ho bisogno dei permessi di localizzazione per utilizzare l'antenna interna", null);
        // createError may return null, in which case nothing is shown.
        if (dialog != null) {
            dialog.show();
        }
    }
}
