package it.quatalia.tpad.Modules.Root.Dialogs.Books;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

/**
 * Runs once when the camera permission result arrives. It unregisters itself and releases
 * PermissionRequestTask's wait loop.
 */
public class PermissionResultListener extends AEventTTTModel<Integer, String[], int[]> {
    private final PermissionRequestTask requestTask;

    @Override
    public boolean dispatch(Integer requestCode, String[] permissions, int[] grantResults) {
        this.requestTask.dialog.activity.removeOnRequestPermissionsResultEvent(
                this.requestTask.dialog.permissionListenerId
        );
        this.requestTask.dialog.permissionListenerId = null;
        // Clearing the id and the code ends the task's polling. The task then checks the permission itself,
        // so grantResults is not read here.
        this.requestTask.dialog.permissionRequestCode = null;

        return true;
    }

    public PermissionResultListener(final PermissionRequestTask requestTask)
    {
        this.requestTask = requestTask;
    }
}
