/*
 * Shows an error dialog when the camera permission is still missing after a request. The dialog
 * uses the point dialog's title, and its message is the shared permission text followed by the
 * photo or the video text chosen by isPhoto. CameraPermissionTask posts it to the UI thread; if no
 * dialog is created, nothing is shown.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points;

import android.app.Dialog;

import it.quatalia.tpad.Application;
import it.quatalia.tpad.Controllers.Dialogs.AlertDialogController;

public class CameraPermissionErrorTask implements Runnable
{
    //region Properties

    public final CameraPermissionTask task;

    //endregion

    //region Ctors

    public CameraPermissionErrorTask(CameraPermissionTask task)
    {
        this.task = task;
    }

    //endregion

    //region Overridden Methods

    @Override
    public void run()
    {
        Dialog dialog = AlertDialogController.createError(
                task.pointDialog.getTitle(),
                Application.String.REDITPOINTDIALOG__PERMISSIONION +
                        (task.isPhoto
                                 ? Application.String.REDITPOINTDIALOG__PERMISSIONION_PHOTO
                                 : Application.String.REDITPOINTDIALOG__PERMISSIONION_VIDEO),
                null);
        if(dialog == null)
        {
            return;
        }
        dialog.show();
    }

    //endregion
}
