/*
 * Receives the activity's permission result, removes itself with the id stored on the dialog and
 * clears permissionRequestId, which ends the wait in PermissionRequestTask. The result arguments
 * are not read; the task checks the permission itself.
 */
package it.quatalia.tpad.Modules.Branches._2_22_4_11.Dialogs.Books.Layers.Points;

import it.quatalia.gsark.Modules.EventsModule.Models.AEventTTTModel;

public class PermissionResultHandler extends AEventTTTModel<Integer, String[], int[]>
{
    public final PermissionRequestTask task;

    @Override
    public boolean dispatch(Integer requestId, String[] permissions, int[] grantResults)
    {
        task.dialog.activity.removeOnRequestPermissionsResultEvent(task.dialog.permissionResultEventId);
        task.dialog.permissionRequestId = null;

        return true;
    }

    public PermissionResultHandler(PermissionRequestTask task)
    {
        super();
        this.task = task;
    }
}
