/*
 * Ends the wait in CameraPermissionTask when any permission result arrives: it unregisters itself
 * from the activity and sets permissionRequestId to null. The request code and grant results are
 * not checked here, because the task checks the camera permission itself after the wait.
 */
package it.quatalia.tpad.Modules.Branches._1_21_9_22.Dialogs.Books.Layers.Points;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

public class PermissionResultListener extends AEventTTTModel<Integer, String[], int[]>
{
    //region Properties

    public final CameraPermissionTask task;

    //endregion

    //region Ctors

    public PermissionResultListener(CameraPermissionTask task)
    {
        this.task = task;
    }

    //endregion

    //region Overridden Methods

    @Override
    public boolean dispatch(
            Integer requestCode,
            String[] permissions,
            int[] grantResults)
    {
        task.pointDialog.activity
                .removeOnRequestPermissionsResultEvent(task.pointDialog.permissionEventId);
        task.pointDialog.permissionRequestId = null;
        return true;
    }

    //endregion
}
