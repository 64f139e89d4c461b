/*
 * Shows an error dialog when camera permission is still missing after the request. The dialog
 * carries the media dialog's title and no listener; its message is the general permission text
 * followed by a photo- or video-specific text chosen by the task's photo flag.
 */
package it.quatalia.tpad.Modules.Root.Dialogs.Books;

import android.app.Dialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;

public class PermissionDeniedRunnable implements Runnable {
    private final PermissionRequestTask requestTask;

    @Override
    public void run() {
        Dialog dialog = AlertDialogController.createError(
                requestTask.dialog.getTitle(),
                (Application.String.REDITPOINTDIALOG__PERMISSIONION +
                        " " +
                        ((true == this.requestTask.photo) ?
                                Application.String.REDITPOINTDIALOG__PERMISSIONION_PHOTO :
                                Application.String.REDITPOINTDIALOG__PERMISSIONION_VIDEO)),
                null
        );
        if (null != dialog)
            dialog.show();
    }

    public PermissionDeniedRunnable(PermissionRequestTask requestTask)
    {
        this.requestTask = requestTask;
    }
}
