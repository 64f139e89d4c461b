/*
 * Shows an error dialog, titled like the point dialog, saying the camera permission is missing for
 * photos or for videos as task.photo chooses. PermissionRequestTask runs it on the foreground when
 * the permission is still denied after the request.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points;

import android.app.Dialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;

public class PermissionDeniedNotifier implements Runnable
{
    public final PermissionRequestTask task;

    @Override
    public void run()
    {
        Dialog dialog = AlertDialogController.createError(
                task.dialog.getTitle(),
                Application.String.REDITPOINTDIALOG__PERMISSIONION +
                        (
                                task.photo
                                        ? Application.String.REDITPOINTDIALOG__PERMISSIONION_PHOTO
                                        : Application.String.REDITPOINTDIALOG__PERMISSIONION_VIDEO
                        ),
                null
        );
        // Nothing is shown if createError returns null.
        if(dialog != null)
            dialog.show();
    }

    public PermissionDeniedNotifier(PermissionRequestTask task) {
        this.task = task;
    }
}
