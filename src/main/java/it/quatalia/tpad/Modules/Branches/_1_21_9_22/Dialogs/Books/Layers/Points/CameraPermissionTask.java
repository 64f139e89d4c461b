/*
 * Requests the camera permission on a background thread for a point dialog. It first registers a
 * PermissionResultListener with the activity and stores its ID, then stores the request ID and
 * polls every 40 ms until the listener clears it, or at once if the ID is null or below 1. It then
 * checks the permission itself and posts either CameraPermissionErrorTask or CameraLaunchTask to
 * the UI thread.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points;

import android.Manifest;

import it.quatalia.gsark.Controllers.ThreadController;
import it.quatalia.tpad.Controllers.PermissionController;

public class CameraPermissionTask implements Runnable
{
    //region Fields

    public final BLPointDialog              pointDialog;
    /**
     * Chooses between photo and video for both the retried capture and the error message.
     */
    public final boolean                    isPhoto;

    //endregion

    //region Ctors

    public CameraPermissionTask(BLPointDialog dialog, boolean isPhoto)
    {
        this.pointDialog = dialog;
        this.isPhoto = isPhoto;
    }

    //endregion

    //region Overridden Methods

    @Override
    public void run()
    {
        // Start listening
        pointDialog.permissionEventId = pointDialog.activity.addEditOnRequestPermissionsResultEvent(
                new PermissionResultListener(this));

        // Request the camera permission
        pointDialog.permissionRequestId = PermissionController.request(new String[]{Manifest.permission.CAMERA});

        // Waiting during request
        while(pointDialog.permissionRequestId != null
                && pointDialog.permissionRequestId > 0)
        {
            ThreadController.sleep(40);
        }

        // If permission did not succeeded
        if(!PermissionController.has(Manifest.permission.CAMERA))
        {
            ThreadController.runOnForeground(new CameraPermissionErrorTask(this));
            return;
        }

        // Running on UI Thread
        ThreadController.runOnForeground(new CameraLaunchTask(this));
    }

    //endregion
}
